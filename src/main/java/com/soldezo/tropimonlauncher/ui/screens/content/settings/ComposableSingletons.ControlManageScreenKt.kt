package com.soldezo.tropimonlauncher.ui.screens.content.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.ui.components.MarqueeText

/** Shared composable lambdas used by the control management screen. */
object `ComposableSingletons$ControlManageScreenKt` {
    internal val `lambda$_2044236898`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Delete,
            contentDescription = stringResource(R.string.generic_delete)
        )
    }

    internal val `lambda$_324635048`: @Composable RowScope.() -> Unit = {
        MarqueeText(
            text = stringResource(R.string.generic_share)
        )
    }

    internal val `lambda$520240961`: @Composable RowScope.() -> Unit = {
        MarqueeText(
            text = stringResource(R.string.control_manage_info_edit)
        )
    }

    internal val `lambda$_618543434`: @Composable () -> Unit = {
        Text(stringResource(R.string.control_manage_create_new_name))
    }

    internal val `lambda$_1367117267`: @Composable () -> Unit = {
        Text(stringResource(R.string.control_manage_create_new_author))
    }

    internal val `lambda$_1954579538`: @Composable () -> Unit = {
        Text(stringResource(R.string.control_manage_create_new_version_name))
    }

    internal val `lambda$1602137564`: @Composable RowScope.() -> Unit = {
        MarqueeText(
            text = stringResource(R.string.generic_cancel)
        )
    }

    internal val `lambda$930436474`: @Composable RowScope.() -> Unit = {
        MarqueeText(
            text = stringResource(R.string.control_manage_create_new)
        )
    }
}
