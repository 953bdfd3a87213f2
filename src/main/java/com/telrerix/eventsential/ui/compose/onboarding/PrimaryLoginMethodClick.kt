/*
 * Wraps a login-method callback and one fixed method into a no-argument click handler.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import com.telrerix.eventsential.model.onboarding.OnboardingLoginMethod

internal class PrimaryLoginMethodClick(
    private val onLoginMethodClicked: (OnboardingLoginMethod) -> Unit,
    private val primaryButtonMethod: OnboardingLoginMethod
) : () -> Unit {
    /**
     * Each call reports the same stored method.
     */
    override fun invoke() {
        onLoginMethodClicked(primaryButtonMethod)
    }
}
