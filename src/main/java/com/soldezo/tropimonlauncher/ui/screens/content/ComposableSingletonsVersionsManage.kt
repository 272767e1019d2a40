package com.soldezo.tropimonlauncher.ui.screens.content

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.ui.components.MarqueeText

object `ComposableSingletons$VersionsManageScreenKt` {
    internal val `lambda$-330565623`: @Composable RowScope.() -> Unit = {
        MarqueeText(text = stringResource(R.string.versions_manage_game_path_add_new))
    }

    internal val `lambda$154665394`: @Composable RowScope.() -> Unit = {
        MarqueeText(text = stringResource(R.string.versions_manage_cleanup))
    }
}
