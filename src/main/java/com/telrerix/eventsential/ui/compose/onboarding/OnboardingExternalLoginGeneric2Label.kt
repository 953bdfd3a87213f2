/*
 * Supplies a composable slot showing the second generic form field's label, taken from the field
 * model on every composition, styled like the first generic label in quaternary color at 17 sp
 * with slightly negative spacing.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.model.onboarding.OnboardingExternalFormField
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

private class OnboardingExternalLoginGeneric2Label(
    private val generic2Field: OnboardingExternalFormField
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(
            text = generic2Field.label,
            color = OnboardingColors.quaternary,
            fontSize = 17.sp,
            letterSpacing = (-0.2).sp
        )
    }
}
