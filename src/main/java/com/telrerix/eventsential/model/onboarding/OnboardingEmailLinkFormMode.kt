/*
 * Lists the three modes an email-link onboarding form can take.
 */
package com.telrerix.eventsential.model.onboarding

enum class OnboardingEmailLinkFormMode {
    LOGIN,
    REGISTER,
    RELOGIN,
}
