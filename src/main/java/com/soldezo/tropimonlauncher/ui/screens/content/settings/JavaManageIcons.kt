/*
 * Keeps one composable lambda drawing the filled delete icon, padded 8 dp and described by a
 * localized string, for reuse as an icon slot.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.soldezo.tropimonlauncher.R

object JavaManageIcons {

    @JvmField
    val deleteIcon: @Composable () -> Unit = @Composable {
        Icon(
            modifier = Modifier
                .padding(8.dp),
            imageVector = Icons.Filled.Delete,
            contentDescription = stringResource(id = R.string.generic_delete),
        )
    }
}
