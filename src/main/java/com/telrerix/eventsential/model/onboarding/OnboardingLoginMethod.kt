/*
 * Enumerates the onboarding login methods, including a DISABLED choice.
 */
package com.telrerix.eventsential.model.onboarding

enum class OnboardingLoginMethod {
    ORGANIZATION_LOGIN,
    EMAIL_LINK,
    ACCESS_CODE,
    USERNAME_PASSWORD,
    DISABLED
}
