/*
 * A function object taking two strings whose invoke ignores both and does nothing.
 */
package com.telrerix.eventsential.ui.compose.onboarding

private class OnboardingEngagefullyAccountPreviewSubmitLambda: (String, String) -> Unit {

    override fun invoke(p1: String, p2: String) {
        // No-op
    }
}
