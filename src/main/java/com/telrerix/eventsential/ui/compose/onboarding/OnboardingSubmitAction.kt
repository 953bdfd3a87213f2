/*
 * Handles the register form's keyboard action with the same guard as the register icon button.
 * Only when email, given name and family name all read non-blank and showLoading is false does it
 * clear focus and pass the three values to the callback. registerDoneAction returns the instance
 * directly, typed as a KeyboardActionScope receiver lambda.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

internal class OnboardingSubmitAction(
    private val showLoading: Boolean,
    private val focusManager: FocusManager,
    private val onSendLinkAndRegisterClicked: (
        email: String,
        givenName: String,
        familyName: String,
    ) -> Unit,
    private val emailInput: MutableState<String>,
    private val givenNameInput: MutableState<String>,
    private val familyNameInput: MutableState<String>,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // Each field is read once for the check and again for the call, both times from current
        // state. The check stops at the first blank field.
        if (
            emailInput.readEmailInput().isNotBlank() &&
            givenNameInput.readGivenNameInput().isNotBlank() &&
            familyNameInput.readFamilyNameInput().isNotBlank() &&
            !showLoading
        ) {
            focusManager.clearFocus()
            onSendLinkAndRegisterClicked(
                emailInput.readEmailInput(),
                givenNameInput.readGivenNameInput(),
                familyNameInput.readFamilyNameInput(),
            )
        }
    }
}

/** Send action of the register form's keyboard; see [OnboardingSubmitAction]. */
internal fun registerDoneAction(
    showLoading: Boolean,
    focusManager: FocusManager,
    onSendLinkAndRegisterClicked: (String, String, String) -> Unit,
    emailInput: MutableState<String>,
    givenNameInput: MutableState<String>,
    familyNameInput: MutableState<String>,
): KeyboardActionScope.() -> Unit =
    OnboardingSubmitAction(showLoading, focusManager, onSendLinkAndRegisterClicked, emailInput, givenNameInput, familyNameInput)
