/*
 * Wraps the email MutableState in a (String) -> Unit object so that the login field's edits reach
 * it.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.MutableState

private class EmailInputUpdaterCopy(
  private val emailInputState: MutableState<String>
) : (String) -> Unit {
  override fun invoke(text: String) {
    // Stores the typed text only through writeEmailInput, just as the relogin variant does.
    writeEmailInput(emailInputState, text)
  }
}

/** onValueChange of the login form's email field. */
internal fun loginEmailChanged(emailInputState: MutableState<String>): (String) -> Unit =
  EmailInputUpdaterCopy(emailInputState)
