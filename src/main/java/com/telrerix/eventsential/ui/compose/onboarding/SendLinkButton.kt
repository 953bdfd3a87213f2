/*
 * Draws the relogin email field's trailing send button, wiring an IconButton's click to
 * SendLinkOrPlaceholder and its content to a SendLinkIcon tinted with the secondary branding
 * color. reloginTrailingIcon builds and invokes a new instance in place.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color

private class SendLinkButton(
  private val showLoading: Boolean,
  private val placeholderEmail: String?,
  private val focusManager: FocusManager,
  private val onSendLinkClicked: (String) -> Unit,
  private val emailInputState: MutableState<String>,
  private val brandingColorSecondary: Color
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Rebuilt on every recomposition, so the handler holds that pass's showLoading and
    // placeholderEmail, while the email text is read from the state only when clicked.
    IconButton(
      onClick = SendLinkOrPlaceholder(
        showLoading = showLoading,
        placeholderEmail = placeholderEmail,
        focusManager = focusManager,
        onSendLinkClicked = onSendLinkClicked,
        emailInputState = emailInputState
      ),
      content = { SendLinkIcon(brandingColorSecondary)() }
    )
  }
}

/** Trailing icon of the relogin form's email field; see [SendLinkButton]. */
@Composable
internal fun reloginTrailingIcon(
  showLoading: Boolean,
  placeholderEmail: String?,
  focusManager: FocusManager,
  onSendLinkClicked: (String) -> Unit,
  emailInputState: MutableState<String>,
  brandingColorSecondary: Color
) = SendLinkButton(showLoading, placeholderEmail, focusManager, onSendLinkClicked, emailInputState, brandingColorSecondary)()
