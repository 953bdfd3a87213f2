/*
 * Draws the email-link form in one of three modes and turns keyboard or arrow taps into send
 * requests. The caller owns all text and the three focus requesters. This code only reads the
 * current strings and reports edits back, so what is shown is whatever the caller stores. The two
 * submit lambdas are rebuilt on every recomposition, so they capture the current inputs and
 * showLoading. The private EmailLinkTextField wires one lambda to both the keyboard action and its
 * trailing arrow, so one set of guards covers both ways of sending. While showLoading is true,
 * both lambdas do nothing and a dialog that cannot be dismissed covers the form.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.onboarding.OnboardingEmailLinkFormMode
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

/**
 * Form of the email-link screen for the given [formMode]: LOGIN asks for the email address,
 * RELOGIN asks for it again (showing [placeholderEmail] until another is typed), REGISTER asks for the given and
 * family name of a new account. The text is held by the caller; every edit is reported through
 * the on...Changed callbacks. Nothing is sent while [showLoading] is true, and a blocking loading
 * dialog is shown instead.
 */
@Composable
internal fun OnboardingEmailLinkGenerateContent(
    showLoading: Boolean,
    formMode: OnboardingEmailLinkFormMode,
    emailInput: String,
    givenNameInput: String,
    familyNameInput: String,
    onEmailChanged: (String) -> Unit,
    onGivenNameChanged: (String) -> Unit,
    onFamilyNameChanged: (String) -> Unit,
    loginFocusRequester: FocusRequester,
    registerFocusRequester: FocusRequester,
    reloginFocusRequester: FocusRequester,
    focusManager: FocusManager,
    placeholderEmail: String?,
    solidBrandingColorSecondary: Color,
    onSendLinkClicked: (String) -> Unit,
    onSendLinkAndRegisterClicked: (String, String, String) -> Unit,
    onChangeEmailClicked: () -> Unit,
) {
    // Sends the typed email or, when nothing was typed, the placeholder address.
    val sendLink = {
        val email = emailInput.ifBlank { placeholderEmail ?: "" }
        if (email.isNotBlank() && !showLoading) {
            // Focus is released before the callback runs, so the field and its keyboard close
            // first. Worked case: emailInput is only spaces and placeholderEmail is null, so email
            // becomes the empty string and the guard drops the tap. If emailInput is blank and
            // placeholderEmail holds an address, that address is what gets sent.
            focusManager.clearFocus()
            onSendLinkClicked(email)
        }
    }
    // Registration sends only when all three inputs are non-blank. There is no placeholder
    // fallback here, so a blank emailInput blocks registration even though this mode has no email
    // field. The values go out untrimmed, so " Ann " is passed with its spaces.
    val sendLinkAndRegister = {
        if (emailInput.isNotBlank() && givenNameInput.isNotBlank() && familyNameInput.isNotBlank() && !showLoading) {
            focusManager.clearFocus()
            onSendLinkAndRegisterClicked(emailInput, givenNameInput, familyNameInput)
        }
    }

    // Padding comes before verticalScroll, so the inset stays fixed while the content scrolls.
    Column(
        modifier = Modifier
            .padding(horizontal = 32.dp, vertical = 40.dp)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each branch is its own composition group, so switching formMode drops the old branch's
        // LaunchedEffect and starts the new one's. That is what moves focus to the first field of
        // the new mode.
        when (formMode) {
            OnboardingEmailLinkFormMode.REGISTER -> {
                Text(
                    text = stringResource(R.string.MagicLinkNameInstructions),
                    modifier = Modifier.padding(bottom = 24.dp).fillMaxWidth(),
                    color = OnboardingColors.secondary,
                    fontSize = 17.sp,
                    lineHeight = 22.sp,
                )
                // The earlier email is formatted into the confirmation text. If emailInput is
                // blank, the text shows it empty and sendLinkAndRegister will refuse to send.
                Text(
                    text = stringResource(R.string.MagicLinkNewAccountEmailConfirm, emailInput),
                    modifier = Modifier.padding(bottom = 24.dp).fillMaxWidth(),
                    color = OnboardingColors.tertiary,
                    fontSize = 15.sp,
                    lineHeight = 22.sp,
                )
                // Next moves focus down to the family-name field. This is the only register field
                // with registerFocusRequester, so it is where focus lands when register mode
                // opens.
                EmailLinkTextField(
                    value = givenNameInput,
                    onValueChange = onGivenNameChanged,
                    placeholder = stringResource(R.string.OnboardingEmailLinkGivenNamePlaceholder),
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                    onImeAction = { focusManager.moveFocus(FocusDirection.Down) },
                    modifier = Modifier.focusRequester(registerFocusRequester),
                )
                Spacer(Modifier.height(16.dp))
                // Registration is submitted from the last field, with all three inputs.
                EmailLinkTextField(
                    value = familyNameInput,
                    onValueChange = onFamilyNameChanged,
                    placeholder = stringResource(R.string.OnboardingEmailLinkFamilyNamePlaceholder),
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Send,
                    onImeAction = sendLinkAndRegister,
                    sendIconColor = solidBrandingColorSecondary,
                )
                // The whole row is the click target, text and icon together. Taps are ignored
                // while the loading dialog is up, so the mode cannot be changed from here during
                // loading.
                Row(
                    modifier = Modifier
                        .padding(top = 32.dp)
                        .fillMaxWidth()
                        .clickable { if (!showLoading) onChangeEmailClicked() },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.OnboardingEmailLinkChangeEmail),
                        color = OnboardingColors.secondary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = (-0.2).sp,
                        lineHeight = 20.sp,
                    )
                    // A null contentDescription makes accessibility services skip the icon, so the
                    // row's text is its only label.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                        contentDescription = null,
                        modifier = Modifier.padding(start = 6.dp).size(16.dp),
                        tint = OnboardingColors.secondary,
                    )
                }
                // Runs once each time register mode enters composition.
                LaunchedEffect(Unit) { registerFocusRequester.requestFocus() }
            }
            // RELOGIN differs from LOGIN only in the instruction text and in showing
            // placeholderEmail instead of the generic placeholder. Both send through sendLink.
            OnboardingEmailLinkFormMode.RELOGIN -> {
                Text(
                    text = stringResource(R.string.MagicLinkReloginPromptInstructions),
                    modifier = Modifier.padding(bottom = 24.dp).fillMaxWidth(),
                    color = colorResource(R.color.MaterialPrimaryTextColor),
                    fontSize = 17.sp,
                    lineHeight = 22.sp,
                )
                // The known address is shown until the user types another one.
                EmailLinkTextField(
                    value = emailInput,
                    onValueChange = onEmailChanged,
                    placeholder = placeholderEmail ?: stringResource(R.string.OnboardingEmailLinkGeneratePlaceholder),
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Send,
                    onImeAction = sendLink,
                    sendIconColor = solidBrandingColorSecondary,
                    modifier = Modifier.focusRequester(reloginFocusRequester),
                )
                // requestFocus needs the focusRequester modifier to be attached already.
                // LaunchedEffect runs after the composition is applied, so the field above is in
                // place by then.
                LaunchedEffect(Unit) { reloginFocusRequester.requestFocus() }
            }
            // LOGIN shows only the email field. sendLink still falls back to placeholderEmail if
            // the caller passes one, even though this field displays the generic placeholder.
            OnboardingEmailLinkFormMode.LOGIN -> {
                EmailLinkTextField(
                    value = emailInput,
                    onValueChange = onEmailChanged,
                    placeholder = stringResource(R.string.OnboardingEmailLinkGeneratePlaceholder),
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Send,
                    onImeAction = sendLink,
                    sendIconColor = solidBrandingColorSecondary,
                    modifier = Modifier.focusRequester(loginFocusRequester),
                )
                LaunchedEffect(Unit) { loginFocusRequester.requestFocus() }
            }
        }
        // Tracks the keyboard inset, so the last field can be scrolled above the keyboard.
        Spacer(Modifier.imePadding())
        // The fixed gap after the keyboard spacer keeps the last field clear of the bottom edge
        // when the form is scrolled to its end.
        Spacer(Modifier.height(48.dp))
    }

    // The dialog sits outside the Column in its own window. Its empty onDismissRequest, together
    // with back and outside dismissal turned off, means only showLoading turning false removes it.
    if (showLoading) {
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            ),
        ) {
            OnboardingLoadingDialogContent(brandingColorSecondary = solidBrandingColorSecondary)
        }
    }
}

