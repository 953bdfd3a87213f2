/*
 * Draws the password field's label from the form field model, with the same styling as
 * UsernameLabelText.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.model.onboarding.OnboardingExternalFormField
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

// Lambda handling `label` for the password field. Mirrors
// [UsernameLabelText].
internal class PasswordLabelText(
    private val passwordField: OnboardingExternalFormField,
) : @Composable () -> Unit {
    /**
     * The override must be composable because it emits Text, which lets an instance fill a
     * composable label slot directly.
     */
    @Composable
    override fun invoke() {
        // The -0.2sp letter spacing tightens the glyphs slightly.
        Text(
            text = passwordField.label ,
            color = OnboardingColors.quaternary,
            fontSize = 17.sp,
            letterSpacing = (-0.2).sp
        )
    }
}
