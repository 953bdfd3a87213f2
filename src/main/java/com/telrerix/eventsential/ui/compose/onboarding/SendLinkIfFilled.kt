/*
 * Click callback that sends the typed email only when it is not blank and no loading is shown.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

private class SendLinkIfFilled(
  private val showLoading: Boolean,
  private val focusManager: FocusManager,
  private val onSendLinkClicked: (String) -> Unit,
  private val emailInputState: MutableState<String>
) : () -> Unit {
  override fun invoke() {
    if (readEmailInput(emailInputState).isNotBlank() && !showLoading) {
      // Clearing focus first means the text field loses focus before onSendLinkClicked runs.
      focusManager.clearFocus()
      onSendLinkClicked(readEmailInput(emailInputState))
    }
  }
}
