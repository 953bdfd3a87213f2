package com.telrerix.eventsential.ui.compose.appts

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import java.util.Locale

/**
 * Locales the appointment screen previews are rendered in; the constants are the matching preview
 * locale qualifiers.
 */
class LocaleProvider : PreviewParameterProvider<Locale> {
    override val values = sequenceOf(Locale.US, Locale.UK, Locale.JAPAN, Locale.CANADA_FRENCH)

    companion object {
        const val US = "en-rUS"
        const val UK = "en-rGB"
        const val JAPAN = "ja-rJP"
        const val QUEBEC = "fr-rCA"
    }
}
