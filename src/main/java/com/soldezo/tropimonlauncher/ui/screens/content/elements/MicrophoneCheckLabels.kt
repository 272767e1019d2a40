package com.soldezo.tropimonlauncher.ui.screens.content.elements

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.ui.components.MarqueeText

// Content of the "close" button: the localized close label as marquee text.
internal val microphoneCheckCloseLabel: @Composable RowScope.() -> Unit = @Composable {
    MarqueeText(
        text = stringResource(R.string.generic_close)
    )
}
