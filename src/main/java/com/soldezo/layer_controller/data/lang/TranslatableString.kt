/*
 * Picks the text for a locale: the first entry in matchQueue whose tag matches wins, and default
 * is used when none match or the list is empty.
 */
package com.soldezo.layer_controller.data.lang

import java.util.Locale
import kotlinx.serialization.Serializable

@Serializable
data class TranslatableString(
	val default: String,
	val matchQueue: List<LocalizedString>,
) {
	fun translate(
		locale: Locale = Locale.getDefault()
	): String = matchQueue.firstNotNullOfOrNull {
		it.check(locale)
	} ?: default
}

val EmptyTranslatableString = TranslatableString("", listOf())

/**
 * The order of the vararg arguments sets which entry wins when several match.
 */
fun createTranslatable(default: String, vararg matchQueue: LocalizedString): TranslatableString {
	return TranslatableString(default, matchQueue.toList())
}
