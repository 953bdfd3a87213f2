/*
 * Send-button click handler that picks the typed email, or else a non-blank placeholderEmail, and
 * passes it on only while no loading is shown.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

internal class SendLinkOrPlaceholder(
  private val showLoading: Boolean,
  private val placeholderEmail: String?,
  private val focusManager: FocusManager,
  private val onSendLinkClicked: (String) -> Unit,
  private val emailInputState: MutableState<String>
) : () -> Unit {
  override fun invoke() {
    if (!showLoading) {
      // Falls back to the placeholder address when nothing was typed
      (if (readEmailInput(emailInputState).isNotBlank()) readEmailInput(emailInputState)
        else placeholderEmail?.takeIf { it.isNotBlank() })?.let {
        // Example: empty input with placeholderEmail null or "" sends nothing and keeps focus.
        focusManager.clearFocus()
        onSendLinkClicked(it)
      }
    }
  }
}
