/*
 * Holds the onboarding palette as fixed ARGB Compose colors in one singleton; its main and inverse
 * scales match ThriveColors value for value.
 */
package com.telrerix.eventsential.ui.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Onboarding palette.
 */
object OnboardingColors {
    // Main scale → primary, secondary, tertiary, quaternary
    val primary = Color(0xFF15202E)
    val secondary = Color(0xFF59616C)
    val tertiary = Color(0xFF8D98A6)
    /**
     * Same RGB as tertiary, but alpha 0xCC gives about 80% opacity (204/255).
     */
    val quaternary = Color(0xCC8D98A6)

    // Inverse scale
    val primary_inverse = Color(0xFFF9FAFC)
    /**
     * The inverse shades after primary_inverse are translucent: alpha 0xDB is about 86%, 0xA6
     * about 65% and 0x73 about 45%.
     */
    val secondary_inverse = Color(0xDBEEF3FA)
    val tertiary_inverse = Color(0xA6E1ECFA)
    val quaternary_inverse = Color(0x73E1ECFA)

    // Greyscale
    val gray_100 = Color(0xFFF2F5FA)
    val gray_125 = Color(0xFFEBF0F7)
    val gray_150 = Color(0xFFE6EAF0)
    val gray_200 = Color(0xFFD5DAE2)
    val gray_250 = Color(0xFFBEC6D1)
    val gray_300 = Color(0xFFA8B1BE)
    val gray_400 = Color(0xFF7D8998)
    val gray_500 = Color(0xFF566474)
    val gray_600 = Color(0xFF3D4C5F)
    val gray_700 = Color(0xFF293749)
    val gray_800 = Color(0xFF152232)
    val gray_850 = Color(0xFF0E1A28)
    val gray_900 = Color(0xFF060F18)

    // Feedback
    val green = Color(0xFF5EB56F)
    val blue = Color(0xFF00A4BE)
    val red = Color(0xFFFF3B30)
}
