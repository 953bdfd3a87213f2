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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.onboarding.OnboardingEmailLinkFormMode
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

/**
 * Email link screen: [Scaffold], [OnboardingHeader], [OnboardingBackButton]
 * (intercepted while [showLoading] is true), and a white sheet bottom [Surface] containing the content.
 *
 * @param formMode The form flow to show ([OnboardingEmailLinkFormMode]).
 * @param logoResource Drawable resource for the header logo, or `null`.
 * @param logoUri Header logo URI, or `null`.
 * @param useLogoScrim Forwarded to the header.
 * @param brandingColorPrimary Primary end of the header gradient.
 * @param brandingColorSecondary Second end of the header gradient; also passed to the content.
 * @param usePlainBackground Forwarded to the header plain-background branch.
 * @param showLoading When true, the back button is blocked; also passed to the content.
 * @param placeholderEmail Optional placeholder email.
 * @param onSendLinkClicked Invoked with the entered email to send a link.
 * @param onSendLinkAndRegisterClicked Invoked with the entered email and name fields to send a link and register.
 * @param onChangeEmailClicked Invoked when the user chooses to change the email.
 * @param onBackClicked Invoked through [OnboardingBackButton] when not loading.
 */
@Composable
@Suppress("LongMethod", "LongParameterList")
fun OnboardingEmailLinkGenerateScreen(
    formMode: OnboardingEmailLinkFormMode,
    logoResource: Int?,
    logoUri: Uri?,
    useLogoScrim: Boolean,
    brandingColorPrimary: Color,
    brandingColorSecondary: Color,
    usePlainBackground: Boolean,
    showLoading: Boolean,
    placeholderEmail: String?,
    onSendLinkClicked: (String) -> Unit,
    onSendLinkAndRegisterClicked: (String, String, String) -> Unit,
    onChangeEmailClicked: () -> Unit,
    onBackClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    val focusManager = LocalFocusManager.current
    // Each form mode has its own FocusRequester. remember keeps the same instance across
    // recompositions, so requests made by the content stay attached.
    val loginFocusRequester = remember { FocusRequester() }
    val registerFocusRequester = remember { FocusRequester() }
    val reloginFocusRequester = remember { FocusRequester() }
    val layoutDirection = LocalLayoutDirection.current
    // Field text is hoisted to this screen so it survives switching form modes inside the content.
    // remember keeps it across recomposition only, not across activity recreation.
    var emailInput by remember { mutableStateOf("") }
    var givenNameInput by remember { mutableStateOf("") }
    var familyNameInput by remember { mutableStateOf("") }

    // Only the top inset from contentPadding is applied, to the header and the back button. The
    // bottom inset is not applied here.
    Scaffold(
        contentWindowInsets = WindowInsets.safeDrawing
    ) { contentPadding ->
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Offset.Zero to Offset.Infinite runs the gradient diagonally across the header's full
            // bounds. When both branding colors are equal, the gradient is effectively solid, and
            // the header is told so through solidHeaderMatchesMdcWrapParent.
            OnboardingHeader(
                title = stringResource(R.string.OnboardingEmailLinkGenerateTitle),
                logoResource = logoResource,
                logoUri = logoUri,
                useLogoScrim = useLogoScrim,
                backgroundBrush = Brush.linearGradient(
                    listOf(brandingColorPrimary, brandingColorSecondary),
                    start = Offset.Zero,
                    end = Offset.Infinite,
                    tileMode = TileMode.Clamp
                ),
                usePlainBackground = usePlainBackground,
                addWhiteBackgroundOverlay = brandingColorPrimary == brandingColorSecondary,
                topPadding = contentPadding.calculateTopPadding(),
                modifier = Modifier.align(Alignment.TopCenter)
            )

            // The button stays visible while loading, but clicks are dropped so the user can't
            // leave during a pending send. Receiving the BoxScope lets it align itself within this
            // Box.
            OnboardingBackButton(
                onBackClicked = { if (!showLoading) onBackClicked() },
                modifier = Modifier.padding(top = contentPadding.calculateTopPadding())
            )

            // The sheet is aligned to the bottom and drawn after the header, so it overlaps the
            // header. Only its top corners are rounded.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                shape = RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp),
                color = Color.White,
                shadowElevation = 4.dp
            ) {
                // The content is stateless for text; every edit comes back through these lambdas
                // and writes the state above.
                OnboardingEmailLinkGenerateContent(
                    showLoading = showLoading,
                    formMode = formMode,
                    emailInput = emailInput,
                    givenNameInput = givenNameInput,
                    familyNameInput = familyNameInput,
                    onEmailChanged = { emailInput = it },
                    onGivenNameChanged = { givenNameInput = it },
                    onFamilyNameChanged = { familyNameInput = it },
                    loginFocusRequester = loginFocusRequester,
                    registerFocusRequester = registerFocusRequester,
                    reloginFocusRequester = reloginFocusRequester,
                    focusManager = focusManager,
                    placeholderEmail = placeholderEmail,
                    solidBrandingColorSecondary = brandingColorSecondary,
                    onSendLinkClicked = onSendLinkClicked,
                    onSendLinkAndRegisterClicked = onSendLinkAndRegisterClicked,
                    onChangeEmailClicked = onChangeEmailClicked
                )
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // Using distinct primary and secondary colors makes the preview render the gradient header
    // rather than the solid one.
    OnboardingEmailLinkGenerateScreen(
        formMode = OnboardingEmailLinkFormMode.RELOGIN,
        logoResource = R.drawable.engagefully_logo,
        logoUri = null,
        useLogoScrim = false,
        brandingColorPrimary = OnboardingColors.green,
        brandingColorSecondary = OnboardingColors.blue,
        usePlainBackground = false,
        showLoading = false,
        placeholderEmail = null,
        onSendLinkClicked = {},
        onSendLinkAndRegisterClicked = { _, _, _ -> },
        onChangeEmailClicked = {},
        onBackClicked = {}
    )
}
