package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Content of the login chooser's primary (gradient) button: the label built by
 * [primaryButtonText], placed in the button's row.
 */
@Composable
internal fun RowScope.PrimaryButtonContent(primaryButtonLabel: String) {
    primaryButtonText(primaryButtonLabel).invoke(this)
}
