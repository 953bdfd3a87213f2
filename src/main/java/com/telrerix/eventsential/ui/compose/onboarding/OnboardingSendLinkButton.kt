/*
 * Draws the arrow icon button that submits the login form's email. The click logic lives in a
 * SendLinkClickAction built from the same showLoading, focus manager, callback and email state, so
 * the button itself only supplies the icon and tint. loginTrailingIcon creates and invokes one
 * button per call, so each recomposition picks up the current showLoading.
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

internal class OnboardingSendLinkButton(
    private val showLoading: Boolean,
    private val focusManager: FocusManager,
    private val onSendLinkClicked: (email: String) -> Unit,
    private val emailInput: MutableState<String>,
    private val brandingColorSecondary: Color,
) {
    @Composable
    operator fun invoke() {
        // A new action object is built on every composition, so its captured showLoading matches
        // this instance's value.
        IconButton(
            onClick = SendLinkClickAction(
                showLoading = showLoading,
                focusManager = focusManager,
                onSendLinkClicked = onSendLinkClicked,
                emailInput = emailInput,
            ),
        ) {
            // Uses the same send label as the register button for its content description.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = stringResource(id = R.string.MagicLinkLoginSend),
                tint = brandingColorSecondary,
            )
        }
    }
}

/** Trailing icon of the login form's email field; see [OnboardingSendLinkButton]. */
@Composable
internal fun loginTrailingIcon(
    showLoading: Boolean,
    focusManager: FocusManager,
    onSendLinkClicked: (email: String) -> Unit,
    emailInput: MutableState<String>,
    brandingColorSecondary: Color,
) = OnboardingSendLinkButton(showLoading, focusManager, onSendLinkClicked, emailInput, brandingColorSecondary)()
