/*
 * A function object of type () -> Unit whose invoke does nothing.
 */
package com.telrerix.eventsential.ui.compose.onboarding

private class OnboardingEngagefullyAccountPreviewDismissLambda: () -> Unit {

    override fun invoke() {
        // No-op
    }
}
