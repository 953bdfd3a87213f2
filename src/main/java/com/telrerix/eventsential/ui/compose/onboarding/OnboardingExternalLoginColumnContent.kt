/*
 * Draws an onboarding login column that has two modes. When Extensions.isNullOrBlankOrStrNull
 * rejects conflictMessage, the column shows that message and two buttons that call
 * onOpenEmailAppClicked and onAccessCodeClicked. Otherwise it shows a form of up to four optional
 * text fields. Their text lives in caller-owned MutableState objects: each field writes its own
 * state, and every submit path reads all four and passes them to onSubmitClicked in the order
 * username, password, generic1, generic2. The shared focusManager moves focus down between fields,
 * and each field's IME action depends on which later fields are visible. While showLoading is
 * true, a spinner dialog that cannot be dismissed covers the screen.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.onboarding.OnboardingExternalFormField
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors
import com.telrerix.eventsential.util.Extensions

/**
 * Holds every input for one rendering as a constructor parameter, and the invoke operator draws
 * it, so an instance is called like a function. The class is private, so only code in this file
 * can create it. The four MutableState parameters are owned by the caller. Reading them inside
 * invoke ties recomposition to their values, and writing them from onValueChange is how typed text
 * survives recomposition.
 */
private class OnboardingExternalLoginColumnContent(
    private val showLoading: Boolean,
    private val conflictMessage: String,
    private val brandingColorPrimary: Color,
    private val brandingColorSecondary: Color,
    private val onOpenEmailAppClicked: () -> Unit,
    private val onAccessCodeClicked: () -> Unit,
    private val showWrongCredentialsError: Boolean,
    private val usernameField: OnboardingExternalFormField,
    private val showUsernameRequiredError: Boolean,
    private val passwordField: OnboardingExternalFormField,
    private val generic1Field: OnboardingExternalFormField,
    private val generic2Field: OnboardingExternalFormField,
    private val showPasswordRequiredError: Boolean,
    private val showGeneric1RequiredError: Boolean,
    private val showGeneric2RequiredError: Boolean,
    private val instructions: String?,
    private val usernameInput: MutableState<String>,
    private val focusManager: androidx.compose.ui.focus.FocusManager,
    private val passwordInput: MutableState<String>,
    private val onSubmitClicked: (String, String, String, String) -> Unit,
    private val generic1Input: MutableState<String>,
    private val generic2Input: MutableState<String>,
) {
    /**
     * A Composable operator, so a caller writes the instance name followed by empty parentheses
     * inside composition. It emits the content column first and the loading dialog after it, so
     * the dialog sits in a separate window on top of the column rather than inside its layout.
     */
    @Composable
    operator fun invoke() {
        // Padding is applied before fillMaxWidth, so the 32dp side insets fall inside the full
        // width. Children stack from the top and are centred horizontally, although most of them
        // fill the width anyway.
        Column(
            modifier = Modifier
                .padding(horizontal = 32.dp, vertical = 40.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The conflict branch replaces the whole form. No text field, error or instructions
            // text is composed while a conflict message is shown, so none of the four input states
            // can change or be submitted in this mode.
            if (!Extensions.isNullOrBlankOrStrNull(conflictMessage)) {
                Text(
                    text = conflictMessage,
                    modifier = Modifier
                        .padding(bottom = 24.dp)
                        .fillMaxWidth(),
                    color = OnboardingColors.primary,
                    fontSize = 17.sp,
                    letterSpacing = (-0.2).sp,
                    lineHeight = 22.sp,
                )
                // The button container colour is Transparent, so the background modifier's
                // gradient is what shows. Going from Offset.Zero to Offset.Infinite makes the
                // gradient run diagonally from the top-left to the bottom-right corner of the
                // button bounds. The background uses the same 4dp RoundedCornerShape as the
                // button, so the fill's corners line up with the button's own shape.
                Button(
                    onClick = onOpenEmailAppClicked,
                    modifier = Modifier
                        .background(
                            Brush.linearGradient(
                                colors = listOf(brandingColorPrimary, brandingColorSecondary),
                                start = Offset.Zero,
                                end = Offset.Infinite,
                                tileMode = TileMode.Clamp
                            ),
                            shape = RoundedCornerShape(4.dp)
                        )
                        .then(Modifier.fillMaxWidth()),
                    shape = RoundedCornerShape(4.dp),
                    colors = ButtonDefaults.buttonColors(Color.Transparent),
                    content = {
                        Text(text = stringResource(R.string.OnboardingExternalAuthOpenEmailApp))
                    }
                )
                // padding(top) comes before background in the chain, so the 16dp gap above this
                // button stays unpainted. Only the area below it gets the solid gray_125 fill.
                // Like the first button, it keeps a transparent container so the background shows
                // through.
                Button(
                    onClick = onAccessCodeClicked,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .background(
                            brush = SolidColor(OnboardingColors.gray_125),
                            shape = RoundedCornerShape(4.dp)  // The same shape for rounded corners
                        )
                        .then(
                            Modifier.fillMaxWidth()
                        ),
                    shape = RoundedCornerShape(4.dp),
                    colors = ButtonDefaults.buttonColors(Color.Transparent),
                    content = {
                        Text(text = stringResource(R.string.OnboardingExternalAuthEnterAccessCode))
                    }
                )
                // Leaves 48dp at the bottom of the conflict layout. This matches the 48dp spacer
                // that closes the form branch.
                Spacer(Modifier.height(48.dp))
            } else {
                // The invalid-credentials text is drawn in red above the first visible field. It
                // depends only on showWrongCredentialsError, not on which fields are visible, so
                // it still shows when every field is hidden.
                if (showWrongCredentialsError) {
                    val invalidCredentials =
                        stringResource(R.string.OnboardingExternalAuthInvalidCredentials)
                    Text(
                        text = invalidCredentials,
                        modifier = Modifier
                            .padding(bottom = 16.dp)
                            .fillMaxWidth(),
                        color = OnboardingColors.red,
                        fontSize = 17.sp,
                        letterSpacing = (-0.2).sp,
                        lineHeight = 22.sp,
                    )
                }
                // USERNAME field
                if (usernameField.isVisible) {
                    // Maps the model's keyboard type to a Compose KeyboardType. The when is used
                    // as an expression with no else branch, so it must cover every value of
                    // OnboardingExternalFormField.KeyboardType. Adding a value means updating this
                    // mapping and its copies for generic1 and generic2.
                    val keyboardType = when (usernameField.keyboardType) {
                        OnboardingExternalFormField.KeyboardType.DEFAULT -> KeyboardType.Text
                        OnboardingExternalFormField.KeyboardType.ASCII -> KeyboardType.Ascii
                        OnboardingExternalFormField.KeyboardType.EMAIL -> KeyboardType.Email
                        OnboardingExternalFormField.KeyboardType.NUMERIC -> KeyboardType.Number
                    }
                    // The username field uses ImeAction.Next when another field follows it.
                    // Otherwise it uses Done, and pressing the key submits the form.
                    OutlinedTextField(
                        value = usernameInput.value,
                        onValueChange = { usernameInput.value = it },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = keyboardType,
                            imeAction = if (passwordField.isVisible || generic1Field.isVisible || generic2Field.isVisible) ImeAction.Next else ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                onSubmitClicked(
                                    usernameInput.value,
                                    passwordInput.value,
                                    generic1Input.value,
                                    generic2Input.value
                                )
                            },
                            onNext = { focusManager.moveFocus(FocusDirection.Down) }
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = {
                            Text(
                                text = usernameField.label,
                                fontSize = 15.sp
                            )
                        },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = OnboardingColors.gray_100,
                            unfocusedContainerColor = OnboardingColors.gray_100,
                            cursorColor = OnboardingColors.primary,
                            focusedBorderColor = if (showUsernameRequiredError) {
                                // The border is red in both focus states only while
                                // showUsernameRequiredError is set; otherwise it is transparent
                                // and only the gray_100 container is visible. The same rule
                                // repeats below for each field, using its own required-error flag.
                                OnboardingColors.red
                            } else {
                                Color.Transparent
                            },
                            unfocusedBorderColor = if (showUsernameRequiredError) {
                                OnboardingColors.red
                            } else {
                                Color.Transparent
                            },
                        )
                    )
                    // Each visible field adds its own trailing 16dp spacer. A hidden field
                    // therefore leaves no gap, and the spacing between the remaining fields stays
                    // even.
                    Spacer(Modifier.height(16.dp))
                }
                // PASSWORD field
                if (passwordField.isVisible) {
                    // Masks the input with PasswordVisualTransformation. The keyboard is
                    // NumberPassword only for NUMERIC; DEFAULT, ASCII and EMAIL all fall back to
                    // Password. The IME action is Next when either generic field follows,
                    // otherwise Done. For example, with only generic2 visible the key shows Next
                    // and moves focus down to generic2. With neither visible it shows Done, which
                    // moves focus down and then submits the four current input values.
                    OutlinedTextField(
                        value = passwordInput.value,
                        onValueChange = { passwordInput.value = it },
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = if (passwordField.keyboardType == OnboardingExternalFormField.KeyboardType.NUMERIC) KeyboardType.NumberPassword else KeyboardType.Password,
                            imeAction = if (generic1Field.isVisible || generic2Field.isVisible) ImeAction.Next else ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                focusManager.moveFocus(FocusDirection.Down)
                                onSubmitClicked(
                                    usernameInput.value,
                                    passwordInput.value,
                                    generic1Input.value,
                                    generic2Input.value
                                )
                            },
                            onNext = {
                                focusManager.moveFocus(FocusDirection.Down)
                            }
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = {
                            Text(
                                text = passwordField.label,
                                fontSize = 15.sp
                            )
                        },
                        trailingIcon = {
                            IconButton(onClick = {
                               // do nothing
                            }) {
                                // The IconButton's own onClick is empty, so the action comes from
                                // the clickable modifier on the Icon. Only a tap that lands on the
                                // icon's bounds triggers it, not one on the rest of the button
                                // area. The icon mirrors the keyboard: it moves focus down when
                                // generic2 or generic1 is visible, otherwise it submits. Those two
                                // focus branches do the same thing, so only "is either generic
                                // field visible" changes the result.
                                Icon(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.empty_circle),  // Use the local vector asset
                                    contentDescription = "Profile",
                                    tint = brandingColorSecondary,
                                    modifier = Modifier
                                        .clickable {
                                            // Checks generic2 before generic1, but both branches
                                            // make one moveFocus(Down) call. Focus goes to
                                            // whichever field the focus manager finds below the
                                            // password field, not necessarily generic2.
                                            if (generic2Field.isVisible) {
                                                focusManager.moveFocus(FocusDirection.Down)
                                            } else if (generic1Field.isVisible) {
                                                focusManager.moveFocus(FocusDirection.Down)
                                            } else {
                                                // Reached only when neither generic field is
                                                // visible. It still passes generic1Input.value and
                                                // generic2Input.value, which hold whatever the
                                                // caller put in those states, even though their
                                                // fields are not on screen.
                                                onSubmitClicked(
                                                    usernameInput.value,
                                                    passwordInput.value,
                                                    generic1Input.value,
                                                    generic2Input.value
                                                )
                                            }
                                        }
                                )
                            }
                        },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = OnboardingColors.gray_100,
                            unfocusedContainerColor = OnboardingColors.gray_100,
                            cursorColor = OnboardingColors.primary,
                            focusedBorderColor = if (showPasswordRequiredError) {
                                // Red when showPasswordRequiredError is set, transparent
                                // otherwise, following the same border rule as the username field.
                                OnboardingColors.red
                            } else {
                                Color.Transparent
                            },
                            unfocusedBorderColor = if (showPasswordRequiredError) {
                                OnboardingColors.red
                            } else {
                                Color.Transparent
                            },
                        )
                    )
                    // Spacing after the password field, present only while the field is visible.
                    Spacer(Modifier.height(16.dp))
                }
                // GENERIC1 field
                if (generic1Field.isVisible) {
                    // Maps the generic1 keyboard type using the same exhaustive mapping as the
                    // username field.
                    val keyboardType = when (generic1Field.keyboardType) {
                        OnboardingExternalFormField.KeyboardType.DEFAULT -> KeyboardType.Text
                        OnboardingExternalFormField.KeyboardType.ASCII -> KeyboardType.Ascii
                        OnboardingExternalFormField.KeyboardType.EMAIL -> KeyboardType.Email
                        OnboardingExternalFormField.KeyboardType.NUMERIC -> KeyboardType.Number
                    }
                    // The IME action is Next only when generic2 is visible, since generic2 is the
                    // only field that can follow. With generic2 hidden it shows Done. Its onDone
                    // first moves focus down and then submits all four values, the same order the
                    // password field uses.
                    OutlinedTextField(
                        value = generic1Input.value,
                        onValueChange = { generic1Input.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = {
                            Text(
                                text = generic1Field.label,
                                fontSize = 15.sp
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = keyboardType,
                            imeAction = if (generic2Field.isVisible) ImeAction.Next else ImeAction.Done
                        ),
                        trailingIcon = {
                              IconButton(onClick = {}) {
                                // The icon's clickable modifier moves focus down when generic2 is
                                // visible, otherwise it submits. This matches the Next or Done
                                // choice made for this field's keyboard, so the icon and the IME
                                // key act alike.
                                Icon(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.empty_circle),  // Use the custom vector resource
                                    contentDescription = "Profile",
                                    tint = brandingColorSecondary,
                                    modifier = Modifier.clickable {
                                        if (generic2Field.isVisible) {
                                            focusManager.moveFocus(FocusDirection.Down)
                                        } else {
                                            onSubmitClicked(usernameInput.value,
                                                passwordInput.value,
                                                generic1Input.value,
                                                generic2Input.value)
                                        }
                                    }
                                )
                            }
                        },
                        singleLine = true,
                        keyboardActions = KeyboardActions(
                            onDone = {
                                focusManager.moveFocus(FocusDirection.Down)
                                onSubmitClicked(
                                    usernameInput.value,
                                    passwordInput.value,
                                    generic1Input.value,
                                    generic2Input.value
                                )
                            },
                            onNext = { focusManager.moveFocus(FocusDirection.Down) }
                        ),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = OnboardingColors.gray_100,
                            unfocusedContainerColor = OnboardingColors.gray_100,
                            cursorColor = OnboardingColors.primary,
                            focusedBorderColor = if (showGeneric1RequiredError) {
                                // Red when showGeneric1RequiredError is set, transparent
                                // otherwise.
                                OnboardingColors.red
                            } else {
                                Color.Transparent
                            },
                            unfocusedBorderColor = if (showGeneric1RequiredError) {
                                OnboardingColors.red
                            } else {
                                Color.Transparent
                            },
                        )
                    )
                    // Spacing after generic1, present only while the field is visible.
                    Spacer(Modifier.height(16.dp))
                }
                // GENERIC2 field
                if (generic2Field.isVisible) {
                    // Maps the generic2 keyboard type using the same exhaustive mapping again.
                    val keyboardType = when (generic2Field.keyboardType) {
                        OnboardingExternalFormField.KeyboardType.DEFAULT -> KeyboardType.Text
                        OnboardingExternalFormField.KeyboardType.ASCII -> KeyboardType.Ascii
                        OnboardingExternalFormField.KeyboardType.EMAIL -> KeyboardType.Email
                        OnboardingExternalFormField.KeyboardType.NUMERIC -> KeyboardType.Number
                    }
                    // This is the last possible field, so its IME action is always Done. Its
                    // KeyboardActions defines only onDone, which submits immediately without
                    // moving focus, unlike the password and generic1 Done handlers.
                    OutlinedTextField(
                        value = generic2Input.value,
                        onValueChange = { generic2Input.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = {
                            Text(
                                text = generic2Field.label,
                                fontSize = 15.sp
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = keyboardType,
                            imeAction = ImeAction.Done
                        ),
                        trailingIcon = {
                            IconButton(onClick = {}) {
                                // The icon always submits, because no field can come after
                                // generic2. As with the others, the action sits on the Icon's
                                // clickable modifier and the IconButton's onClick is empty.
                                Icon(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.empty_circle),  // Use the custom vector resource
                                    contentDescription = "Profile",
                                    tint = brandingColorSecondary,
                                    modifier = Modifier.clickable {
                                        onSubmitClicked(usernameInput.value,
                                            passwordInput.value,
                                            generic1Input.value,
                                            generic2Input.value)
                                    }
                                )
                            }
                        },
                        singleLine = true,
                        keyboardActions = KeyboardActions(onDone = {
                            onSubmitClicked(
                                usernameInput.value,
                                passwordInput.value,
                                generic1Input.value,
                                generic2Input.value
                            )
                        }),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = OnboardingColors.gray_100,
                            unfocusedContainerColor = OnboardingColors.gray_100,
                            cursorColor = OnboardingColors.primary,
                            focusedBorderColor = if (showGeneric2RequiredError) {
                                // Red when showGeneric2RequiredError is set, transparent
                                // otherwise.
                                OnboardingColors.red
                            } else {
                                Color.Transparent
                            },
                            unfocusedBorderColor = if (showGeneric2RequiredError) {
                                // The unfocused border uses the same flag, so the red outline
                                // stays visible after focus leaves the field.
                                OnboardingColors.red
                            } else {
                                Color.Transparent
                            },
                        )
                    )
                    // Spacing after generic2, present only while the field is visible.
                    Spacer(Modifier.height(16.dp))
                }
                // isNullOrBlank lets the compiler smart-cast the private val instructions to a
                // non-null String for Text. Null, empty and whitespace-only values all skip the
                // text, and so does its 8dp top padding.
                if (!instructions.isNullOrBlank()) {
                    Text(
                        text = instructions,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth(),
                        color = OnboardingColors.secondary,
                        fontSize = 17.sp,
                        letterSpacing = (-0.2).sp,
                        lineHeight = 22.sp,
                    )
                }
                // This spacer's height comes from imePadding, so it equals the on-screen keyboard
                // inset that ancestors have not already consumed. While the keyboard is open, the
                // column grows by that amount; when it closes, the spacer shrinks to zero.
                Spacer(Modifier.imePadding())
                // Fixed 48dp bottom gap, added after the keyboard spacer in the form branch.
                Spacer(Modifier.height(48.dp))
            }
        }
        // The dialog's onDismissRequest is empty, and dismissal by back press or outside tap is
        // switched off. It therefore stays until a later composition sees showLoading as false,
        // and meanwhile it blocks input to the form beneath. The progress indicator uses
        // brandingColorSecondary, the same tint as the field icons.
        if (showLoading) {
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                ),
                content = {
                    CircularProgressIndicator(color = brandingColorSecondary)
                }
            )
        }
    }
}
