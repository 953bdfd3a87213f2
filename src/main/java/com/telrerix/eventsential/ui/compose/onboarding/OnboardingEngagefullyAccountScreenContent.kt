package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color

/**
 * Bottom sheet of the Engagefully account (email and password) screen: the form drawn by
 * [OnboardingEngagefullyAccountFormContent], which writes each keystroke into the caller's input
 * states and shows a blocking progress dialog while [showLoading] is true.
 */
@Composable
internal fun OnboardingEngagefullyAccountScreenContent(
    showLoading: Boolean,
    showEmailError: Boolean,
    emailInput: MutableState<String>,
    focusManager: FocusManager,
    passwordInput: MutableState<String>,
    onSubmitClicked: (username: String, password: String) -> Unit,
    brandingColorSecondary: Color,
) {
    OnboardingEngagefullyAccountFormContent(
        showLoading = showLoading,
        showEmailError = showEmailError,
        emailInput = emailInput,
        focusManager = focusManager,
        passwordInput = passwordInput,
        onSubmitClicked = onSubmitClicked,
        brandingColorSecondary = brandingColorSecondary,
    )
}
