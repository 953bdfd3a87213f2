/*
 * Supplies a composable slot showing the first generic form field's label, read from the field
 * model each time it composes, in the onboarding quaternary color at 17 sp with slightly tightened
 * letter spacing.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.model.onboarding.OnboardingExternalFormField
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

private class OnboardingExternalLoginGeneric1Label(
    private val generic1Field: OnboardingExternalFormField
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(
            text = generic1Field.label,
            color = OnboardingColors.quaternary,
            fontSize = 17.sp,
            letterSpacing = (-0.2).sp
        )
    }
}
