/*
 * Holds a serializable control layout as one immutable value: its metadata, its layers, its button
 * styles and an integer editorVersion.
 */
package com.soldezo.layer_controller.layout

import com.soldezo.layer_controller.data.ButtonStyle
import com.soldezo.layer_controller.data.lang.TranslatableString
import kotlinx.serialization.Serializable

@Serializable
data class ControlLayout(
    val info: Info,
    val layers: List<ControlLayer>,
    val styles: List<ButtonStyle>,
    val editorVersion: Int
) {
    /**
     * Name, author and description are TranslatableString values, while versionName stays a plain
     * String beside the integer versionCode.
     */
    @Serializable
    data class Info(
        val name: TranslatableString,
        val author: TranslatableString,
        val description: TranslatableString,
        val versionCode: Int,
        val versionName: String
    )
}
