/*
 * Holds the Thrive palette as fixed ARGB Compose colors in one singleton: main and inverse scales,
 * greys, a divider, feedback, content-pill and photo-border colors.
 */
package com.telrerix.eventsential.ui.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Thrive palette.
 */
object ThriveColors {
    // Main scale → primary, secondary, tertiary, quaternary and inverses
    val primary = Color(0xFF15202E)
    val secondary = Color(0xFF59616C)
    val tertiary = Color(0xFF8D98A6)
    /**
     * Alpha 0xCC keeps about 80% opacity (204/255) over the RGB of tertiary.
     */
    val quaternary = Color(0xCC8D98A6)

    /**
     * These four inverse values equal the OnboardingColors inverse scale, so editing one palette
     * does not update the other.
     */
    val primary_inverse = Color(0xFFF9FAFC)
    val secondary_inverse = Color(0xDBEEF3FA)
    val tertiary_inverse = Color(0xA6E1ECFA)
    val quaternary_inverse = Color(0x73E1ECFA)

    // Text label colors
    val label_secondary = Color(0x993C3C43)

    // Greyscale (Grey*)
    val gray_050 = Color(0xFFF7F9FC)
    /**
     * The greys from gray_100 up match OnboardingColors exactly, while gray_050 exists only here.
     */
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

    // Cell divider (translucent black)
    val divider          = Color(0x14000000)

    // Feedback colors
    val green = Color(0xFF0DA40A)
    /**
     * Red matches OnboardingColors.red, but green here is a darker shade than the onboarding
     * green.
     */
    val red = Color(0xFFFF3B30)

    // Content/Feed tab pill colours
    val content_discussion    = Color(0xFF6FB1D7)
    /**
     * Each content pill color is fully opaque (alpha 0xFF), unlike the translucent divider at
     * alpha 0x14, about 8%.
     */
    val content_question      = Color(0xFF9980BF)
    val content_idea          = Color(0xFFEFBB56)
    val content_announcement  = Color(0xFF61918D)
    val content_blog          = Color(0xFFE96292)
    val content_event         = Color(0xFFD0764F)
    val content_library       = Color(0xFF426785)
    val content_volunteering  = Color(0xFFCB3667)

    // User/profile photo border ring
    val user_photo_border = Color(0xFFD9D9D9)

    // App/brand-specific colors
    val fakeBrandingColor = Color(0xFF0952A7)
}
