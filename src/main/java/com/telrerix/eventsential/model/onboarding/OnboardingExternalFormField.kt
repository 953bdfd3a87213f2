/*
 * Describes one external onboarding form field: its label, keyboard type, and whether it is shown
 * and required.
 */
package com.telrerix.eventsential.model.onboarding

class OnboardingExternalFormField(
    val label: String,
    val keyboardType: KeyboardType,
    val isVisible: Boolean,
    val isRequired: Boolean,
) {
    enum class KeyboardType {
        DEFAULT,
        ASCII,
        EMAIL,
        NUMERIC
    }
}
