/*
 * Draws the username field's label text taken from the form field model.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.model.onboarding.OnboardingExternalFormField
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

// Lambda handling `label` for the username field. Shows the field's
// label text.
internal class UsernameLabelText(
    private val usernameField: OnboardingExternalFormField,
) : @Composable () -> Unit {
    /**
     * Because the class implements a composable function type, an instance can be passed wherever
     * a text field expects a label lambda.
     */
    @Composable
    override fun invoke() {
        // The quaternary onboarding color, 17sp size and -0.2sp spacing match PasswordLabelText,
        // so both labels look alike.
        Text(
            text = usernameField.label ,
            color = OnboardingColors.quaternary,
            fontSize = 17.sp,
            letterSpacing = (-0.2).sp,
        )
    }
}
