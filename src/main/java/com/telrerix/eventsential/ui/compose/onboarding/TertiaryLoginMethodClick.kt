/*
 * Turns the shared login callback and a tertiary method into a no-argument function for click
 * handling.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import com.telrerix.eventsential.model.onboarding.OnboardingLoginMethod

internal class TertiaryLoginMethodClick(
    private val onLoginMethodClicked: (OnboardingLoginMethod) -> Unit,
    private val tertiaryButtonMethod: OnboardingLoginMethod
) : () -> Unit {
    /**
     * Always reports the method fixed at construction.
     */
    override fun invoke() {
        onLoginMethodClicked(tertiaryButtonMethod)
    }
}
