/*
 * Click handler that reports username and password login to the shared callback.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import com.telrerix.eventsential.model.onboarding.OnboardingLoginMethod

internal class UsernamePasswordLoginClick(
    private val onLoginMethodClicked: (OnboardingLoginMethod) -> Unit
) : () -> Unit {
    /**
     * The method is fixed here rather than passed in.
     */
    override fun invoke() {
        onLoginMethodClicked(OnboardingLoginMethod.USERNAME_PASSWORD)
    }
}
