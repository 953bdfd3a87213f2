/*
 * Provides a composable trailing action for the external login form that submits all four inputs,
 * but only while the second generic field is hidden. When it is tapped, it clears focus and passes
 * the username, password and both generic values to onSubmitClicked in that order. When the field
 * is visible, it emits nothing.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.onboarding.OnboardingExternalFormField

private class OnboardingExternalLoginGeneric2Button(
    private val generic2Field: OnboardingExternalFormField,
    private val focusManager: FocusManager,
    private val onSubmitClicked: (String, String, String, String) -> Unit,
    private val usernameInput: MutableState<String>,
    private val passwordInput: MutableState<String>,
    private val generic1Input: MutableState<String>,
    private val generic2Input: MutableState<String>,
    private val brandingColorSecondary: Color
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The submit arrow is only shown here when the second generic field is hidden
        if (!generic2Field.isVisible) {
            // Focus is cleared before submitting so that no text field is still being edited when
            // the values are handed on.
            IconButton(onClick = {
                focusManager.clearFocus()
                onSubmitClicked(
                    usernameInputValue(usernameInput),
                    passwordInputValue(passwordInput),
                    generic1InputValue(generic1Input),
                    generic2InputValue(generic2Input)
                )
            }) {
                // The description comes from a string resource so accessibility services can
                // announce the submit action; the tint follows the secondary branding color.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                    contentDescription = stringResource(R.string.OnboardingEngagefullyAccountSubmit),
                    tint = brandingColorSecondary
                )
            }
        }
    }
}
