/*
 * Builds primary button row content: the label as white 16sp text.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Returns a lambda rather than drawing text, so callers can pass it as a button's content slot.
 */
internal fun primaryButtonText(
    primaryButtonLabel: String
): @Composable RowScope.() -> Unit = {
    Text(
        text = primaryButtonLabel,
        color = Color.White,
        fontSize = 16.sp
    )
}
