/*
 * Groups five Quicksand font resources into one Compose font family, keyed by weight.
 */
package com.telrerix.eventsential.ui.compose.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.telrerix.eventsential.R

/**
 * Each Font pairs a resource with the weight it is registered under, so asking for FontWeight.Bold
 * resolves to quicksand_bold.
 */
val quicksandFamily = FontFamily(
    Font(R.font.quicksand_light, FontWeight.Light),
    Font(R.font.quicksand_regular, FontWeight.Normal),
    Font(R.font.quicksand_medium, FontWeight.Medium),
    Font(R.font.quicksand_semibold, FontWeight.SemiBold),
    Font(R.font.quicksand_bold, FontWeight.Bold),
)
