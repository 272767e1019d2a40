/*
 * Holds text for one language tag, and serializes the tag under "language_tag".
 */
package com.soldezo.layer_controller.data.lang

import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LocalizedString(
	@SerialName("language_tag")
	val languageTag: String,
	val value: String,
)

val EmptyLocalizedString = LocalizedString("", "")

/**
 * Matches only the exact full tag, so an "en-US" locale never matches "en"; any other tag gives
 * null.
 */
fun LocalizedString.check(locale: Locale = Locale.getDefault()): String? {
	return if (locale.toLanguageTag() == languageTag) value else null
}
