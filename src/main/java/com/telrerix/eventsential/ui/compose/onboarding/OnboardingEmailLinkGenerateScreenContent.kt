/*
 * Renders the email-link onboarding form and hands the user's input to caller callbacks. Content
 * picks one of three layouts from formMode: a single email field for LOGIN, a prompt with an email
 * field that can be pre-filled for RELOGIN, and a name form for REGISTER that repeats the entered
 * email back to the user. All text lives in MutableState holders owned by the caller, so edits are
 * written there through the change helpers and the send actions read them from there. Each branch
 * moves focus to its first field once when it enters composition. While showLoading is true, a
 * loading dialog that cannot be dismissed is drawn over the form.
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
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
 * Scrollable form of the email-link screen for the given [OnboardingEmailLinkFormMode],
 * with a non-dismissable loading dialog while [showLoading] is set.
 */
internal class OnboardingEmailLinkGenerateScreenContent(
    private val showLoading: Boolean,
    private val formMode: OnboardingEmailLinkFormMode,
    private val emailInput: MutableState<String>,
    private val givenNameInput: MutableState<String>,
    private val familyNameInput: MutableState<String>,
    private val placeholderEmail: String?,
    private val focusManager: FocusManager,
    private val loginFocusRequester: FocusRequester,
    private val registerFocusRequester: FocusRequester,
    private val reloginFocusRequester: FocusRequester,
    private val onSendLinkClicked: (email: String) -> Unit,
    private val onSendLinkAndRegisterClicked: (email: String, givenName: String, familyName: String) -> Unit,
    private val onChangeEmailClicked: () -> Unit,
    private val brandingColorSecondary: Color,
) {
    /**
     * showLoading and formMode are constructor vals, so a change to either reaches the screen only
     * through a new instance. The column and the dialog are emitted side by side so the dialog can
     * overlay whichever form is showing.
     */
    @Composable
    fun Content() {
        // Padding is applied before verticalScroll, so the 32 and 40 dp margins stay fixed and
        // only the inner content scrolls.
        Column(
            modifier =
                Modifier
                    .padding(horizontal = 32.dp, vertical = 40.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Each branch keys its LaunchedEffect on Unit, so its focus request runs once when
            // that branch enters composition. Switching formMode removes the old branch and starts
            // the new branch's effect.
            when (formMode) {
                OnboardingEmailLinkFormMode.REGISTER -> {
                    Text(
                        text = stringResource(R.string.MagicLinkNameInstructions),
                        modifier =
                            Modifier
                                .padding(bottom = 24.dp)
                                .fillMaxWidth(),
                        color = OnboardingColors.secondary,
                        fontSize = 17.sp,
                        lineHeight = 22.sp,
                    )
                    // Puts the current email into the confirmation string. Because
                    // emailInput.value is read here, this line recomposes whenever the email state
                    // changes.
                    Text(
                        text = stringResource(R.string.MagicLinkNewAccountEmailConfirm, emailInput.value),
                        modifier =
                            Modifier
                                .padding(bottom = 24.dp)
                                .fillMaxWidth(),
                        color = OnboardingColors.tertiary,
                        fontSize = 15.sp,
                        lineHeight = 22.sp,
                    )
                    // The given-name field carries registerFocusRequester, which the effect below
                    // focuses. It sets no imeAction, so only the family-name field offers a Send
                    // key.
                    OutlinedTextField(
                        value = givenNameInput.value,
                        onValueChange = registerGivenNameChanged(givenNameInput),
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(registerFocusRequester),
                        placeholder = { givenNamePlaceholder() },
                        keyboardOptions =
                            KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                            ),
                        singleLine = true,
                        colors =
                            OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = OnboardingColors.gray_100,
                                unfocusedContainerColor = OnboardingColors.gray_100,
                                cursorColor = OnboardingColors.primary,
                                focusedBorderColor = Color.Transparent,
                                unfocusedBorderColor = Color.Transparent,
                            ),
                    )
                    Spacer(Modifier.height(16.dp))
                    // The family-name field is where the register form is submitted. Its trailing
                    // icon and its Send key both go through helpers that receive all three input
                    // holders and onSendLinkAndRegisterClicked. The Send handler is built by
                    // registerDoneAction inside the onSend lambda and called at once, so it is
                    // created at send time from the holders' current contents.
                    OutlinedTextField(
                        value = familyNameInput.value,
                        onValueChange = registerFamilyNameChanged(familyNameInput),
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { familyNamePlaceholder() },
                        trailingIcon = {
                            registerTrailingIcon(
                                showLoading,
                                focusManager,
                                onSendLinkAndRegisterClicked,
                                emailInput,
                                givenNameInput,
                                familyNameInput,
                                brandingColorSecondary,
                            )
                        },
                        keyboardOptions =
                            KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Send,
                            ),
                        keyboardActions =
                            KeyboardActions(
                                onSend = {
                                    registerDoneAction(
                                        showLoading,
                                        focusManager,
                                        onSendLinkAndRegisterClicked,
                                        emailInput,
                                        givenNameInput,
                                        familyNameInput,
                                    )()
                                },
                            ),
                        singleLine = true,
                        colors =
                            OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = OnboardingColors.gray_100,
                                unfocusedContainerColor = OnboardingColors.gray_100,
                                cursorColor = OnboardingColors.primary,
                                focusedBorderColor = Color.Transparent,
                                unfocusedBorderColor = Color.Transparent,
                            ),
                    )
                    // The whole row is the tap target. changeEmailClicked is called during
                    // composition with that composition's showLoading value and
                    // onChangeEmailClicked, and it supplies the onClick.
                    Row(
                        modifier =
                            Modifier
                                .padding(top = 32.dp)
                                .fillMaxWidth()
                                .clickable(onClick = changeEmailClicked(showLoading, onChangeEmailClicked)),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The negative letterSpacing tightens this label slightly, relative to the
                        // other texts, which set none.
                        Text(
                            text = stringResource(R.string.OnboardingEmailLinkChangeEmail),
                            color = OnboardingColors.secondary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Normal,
                            letterSpacing = (-0.2).sp,
                            lineHeight = 20.sp,
                        )
                        // The arrow is decorative: a null contentDescription leaves only the text
                        // beside it for accessibility services. The AutoMirrored icon flips in
                        // right-to-left layouts.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                            contentDescription = null,
                            modifier = Modifier.padding(start = 6.dp).size(16.dp),
                            tint = OnboardingColors.secondary,
                        )
                    }
                    // LaunchedEffect runs after the composition is applied, so
                    // registerFocusRequester is already attached to the given-name field when
                    // focus is requested. A request made during composition would have no attached
                    // field to focus.
                    LaunchedEffect(Unit) {
                        requestRegisterFocus(registerFocusRequester)
                    }
                }
                OnboardingEmailLinkFormMode.RELOGIN -> {
                    // Unlike the other texts, which use the onboarding palette, this prompt takes
                    // its color from an Android color resource.
                    Text(
                        text = stringResource(R.string.MagicLinkReloginPromptInstructions),
                        modifier =
                            Modifier
                                .padding(bottom = 24.dp)
                                .fillMaxWidth(),
                        color = colorResource(R.color.MaterialPrimaryTextColor),
                        fontSize = 17.sp,
                        lineHeight = 22.sp,
                    )
                    // This is a plain read of the email state. The field below shows it, and
                    // reloginEmailChanged writes edits back into emailInput.
                    val emailDisplay = emailInput.value
                    // Of the three trailing-icon helpers, only this one also receives
                    // placeholderEmail. Submission goes through reloginDoneAction, which is built
                    // and invoked inside onSend the same way as in the register branch.
                    OutlinedTextField(
                        value = emailDisplay,
                        onValueChange = reloginEmailChanged(emailInput),
                        modifier = Modifier.fillMaxWidth().focusRequester(reloginFocusRequester),
                        placeholder = { reloginPlaceholder() },
                        trailingIcon = {
                            reloginTrailingIcon(
                                showLoading,
                                placeholderEmail,
                                focusManager,
                                onSendLinkClicked,
                                emailInput,
                                brandingColorSecondary,
                            )
                        },
                        keyboardOptions =
                            KeyboardOptions(
                                keyboardType = KeyboardType.Email,
                                imeAction = ImeAction.Send,
                            ),
                        keyboardActions =
                            KeyboardActions(
                                onSend = {
                                    reloginDoneAction(
                                        showLoading,
                                        focusManager,
                                        onSendLinkClicked,
                                        emailInput,
                                    )()
                                },
                            ),
                        singleLine = true,
                        colors =
                            OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = OnboardingColors.gray_100,
                                unfocusedContainerColor = OnboardingColors.gray_100,
                                cursorColor = OnboardingColors.primary,
                                focusedBorderColor = Color.Transparent,
                                unfocusedBorderColor = Color.Transparent,
                            ),
                    )
                    LaunchedEffect(Unit) {
                        if (emailInput.value.isBlank() && !placeholderEmail.isNullOrBlank()) {
                            // placeholderEmail is a private val, so the isNullOrBlank check above
                            // smart-casts it to a non-null String here.
                            emailInput.value = placeholderEmail
                        }
                        // Focus is requested after the pre-fill, so the field already shows the
                        // placeholder when it gains focus.
                        requestReloginFocus(reloginFocusRequester)
                    }
                }
                // Login shows no instructions text; the email field alone makes up the form.
                OnboardingEmailLinkFormMode.LOGIN -> {
                    // Both the Send key and the trailing icon submit through helpers given
                    // onSendLinkClicked and emailInput. loginSendLinkAction is built inside onSend
                    // and invoked immediately, so it reads the holder at send time.
                    OutlinedTextField(
                        value = emailInput.value,
                        onValueChange = loginEmailChanged(emailInput),
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(loginFocusRequester),
                        placeholder = { loginPlaceholder() },
                        trailingIcon = {
                            loginTrailingIcon(
                                showLoading,
                                focusManager,
                                onSendLinkClicked,
                                emailInput,
                                brandingColorSecondary,
                            )
                        },
                        keyboardOptions =
                            KeyboardOptions(
                                keyboardType = KeyboardType.Email,
                                imeAction = ImeAction.Send,
                            ),
                        keyboardActions =
                            KeyboardActions(
                                onSend = {
                                    loginSendLinkAction(showLoading, focusManager, onSendLinkClicked, emailInput)()
                                },
                            ),
                        singleLine = true,
                        colors =
                            OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = OnboardingColors.gray_100,
                                unfocusedContainerColor = OnboardingColors.gray_100,
                                cursorColor = OnboardingColors.primary,
                                focusedBorderColor = Color.Transparent,
                                unfocusedBorderColor = Color.Transparent,
                            ),
                    )
                    // Focuses the email field once the login branch is composed, so the user can
                    // start typing without tapping it first.
                    LaunchedEffect(Unit) {
                        requestLoginFocus(loginFocusRequester)
                    }
                }
                else -> {}
            }
            // imePadding gives this spacer the height of the on-screen keyboard inset. This lets
            // the scrollable column move its fields above the keyboard while it is open; with no
            // keyboard, the spacer has zero height.
            Spacer(Modifier.imePadding())
            // A fixed 48 dp gap stays below the content whether or not the keyboard is showing.
            Spacer(Modifier.height(48.dp))
        }
        // The dialog sits outside the Column, so it overlays the form instead of scrolling with
        // it. It exists only while this instance's showLoading is true.
        if (showLoading) {
            // Back presses and outside taps are disabled, so the dialog stays up until a new
            // instance is built with showLoading false. onDismissRequest is supplied by
            // dismissLoadingDialog.
            Dialog(
                onDismissRequest = dismissLoadingDialog(),
                properties =
                    DialogProperties(
                        dismissOnBackPress = false,
                        dismissOnClickOutside = false,
                    ),
            ) {
                // The dialog content receives brandingColorSecondary, the same color that is
                // passed to every trailing-icon helper.
                OnboardingLoadingDialogContent(brandingColorSecondary)
            }
        }
    }
}
