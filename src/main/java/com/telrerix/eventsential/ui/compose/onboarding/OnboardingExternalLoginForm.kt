/*
 * Renders the organization login sheet either as a conflict notice with two buttons or as a form
 * of up to four configurable fields. All text lives with the caller: each field shows the string
 * it is given and reports edits through its change callback. The submit callback carries no
 * values, so the caller reads its own state. The parent works out the last visible field on each
 * composition, and ExternalLoginTextField uses that to choose Done or Next and maps each field's
 * keyboard type. One shared submit lambda, ignored while loading, is wired to both the Done key
 * and the last field's arrow.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.onboarding.OnboardingExternalFormField
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

/**
 * Bottom-sheet form of the organization login screen. With a [conflictMessage] only that message
 * is shown, with buttons to open the email app or enter an access code. Otherwise the visible
 * fields of the organization's form are shown in the order username, password, generic 1,
 * generic 2; the last visible one submits from the keyboard or its arrow. Error flags outline
 * their field in red, and a blocking loading dialog is shown while [showLoading] is true.
 */
@Composable
internal fun OnboardingExternalLoginForm(
    showLoading: Boolean,
    conflictMessage: String?,
    brandingColorPrimary: Color,
    brandingColorSecondary: Color,
    onOpenEmailAppClicked: () -> Unit,
    onAccessCodeClicked: () -> Unit,
    showWrongCredentialsError: Boolean,
    usernameField: OnboardingExternalFormField,
    showUsernameRequiredError: Boolean,
    passwordField: OnboardingExternalFormField,
    generic1Field: OnboardingExternalFormField,
    generic2Field: OnboardingExternalFormField,
    showPasswordRequiredError: Boolean,
    showGeneric1RequiredError: Boolean,
    showGeneric2RequiredError: Boolean,
    instructions: String?,
    usernameInput: String,
    onUsernameInputChanged: (String) -> Unit,
    passwordInput: String,
    focusManager: FocusManager,
    onPasswordInputChanged: (String) -> Unit,
    onSubmitClicked: () -> Unit,
    generic1Input: String,
    onGeneric1InputChanged: (String) -> Unit,
    generic2Input: String,
    onGeneric2InputChanged: (String) -> Unit,
) {
    // Unlike the email-link form, there is no blank check here, so empty fields are still
    // submitted. Missing values come back to this form only through the show...RequiredError
    // flags.
    val submit = {
        if (!showLoading) {
            focusManager.clearFocus()
            onSubmitClicked()
        }
    }

    // Padding is applied before verticalScroll, so the 32dp side and 40dp top and bottom insets
    // stay put while the content scrolls inside them.
    Column(
        modifier = Modifier
            .padding(horizontal = 32.dp, vertical = 40.dp)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A non-blank conflictMessage takes over the whole sheet: no fields, errors or
        // instructions are drawn, and submit cannot be reached. A message of only spaces counts as
        // absent, and the form is shown instead.
        if (!conflictMessage.isNullOrBlank()) {
            Text(
                text = conflictMessage,
                modifier = Modifier.padding(bottom = 24.dp).fillMaxWidth(),
                color = OnboardingColors.primary,
                fontSize = 17.sp,
                letterSpacing = (-0.2).sp,
                lineHeight = 22.sp,
            )
            // The button's own container is transparent so the gradient drawn behind it shows.
            Button(
                onClick = onOpenEmailAppClicked,
                modifier = Modifier
                    .background(
                        Brush.linearGradient(
                            colors = listOf(brandingColorPrimary, brandingColorSecondary),
                            start = Offset.Zero,
                            end = Offset.Infinite,
                            tileMode = TileMode.Clamp,
                        ),
                        shape = RoundedCornerShape(4.dp),
                    )
                    .fillMaxWidth(),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
            ) {
                // The white label sits on a diagonal gradient. The gradient runs from the primary
                // colour at the top-left to the secondary colour at the bottom-right, because
                // Offset.Infinite resolves to the drawn size.
                Text(text = stringResource(R.string.OnboardingExternalAuthOpenEmailApp), color = Color.White, fontSize = 16.sp)
            }
            // This button uses the same transparent container over a solid gray_125 background.
            // Top padding comes before background, so the 16dp gap above the button stays
            // unpainted.
            Button(
                onClick = onAccessCodeClicked,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .background(SolidColor(OnboardingColors.gray_125), shape = RoundedCornerShape(4.dp))
                    .fillMaxWidth(),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
            ) {
                Text(text = stringResource(R.string.OnboardingExternalAuthEnterAccessCode), color = OnboardingColors.secondary, fontSize = 16.sp)
            }
        } else {
            // The wrong-credentials message sits above all fields, whichever of them are visible.
            if (showWrongCredentialsError) {
                Text(
                    text = stringResource(R.string.OnboardingExternalAuthInvalidCredentials),
                    modifier = Modifier.padding(bottom = 16.dp).fillMaxWidth(),
                    color = OnboardingColors.red,
                    fontSize = 17.sp,
                    letterSpacing = (-0.2).sp,
                    lineHeight = 22.sp,
                )
            }

            // The last visible field submits; the ones before it move focus down.
            val lastVisibleField = listOf(generic2Field, generic1Field, passwordField, usernameField)
                .firstOrNull { it.isVisible }

            // Worked case: username and password are visible and both generic fields are hidden.
            // The reversed list finds passwordField first, so password gets Done and the arrow
            // while username gets Next. If no field is visible, lastVisibleField is null and no
            // field is drawn. The === check compares references, so it matches the exact field
            // object passed in.
            if (usernameField.isVisible) {
                ExternalLoginTextField(
                    field = usernameField,
                    value = usernameInput,
                    onValueChange = onUsernameInputChanged,
                    isPassword = false,
                    showRequiredError = showUsernameRequiredError,
                    isLastField = lastVisibleField === usernameField,
                    focusManager = focusManager,
                    onSubmit = submit,
                    brandingColorSecondary = brandingColorSecondary,
                )
            }
            // Only the password field is masked and given a password keyboard. Its own
            // keyboardType decides only between numeric and text.
            if (passwordField.isVisible) {
                ExternalLoginTextField(
                    field = passwordField,
                    value = passwordInput,
                    onValueChange = onPasswordInputChanged,
                    isPassword = true,
                    showRequiredError = showPasswordRequiredError,
                    isLastField = lastVisibleField === passwordField,
                    focusManager = focusManager,
                    onSubmit = submit,
                    brandingColorSecondary = brandingColorSecondary,
                )
            }
            // Generic fields take the same path as username, with their own input, callback and
            // error flag.
            if (generic1Field.isVisible) {
                ExternalLoginTextField(
                    field = generic1Field,
                    value = generic1Input,
                    onValueChange = onGeneric1InputChanged,
                    isPassword = false,
                    showRequiredError = showGeneric1RequiredError,
                    isLastField = lastVisibleField === generic1Field,
                    focusManager = focusManager,
                    onSubmit = submit,
                    brandingColorSecondary = brandingColorSecondary,
                )
            }
            if (generic2Field.isVisible) {
                ExternalLoginTextField(
                    field = generic2Field,
                    value = generic2Input,
                    onValueChange = onGeneric2InputChanged,
                    isPassword = false,
                    showRequiredError = showGeneric2RequiredError,
                    isLastField = lastVisibleField === generic2Field,
                    focusManager = focusManager,
                    onSubmit = submit,
                    brandingColorSecondary = brandingColorSecondary,
                )
            }

            // Instructions follow the last field and, like the conflict message, are skipped when
            // blank.
            if (!instructions.isNullOrBlank()) {
                Text(
                    text = instructions,
                    modifier = Modifier.padding(top = 8.dp).fillMaxWidth(),
                    color = OnboardingColors.secondary,
                    fontSize = 17.sp,
                    letterSpacing = (-0.2).sp,
                    lineHeight = 22.sp,
                )
            }
        }
        // Tracks the keyboard inset, so the last field can be scrolled above the keyboard.
        Spacer(Modifier.imePadding())
        Spacer(Modifier.height(48.dp))
    }

    // This is the same blocking dialog as in the email-link form. Only showLoading turning false
    // removes it, and the submit guard drops taps in the meantime.
    if (showLoading) {
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            ),
        ) {
            OnboardingLoadingDialogContent(brandingColorSecondary = brandingColorSecondary)
        }
    }
}

