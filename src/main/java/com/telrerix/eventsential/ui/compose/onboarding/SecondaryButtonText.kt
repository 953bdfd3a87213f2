/*
 * Builds secondary button row content: the label as 16sp text in the onboarding secondary colour.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

/**
 * Same shape as primaryButtonText; only the text colour differs.
 */
internal fun secondaryButtonText(
    secondaryButtonLabel: String
): @Composable RowScope.() -> Unit = {
    Text(
        text = secondaryButtonLabel,
        color = OnboardingColors.secondary,
        fontSize = 16.sp
    )
}
