/*
 * Binds the secondary button's login method to the shared callback as a no-argument click handler.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import com.telrerix.eventsential.model.onboarding.OnboardingLoginMethod

internal class SecondaryLoginMethodClick(
    private val onLoginMethodClicked: (OnboardingLoginMethod) -> Unit,
    private val secondaryButtonMethod: OnboardingLoginMethod
) : () -> Unit {
    /**
     * Forwards the stored method on every call.
     */
    override fun invoke() {
        onLoginMethodClicked(secondaryButtonMethod)
    }
}
