package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Content of the login chooser's secondary (gray) button: the label built by
 * [secondaryButtonText], placed in the button's row.
 */
@Composable
internal fun RowScope.SecondaryButtonContent(secondaryButtonLabel: String) {
    secondaryButtonText(secondaryButtonLabel).invoke(this)
}
