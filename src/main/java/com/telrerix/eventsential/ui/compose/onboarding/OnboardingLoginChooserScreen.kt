/*
 * Lays out a login-method chooser as layers in a full-size Box: a branded header at the top, a
 * back button at the top start, an actions menu at the top end, and a white bottom sheet holding
 * three login buttons. The composable keeps no state of its own. Every label, method, colour and
 * flag comes from the caller, and each click or menu toggle goes back through a callback, so the
 * caller owns the menu's expanded state and the loading flag. When showLoading is true, a modal
 * dialog is drawn over everything and the user cannot dismiss it.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.onboarding.OnboardingLoginMethod
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

/**
 * The three method and label pairs are passed unchanged to the bottom sheet in primary, secondary,
 * tertiary order. logoResource and logoUri are both nullable and forwarded as they are, so this
 * function picks neither one.
 */
@Composable
fun OnboardingLoginChooserScreen(
    primaryButtonMethod: OnboardingLoginMethod,
    primaryButtonLabel: String,
    secondaryButtonMethod: OnboardingLoginMethod,
    secondaryButtonLabel: String,
    tertiaryButtonMethod: OnboardingLoginMethod,
    tertiaryButtonLabel: String,
    logoResource: Int?,
    logoUri: Uri?,
    useLogoScrim: Boolean,
    brandingColorPrimary: Color,
    brandingColorSecondary: Color,
    usePlainBackground: Boolean,
    isReloginPrompt: Boolean,
    showLoading: Boolean,
    isActionsMenuExpanded: Boolean,
    onLoginMethodClicked: (OnboardingLoginMethod) -> Unit,
    onActionsMenuVisibilityChanged: (Boolean) -> Unit,
    onPrivacyPolicyClicked: () -> Unit,
    onBackClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Scaffold is given the safe-drawing insets, so contentPadding carries the system bar and
    // cutout sizes. Only its top value is used, to push the header contents, back button and menu
    // below them. The bottom sheet gets no inset padding.
    Scaffold(
        contentWindowInsets = WindowInsets.safeDrawing,
    ) { contentPadding ->
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The same relogin flag also sets the sheet's dark-background mode further down, so
            // one flag keeps the title and the sheet in step.
            val headerTitle = if (isReloginPrompt) {
                stringResource(R.string.ReloginPromptChooserTitle)
            } else {
                stringResource(R.string.OnboardingChooserTitle)
            }

            // The two branding colours form a linear gradient. When they are equal, for example
            // both green, the gradient is one flat colour and addWhiteBackgroundOverlay becomes
            // true. The back button and menu are drawn after the header in the same Box, so they
            // sit on top of it.
            OnboardingHeader(
                title = headerTitle,
                logoResource = logoResource,
                logoUri = logoUri,
                useLogoScrim = useLogoScrim,
                backgroundBrush = Brush.linearGradient(
                    colors = listOf(brandingColorPrimary, brandingColorSecondary),
                ),
                usePlainBackground = usePlainBackground,
                addWhiteBackgroundOverlay = brandingColorPrimary == brandingColorSecondary,
                topPadding = contentPadding.calculateTopPadding(),
                modifier = Modifier.align(Alignment.TopCenter),
            )

            // It has no align modifier, so it takes the Box's TopStart default and gets only the
            // top inset.
            OnboardingBackButton(
                onBackClicked = onBackClicked,
                modifier = Modifier.padding(top = contentPadding.calculateTopPadding()),
            )

            // The actions menu offers one login route, the Engagefully account (e-mail and
            // password), so its callback always reports USERNAME_PASSWORD. The wrapper is
            // remembered against onLoginMethodClicked and is rebuilt only when that callback changes.
            OnboardingLoginChooserActions(
                isActionsMenuExpanded = isActionsMenuExpanded,
                onActionsMenuVisibilityChanged = onActionsMenuVisibilityChanged,
                onPrivacyPolicyClicked = onPrivacyPolicyClicked,
                onEngagefullyAccountClicked = remember(onLoginMethodClicked) { UsernamePasswordLoginClick(onLoginMethodClicked) },
                modifier = Modifier.align(Alignment.TopEnd)
                    .padding(top = contentPadding.calculateTopPadding())
                    .padding(end = 8.dp),
            )

            // The sheet is drawn after the header and anchored to the bottom edge, so it overlaps
            // the header wherever the two meet. Only its top corners are rounded.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                color = Color.White,
                shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
                shadowElevation = 4.dp,
            ) {
                OnboardingLoginChooserContent(
                    usesDarkBackground = isReloginPrompt,
                    primaryButtonMethod = primaryButtonMethod,
                    brandingColorPrimary = brandingColorPrimary,
                    brandingColorSecondary = brandingColorSecondary,
                    onLoginMethodClicked = onLoginMethodClicked,
                    secondaryButtonMethod = secondaryButtonMethod,
                    tertiaryButtonMethod = tertiaryButtonMethod,
                    primaryButtonLabel = primaryButtonLabel,
                    secondaryButtonLabel = secondaryButtonLabel,
                    tertiaryButtonLabel = tertiaryButtonLabel,
                )
            }

            // Back press and outside taps are both turned off and onDismissRequest does nothing,
            // so the dialog stays until the caller sets showLoading back to false.
            if (showLoading) {
                Dialog(
                    onDismissRequest = { },
                    properties = DialogProperties(
                        dismissOnBackPress = false,
                        dismissOnClickOutside = false,
                    ),
                ) {
                    // Only the secondary branding colour is passed to the dialog content.
                    OnboardingLoadingDialogContent(brandingColorSecondary = brandingColorSecondary)
                }
            }
        }
    }
}

/**
 * Sample values for the IDE preview: no-op callbacks, loading off, menu closed, and a bundled logo
 * with logoUri set to null.
 */
@Preview
@Composable
private fun Preview() {
    OnboardingLoginChooserScreen(
        primaryButtonMethod = OnboardingLoginMethod.ORGANIZATION_LOGIN,
        primaryButtonLabel = "Sign in with ORGNAME",
        secondaryButtonMethod = OnboardingLoginMethod.EMAIL_LINK,
        secondaryButtonLabel = "Email Me a Link",
        tertiaryButtonMethod = OnboardingLoginMethod.ACCESS_CODE,
        tertiaryButtonLabel = "I've Received an Access Code",
        logoResource = R.drawable.engagefully_logo,
        logoUri = null,
        useLogoScrim = false,
        brandingColorPrimary = OnboardingColors.green,
        brandingColorSecondary = OnboardingColors.blue,
        usePlainBackground = false,
        isReloginPrompt = false,
        showLoading = false,
        isActionsMenuExpanded = false,
        onLoginMethodClicked = {},
        onActionsMenuVisibilityChanged = {},
        onPrivacyPolicyClicked = {},
        onBackClicked = {},
    )
}
