/*
 * Keyboard send action for the relogin form, returned by reloginDoneAction as
 * KeyboardActionScope.() -> Unit; Kotlin treats that receiver type and (KeyboardActionScope) ->
 * Unit as the same function type.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

private class SendLinkImeAction(
  private val showLoading: Boolean,
  private val focusManager: FocusManager,
  private val onSendLinkClicked: (String) -> Unit,
  private val emailInputState: MutableState<String>
) : (KeyboardActionScope) -> Unit {
  override fun invoke(scope: KeyboardActionScope) {
    // Blank text such as "  " does nothing, with no placeholder fallback; showLoading is the value
    // captured at construction.
    if (readEmailInput(emailInputState).isNotBlank() && !showLoading) {
      focusManager.clearFocus()
      onSendLinkClicked(readEmailInput(emailInputState))
    }
  }
}

/** Send action of the relogin form's keyboard; see [SendLinkImeAction]. */
internal fun reloginDoneAction(
  showLoading: Boolean,
  focusManager: FocusManager,
  onSendLinkClicked: (String) -> Unit,
  emailInputState: MutableState<String>
): KeyboardActionScope.() -> Unit = SendLinkImeAction(showLoading, focusManager, onSendLinkClicked, emailInputState)
