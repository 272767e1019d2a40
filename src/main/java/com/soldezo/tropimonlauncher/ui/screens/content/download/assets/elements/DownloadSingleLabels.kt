/*
 * Supplies install and cancel button labels as Row-scoped composable lambdas that look up a
 * localized string and show it with MarqueeText.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.ui.components.MarqueeText

object DownloadSingleLabels {
    /**
     * Being a stored value, one lambda instance serves every caller.
     */
    internal val installLabel: @Composable RowScope.() -> Unit = {
        MarqueeText(text = stringResource(R.string.download_install))
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        MarqueeText(text = stringResource(R.string.generic_cancel))
    }
}
