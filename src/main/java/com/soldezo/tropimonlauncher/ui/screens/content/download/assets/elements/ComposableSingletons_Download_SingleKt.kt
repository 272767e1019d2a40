package com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.ui.components.MarqueeText

@Suppress("TestFunctionName")
object `ComposableSingletons$_Download_SingleKt` {
    // NOTE: We cache the lambdas at the class level to avoid recompositions.

    @Suppress("ktlint:standard:backing-property-naming")
    internal val `lambda$409784026`: @Composable RowScope.() -> Unit = { ->
        MarqueeText(text = stringResource(R.string.download_install))
        Unit
    }

    @Suppress("ktlint:standard:backing-property-naming")
    internal val `lambda$1752854072`: @Composable RowScope.() -> Unit = { ->
        MarqueeText(text = stringResource(R.string.generic_cancel))
        Unit
    }
}