/**
 * One filled field of the email-link form. With [sendIconColor] it gets a trailing send arrow
 * that runs the same action as the keyboard's IME action.
 */
@Composable
private fun EmailLinkTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    keyboardType: KeyboardType,
    imeAction: ImeAction,
    onImeAction: () -> Unit,
    modifier: Modifier = Modifier,
    sendIconColor: Color? = null,
) {
    // The caller's modifier comes first, so its focusRequester is attached before fillMaxWidth.
    // KeyboardActions uses onAny, so every IME action, including Next on the given-name field,
    // calls onImeAction.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        placeholder = {
            Text(
                text = placeholder,
                color = OnboardingColors.quaternary,
                fontSize = 17.sp,
                letterSpacing = (-0.2).sp,
            )
        },
        trailingIcon = sendIconColor?.let { color ->
            {
                // The arrow runs the same lambda as the keyboard action, so the blank and loading
                // guards apply to taps as well. Without sendIconColor, trailingIcon is null and no
                // arrow is drawn, as on the given-name field.
                IconButton(onClick = onImeAction) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                        contentDescription = stringResource(R.string.MagicLinkLoginSend),
                        tint = color,
                    )
                }
            }
        },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = KeyboardActions(onAny = { onImeAction() }),
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = OnboardingColors.gray_100,
            unfocusedContainerColor = OnboardingColors.gray_100,
            cursorColor = OnboardingColors.primary,
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
        ),
    )
}