/**
 * One field of the organization's login form, labelled with the field's label. The last field of
 * the form gets the Done action and a submit arrow; the others move focus down.
 */
@Composable
private fun ExternalLoginTextField(
    field: OnboardingExternalFormField,
    value: String,
    onValueChange: (String) -> Unit,
    isPassword: Boolean,
    showRequiredError: Boolean,
    isLastField: Boolean,
    focusManager: FocusManager,
    onSubmit: () -> Unit,
    brandingColorSecondary: Color,
) {
    // isNumeric is used only to pick the numeric password keyboard. For other fields, the inner
    // when maps each form type and has no else branch, so a new form keyboard type will not
    // compile until it is mapped there.
    val isNumeric = field.keyboardType == OnboardingExternalFormField.KeyboardType.NUMERIC
    val keyboardType = when {
        // Example: a password field set to NUMERIC gets NumberPassword. Set to EMAIL, it gets
        // plain Password, because the password branch ignores every other type.
        isPassword && isNumeric -> KeyboardType.NumberPassword
        isPassword -> KeyboardType.Password
        else -> when (field.keyboardType) {
            OnboardingExternalFormField.KeyboardType.DEFAULT -> KeyboardType.Text
            OnboardingExternalFormField.KeyboardType.ASCII -> KeyboardType.Ascii
            OnboardingExternalFormField.KeyboardType.EMAIL -> KeyboardType.Email
            OnboardingExternalFormField.KeyboardType.NUMERIC -> KeyboardType.Number
        }
    }
    // A required error outlines the field in red; otherwise the gray container alone marks it.
    val borderColor = if (showRequiredError) OnboardingColors.red else Color.Transparent

    // Only the Done handler submits and only the Next handler moves focus. Each field sets exactly
    // one of them as its imeAction, so the other handler is never triggered.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = {
            Text(
                text = field.label,
                color = OnboardingColors.quaternary,
                fontSize = 17.sp,
                letterSpacing = (-0.2).sp,
            )
        },
        trailingIcon = if (isLastField) {
            { IconButton(onClick = onSubmit, content = { IconButtonArrowIcon(brandingColorSecondary)() }) }
        } else {
            // Fields other than the last have no trailing icon, so submitting is only possible
            // from the last visible field.
            null
        },
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = if (isLastField) ImeAction.Done else ImeAction.Next,
        ),
        keyboardActions = KeyboardActions(
            onNext = { focusManager.moveFocus(FocusDirection.Down) },
            onDone = { onSubmit() },
        ),
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = OnboardingColors.gray_100,
            unfocusedContainerColor = OnboardingColors.gray_100,
            cursorColor = OnboardingColors.primary,
            focusedBorderColor = borderColor,
            unfocusedBorderColor = borderColor,
        ),
    )
    // The spacer belongs to each field, so the 16dp gap also follows the last field, ahead of the
    // instructions' own 8dp top padding.
    Spacer(Modifier.height(16.dp))
}
