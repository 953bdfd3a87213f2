/*
 * Turns a MutableState holding the email text into a (String) -> Unit text-change callback.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.MutableState

private class EmailInputUpdater(
  private val emailInputState: MutableState<String>
) : (String) -> Unit {
  override fun invoke(text: String) {
    // Every edit goes through writeEmailInput rather than a direct assignment to the state's
    // value.
    writeEmailInput(emailInputState, text)
  }
}

/** onValueChange of the relogin form's email field. */
internal fun reloginEmailChanged(emailInputState: MutableState<String>): (String) -> Unit =
  EmailInputUpdater(emailInputState)
