/*
 * Renders an external-login onboarding screen. A branded header, a back button and a
 * bottom-anchored white form sheet are layered in one full-size Box. The screen holds the text of
 * up to four form fields as its own state. It passes each value and its setter down to
 * OnboardingExternalLoginForm. It reports them to the caller only when the form submits. Loading,
 * conflict and every error flag come in from the caller, so validation and the request itself
 * happen outside this code.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.onboarding.OnboardingExternalFormField
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

/**
 * Stateful wrapper around the form. Each field's label, keyboard type, visibility and required
 * flag arrive as OnboardingExternalFormField values. The typed text stays local until submit.
 * Branding colours feed both the header gradient and the form. The caller must recompose with new
 * showLoading, conflictMessage and error flags to reflect the outcome of onSubmitClicked.
 */
@Composable
fun OnboardingExternalLoginScreen(
    usernameField: OnboardingExternalFormField,
    passwordField: OnboardingExternalFormField,
    generic1Field: OnboardingExternalFormField,
    generic2Field: OnboardingExternalFormField,
    instructions: String?,
    logoResource: Int?,
    logoUri: Uri?,
    useLogoScrim: Boolean,
    title: String,
    brandingColorPrimary: Color,
    brandingColorSecondary: Color,
    usePlainBackground: Boolean,
    showLoading: Boolean,
    conflictMessage: String?,
    showUsernameRequiredError: Boolean,
    showPasswordRequiredError: Boolean,
    showGeneric1RequiredError: Boolean,
    showGeneric2RequiredError: Boolean,
    showWrongCredentialsError: Boolean,
    onSubmitClicked: (String, String, String, String) -> Unit,
    onOpenEmailAppClicked: () -> Unit,
    onAccessCodeClicked: () -> Unit,
    onBackClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Passed to the form so its fields can move or clear focus; this screen does not use it
    // directly.
    val focusManager = LocalFocusManager.current
    // The four inputs start empty and are kept with remember, so they survive recomposition while
    // the screen stays in composition. Each setter lambda below writes back into one of these
    // variables, which triggers recomposition of the form with the new text.
    var usernameInput by remember { mutableStateOf("") }
    var passwordInput by remember { mutableStateOf("") }
    var generic1Input by remember { mutableStateOf("") }
    var generic2Input by remember { mutableStateOf("") }

    // The safeDrawing insets give the padding value. Only its top part is read here, to push the
    // header content and back button below the status bar or cutout.
    Scaffold(contentWindowInsets = WindowInsets.safeDrawing) { padding ->
        Box(modifier = modifier.fillMaxSize()) {
            // The header draws a linear gradient from the primary to the secondary branding
            // colour. When both colours are equal the gradient is flat. For example, primary and
            // secondary both set to the same blue yield no visible blend. In that case
            // addWhiteBackgroundOverlay is passed as true.
            OnboardingHeader(
                title = title,
                logoResource = logoResource,
                logoUri = logoUri,
                useLogoScrim = useLogoScrim,
                backgroundBrush =
                    Brush.linearGradient(
                        colors = listOf(brandingColorPrimary, brandingColorSecondary)
                    ),
                usePlainBackground = usePlainBackground,
                addWhiteBackgroundOverlay = brandingColorPrimary == brandingColorSecondary,
                topPadding = padding.calculateTopPadding(),
                modifier = Modifier.align(Alignment.TopCenter),
            )
            // Drawn after the header in the same Box, so it sits above the header at the top-start
            // corner.
            OnboardingBackButton(
                // Back navigation is ignored while a request is in progress
                onBackClicked = { if (!showLoading) onBackClicked() },
                modifier = Modifier.padding(top = padding.calculateTopPadding()),
            )
            // Added last, so it draws over the bottom of the header. It is aligned to the bottom,
            // with rounded top corners only, and its height comes from the form's content.
            Surface(
                modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
                color = Color.White,
                shadowElevation = 4.dp,
                content = {
                    OnboardingExternalLoginForm(
                        showLoading = showLoading,
                        conflictMessage = conflictMessage,
                        brandingColorPrimary = brandingColorPrimary,
                        brandingColorSecondary = brandingColorSecondary,
                        onOpenEmailAppClicked = onOpenEmailAppClicked,
                        onAccessCodeClicked = onAccessCodeClicked,
                        showWrongCredentialsError = showWrongCredentialsError,
                        usernameField = usernameField,
                        showUsernameRequiredError = showUsernameRequiredError,
                        passwordField = passwordField,
                        generic1Field = generic1Field,
                        generic2Field = generic2Field,
                        showPasswordRequiredError = showPasswordRequiredError,
                        showGeneric1RequiredError = showGeneric1RequiredError,
                        showGeneric2RequiredError = showGeneric2RequiredError,
                        instructions = instructions,
                        usernameInput = usernameInput,
                        onUsernameInputChanged = { usernameInput = it },
                        passwordInput = passwordInput,
                        focusManager = focusManager,
                        onPasswordInputChanged = { passwordInput = it },
                        onSubmitClicked = {
                            onSubmitClicked.invoke(
                                usernameInput,
                                passwordInput,
                                generic1Input,
                                generic2Input,
                            )
                        },
                        generic1Input = generic1Input,
                        onGeneric1InputChanged = { generic1Input = it },
                        generic2Input = generic2Input,
                        onGeneric2InputChanged = { generic2Input = it },
                    )
                },
            )
        }
    }
}

/**
 * Preview of the idle state: all four fields visible, only email and password required, and no
 * loading, conflict or error shown.
 */
@ThemePreviews
@Composable
private fun Preview() {
    // logoUri is null here, so the bundled drawable is the only logo source supplied. Every
    // callback is a no-op, so submitting in the preview has no effect beyond local text state.
    OnboardingExternalLoginScreen(
        usernameField =
            OnboardingExternalFormField(
                label = "Email",
                keyboardType = OnboardingExternalFormField.KeyboardType.EMAIL,
                isVisible = true,
                isRequired = true,
            ),
        passwordField =
            OnboardingExternalFormField(
                label = "Password",
                keyboardType = OnboardingExternalFormField.KeyboardType.DEFAULT,
                isVisible = true,
                isRequired = true,
            ),
        generic1Field =
            OnboardingExternalFormField(
                label = "Generic 1",
                keyboardType = OnboardingExternalFormField.KeyboardType.DEFAULT,
                isVisible = true,
                isRequired = false,
            ),
        generic2Field =
            OnboardingExternalFormField(
                label = "Generic 2",
                keyboardType = OnboardingExternalFormField.KeyboardType.DEFAULT,
                isVisible = true,
                isRequired = false,
            ),
        instructions = "These are some test instructions",
        logoResource = R.drawable.engagefully_logo,
        logoUri = null,
        useLogoScrim = false,
        title = "Sign in with ORGNAME",
        brandingColorPrimary = OnboardingColors.green,
        brandingColorSecondary = OnboardingColors.blue,
        usePlainBackground = false,
        showLoading = false,
        conflictMessage = null,
        showUsernameRequiredError = false,
        showPasswordRequiredError = false,
        showGeneric1RequiredError = false,
        showGeneric2RequiredError = false,
        showWrongCredentialsError = false,
        onSubmitClicked = { _, _, _, _ -> },
        onOpenEmailAppClicked = {},
        onAccessCodeClicked = {},
        onBackClicked = {},
    )
}
