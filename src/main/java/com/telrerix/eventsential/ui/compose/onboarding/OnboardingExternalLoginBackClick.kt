/*
 * Turns a back action into a no-argument handler that forwards to onBackClicked unless showLoading
 * is true.
 */
package com.telrerix.eventsential.ui.compose.onboarding

private class OnboardingExternalLoginBackClick(
    private val showLoading: Boolean,
    private val onBackClicked: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // Back presses are ignored while loading
        if (!showLoading) {
            onBackClicked()
        }
    }
}
