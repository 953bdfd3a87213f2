/*
 * Draws the arrow icon button that submits the register form. A click acts only when email, given
 * name and family name all read non-blank and showLoading is false. It then clears focus and
 * passes the three values to the callback. registerTrailingIcon builds a new button from its
 * arguments and invokes it at once, so each composition captures the current showLoading.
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

/**
 * showLoading is fixed for each instance. The three MutableState holders are read at click time
 * and see the latest text.
 */
internal class OnboardingSendLinkAndRegisterButton(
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
    private val brandingColorSecondary: Color,
) {
    @Composable
    operator fun invoke() {
        // The check short-circuits: a blank email read stops it before the name reads, and
        // showLoading is tested last.
        IconButton(
            onClick = {
                if (
                    emailInput.readEmailInput().isNotBlank() &&
                    givenNameInput.readGivenNameInput().isNotBlank() &&
                    familyNameInput.readFamilyNameInput().isNotBlank() &&
                    !showLoading
                ) {
                    // Focus is cleared before the callback, so no field stays focused once sending
                    // starts.
                    focusManager.clearFocus()
                    onSendLinkAndRegisterClicked(
                        emailInput.readEmailInput(),
                        givenNameInput.readGivenNameInput(),
                        familyNameInput.readFamilyNameInput(),
                    )
                }
            },
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = stringResource(id = R.string.MagicLinkLoginSend),
                tint = brandingColorSecondary,
            )
        }
    }
}

/** Trailing icon of the register form's family-name field; see [OnboardingSendLinkAndRegisterButton]. */
@Composable
internal fun registerTrailingIcon(
    showLoading: Boolean,
    focusManager: FocusManager,
    onSendLinkAndRegisterClicked: (String, String, String) -> Unit,
    emailInput: MutableState<String>,
    givenNameInput: MutableState<String>,
    familyNameInput: MutableState<String>,
    brandingColorSecondary: Color,
) = OnboardingSendLinkAndRegisterButton(
    showLoading, focusManager, onSendLinkAndRegisterClicked, emailInput, givenNameInput, familyNameInput, brandingColorSecondary,
)()
