package com.telrerix.eventsential.ui.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Hosted-appointment palette: text scale, greys for slot bars and borders, and feedback colours.
 */
object ApptColors {
    // Text scale
    val primary = Color(0xFF15202E)
    val secondary = Color(0xFF59616C)
    val tertiary = Color(0xFF8D98A6)

    // Greyscale
    val gray_150 = Color(0xFFE6EAF0)
    val gray_200 = Color(0xFFD5DAE2)
    val gray_300 = Color(0xFFA8B1BE)
    val gray_400 = Color(0xFF7D8998)

    // Feedback
    val green = Color(0xFF0DA40A)
    val red = Color(0xFFFF3B30)

    /** Stands in for an event's branding colour in previews. */
    val fakeBrandingColor = Color(0xFF0952A7)
}
