/*
 * Renders the account sign-in form for onboarding: an email field, a password field with a submit
 * button inside it, instruction text, and a blocking progress dialog while showLoading is true.
 * The caller owns both text values through MutableState, and the fields write each edit back into
 * them. Submitting hands the current email and password to onSubmitClicked and then clears focus.
 * showEmailError only turns the email border red, and the dialog stays up until the caller sets
 * showLoading back to false.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

/**
 * focusManager moves and clears keyboard focus between the fields. brandingColorSecondary tints
 * both the submit button and the progress indicator.
 */
@Composable
internal fun OnboardingEngagefullyAccountFormContent(
    showLoading: Boolean,
    showEmailError: Boolean,
    emailInput: MutableState<String>,
    focusManager: FocusManager,
    passwordInput: MutableState<String>,
    onSubmitClicked: (String, String) -> Unit,
    brandingColorSecondary: Color,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 32.dp, vertical = 40.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Moves focus to the next field. If the password is already filled in, it then clears
        // focus, so no field stays focused.
        val emailFieldImeAction = {
            focusManager.moveFocus(FocusDirection.Next)
            if (passwordInput.value.isNotEmpty()) {
                // moveFocus has already run at this point, so with a filled password, focus passes
                // through the password field and is then dropped. Nothing is submitted from the
                // email field.
                focusManager.clearFocus()
            }
        }

        // The value is read from emailInput on every recomposition, so text set by the caller from
        // outside also shows up here.
        OutlinedTextField(
            value = emailInput.value,
            onValueChange = { emailInput.value = it },
            placeholder = {
                Text(text = stringResource(R.string.OnboardingEngagefullyAccountFieldEmail))
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
            ),
            keyboardActions = KeyboardActions(
                onNext = { emailFieldImeAction() },
            ),
            singleLine = true,
            colors = if (showEmailError) {
                // The red border is set for both focused and unfocused states, so the error shows
                // whatever the focus is. The container and cursor colours match the normal branch,
                // so only the outline changes.
                OutlinedTextFieldDefaults.colors(
                    unfocusedBorderColor = OnboardingColors.red,
                    focusedBorderColor = OnboardingColors.red,
                    unfocusedContainerColor = OnboardingColors.gray_100,
                    focusedContainerColor = OnboardingColors.gray_100,
                    cursorColor = OnboardingColors.primary,
                )
            } else {
                // Transparent borders make the field look like a plain gray box with no outline.
                OutlinedTextFieldDefaults.colors(
                    unfocusedBorderColor = Color.Transparent,
                    focusedBorderColor = Color.Transparent,
                    unfocusedContainerColor = OnboardingColors.gray_100,
                    focusedContainerColor = OnboardingColors.gray_100,
                    cursorColor = OnboardingColors.primary,
                )
            },
            modifier = Modifier.fillMaxWidth(),
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The trailing button and the keyboard Done action share this lambda, so both submit the
        // same way. It reads the values when it runs, so it always sends the latest text. Empty
        // strings are passed on as they are, and any checks are left to onSubmitClicked. The final
        // Unit fixes the type as () -> Unit, which onClick and onDone expect.
        val submitAction = {
            onSubmitClicked.invoke(
                emailInput.value,
                passwordInput.value,
            )
            focusManager.clearFocus()
            Unit
        }

        // PasswordVisualTransformation only masks what is drawn, so passwordInput still holds the
        // plain text. The Done key submits, just like the trailing button does.
        OutlinedTextField(
            value = passwordInput.value,
            onValueChange = { passwordInput.value = it },
            trailingIcon = {
                Button(
                    contentPadding = PaddingValues(),
                    onClick = submitAction,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = brandingColorSecondary,
                    ),
                    modifier = Modifier
                        .size(120.dp)
                        .padding(4.dp),
                ) {
                    // The label is a fixed literal, not a string resource, so translations do not
                    // change it.
                    Text(text = "🔑")
                }
            },
            placeholder = {
                Text(text = stringResource(R.string.OnboardingEngagefullyAccountFieldPassword))
            },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(
                onDone = { submitAction() },
            ),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                unfocusedBorderColor = Color.Transparent,
                focusedBorderColor = Color.Transparent,
                unfocusedContainerColor = OnboardingColors.gray_100,
                focusedContainerColor = OnboardingColors.gray_100,
                cursorColor = OnboardingColors.primary,
            ),
            modifier = Modifier.fillMaxWidth(),
        )

        // The negative letterSpacing (-0.2 sp) tightens the instruction text slightly. Its 24 dp
        // top padding sets it apart from the password field.
        Text(
            text = stringResource(R.string.OnboardingEngagefullyAccountInstructions),
            fontSize = 17.sp,
            lineHeight = 22.sp,
            letterSpacing = TextUnit(-0.2f, TextUnitType.Sp),
            color = OnboardingColors.secondary,
            modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth(),
        )

        // This spacer has no size of its own. While the on-screen keyboard is shown it takes the
        // keyboard's inset height, and zero otherwise, so the column grows to keep room below the
        // form.
        Spacer(
            modifier = Modifier.imePadding(),
        )

        Spacer(modifier = Modifier.height(48.dp))
    }

    // The dialog sits outside the Column and opens in its own window over the whole form, not
    // inside the layout.
    if (showLoading) {
        // The empty onDismissRequest and both false flags mean the user cannot close the dialog.
        // It goes away only when showLoading becomes false.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            ),
        ) {
            // clip comes before background so the gray fill gets rounded corners. Padding after
            // background insets the content inside the filled area.
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .width(280.dp)
                    .height(160.dp)
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(20.dp))
                    .background(OnboardingColors.gray_200)
                    .padding(16.dp),
            ) {
                Text(
                    text = stringResource(R.string.OnboardingEngagefullyAccountSubmittingCredentials),
                    style = TextStyle(
                        textAlign = TextAlign.Center,
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Bold,
                        color = OnboardingColors.secondary,
                    ),
                )
                // No progress value is given, so the indicator spins with no end, for as long as
                // the dialog is shown.
                CircularProgressIndicator(
                    color = brandingColorSecondary,
                )
            }
        }
    }
}
