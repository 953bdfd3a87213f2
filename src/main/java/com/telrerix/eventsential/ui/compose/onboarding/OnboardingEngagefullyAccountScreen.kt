/*
 * Builds the onboarding account screen: a branded header, a back button, and a white bottom sheet
 * holding the sign-in form. Email and password text live in state remembered here. The state
 * objects themselves are passed to the form content together with the focus manager,
 * onSubmitClicked and the secondary branding color. Loading and email-error flags come from the
 * caller. The screen only forwards them, except that showLoading also blocks the back action.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

@Composable
fun OnboardingEngagefullyAccountScreen(
    logoResource: Int?,
    logoUri: Uri?,
    useLogoScrim: Boolean,
    brandingColorPrimary: Color,
    brandingColorSecondary: Color,
    usePlainBackground: Boolean,
    showEmailError: Boolean,
    showLoading: Boolean,
    onSubmitClicked: (username: String, password: String) -> Unit,
    onBackClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    val focusManager = LocalFocusManager.current
    // Remembered so typed text survives recomposition; the MutableState holders, not their current
    // strings, go to the form so it can both read and write them.
    val emailInput = remember { mutableStateOf("") }
    val passwordInput = remember { mutableStateOf("") }

    // With safeDrawing insets, contentPadding carries the top system inset, and its top value
    // offsets both the header and the back button.
    Scaffold(
        contentWindowInsets = WindowInsets.safeDrawing
    ) { contentPadding ->
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            OnboardingHeader(
                title = stringResource(R.string.OnboardingEngagefullyAccountTitle),
                logoResource = logoResource,
                logoUri = logoUri,
                useLogoScrim = useLogoScrim,
                backgroundBrush = Brush.linearGradient(
                    colors = listOf(
                        brandingColorPrimary,
                        brandingColorSecondary
                    ),
                    start = Offset.Zero,
                    end = Offset.Infinite,
                    tileMode = TileMode.Clamp
                ),
                usePlainBackground = usePlainBackground,
                addWhiteBackgroundOverlay = brandingColorPrimary == brandingColorSecondary,
                topPadding = contentPadding.calculateTopPadding(),
                modifier = Modifier.align(Alignment.TopCenter)
            )

            OnboardingBackButton(
                onBackClicked = { if (!showLoading) onBackClicked() },
                modifier = Modifier
                    .padding(top = contentPadding.calculateTopPadding())
            )

            // Declared after the header, so the Box draws it on top at the bottom edge; only its
            // top corners are rounded.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
                color = Color.White,
                shadowElevation = 4.dp,
            ) {
                OnboardingEngagefullyAccountScreenContent(
                    showLoading = showLoading,
                    showEmailError = showEmailError,
                    emailInput = emailInput,
                    focusManager = focusManager,
                    passwordInput = passwordInput,
                    onSubmitClicked = onSubmitClicked,
                    brandingColorSecondary = brandingColorSecondary
                )
            }
        }
    }
}

/**
 * The green-to-blue colors differ, so the overlay flag is false here, and no loading or error is
 * shown.
 */
@Preview
@Composable
private fun Preview() {
    OnboardingEngagefullyAccountScreen(
        showLoading = false,
        showEmailError = false,
        onSubmitClicked = { _, _ -> },
        onBackClicked = {},
        logoResource = R.drawable.engagefully_logo,
        logoUri = null,
        useLogoScrim = false,
        brandingColorPrimary = OnboardingColors.green,
        brandingColorSecondary = OnboardingColors.blue,
        usePlainBackground = false
    )
}
