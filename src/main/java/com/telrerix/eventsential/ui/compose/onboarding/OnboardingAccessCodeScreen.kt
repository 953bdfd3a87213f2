/*
 * Renders the access-code onboarding step as a branded header, a back button and a white bottom
 * sheet holding the code entry, all stacked in one Box. The typed code lives in local remembered
 * state and is passed down to AccessCodeContent. That content reports each edit together with a
 * completion flag, and a complete value is forwarded to onCodeSubmitted. The caller owns the
 * loading flag, the input box colours and what happens after submission. A preview feeds in six
 * box colours drawn between the two branding colours.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors
import com.telrerix.eventsential.util.Tools

/**
 * The caller decides what to do with a submitted code; this composable keeps only the text typed
 * so far. The modifier is applied to the root Box rather than to the Scaffold.
 */
@Composable
fun OnboardingAccessCodeScreen(
    logoResource: Int?,
    logoUri: Uri?,
    useLogoScrim: Boolean,
    brandingColorPrimary: Color,
    brandingColorSecondary: Color,
    usePlainBackground: Boolean,
    inputBoxColors: Array<Color>,
    showLoading: Boolean,
    onCodeSubmitted: (String) -> Unit,
    onBackClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The value starts empty whenever the screen enters composition and is kept across
    // recompositions by remember.
    var accessCodeInput by remember { mutableStateOf("") }

    // The Scaffold's content padding is not applied to the Box. Only its top part is handed to the
    // header and the back button, so the bottom sheet stays anchored to the Box's bottom edge.
    Scaffold(
        contentWindowInsets = WindowInsets.safeDrawing,
        content = { padding ->
            Box(
                modifier = modifier
                    .fillMaxSize()
            ) {
                // The gradient runs from Offset.Zero to Offset.Infinite, a diagonal across the
                // whole header area. When both branding colours are equal, the gradient is a flat
                // colour and the white overlay flag is set.
                OnboardingHeader(
                    title = stringResource(R.string.OnboardingAccessCodeTitle),
                    logoResource = logoResource,
                    logoUri = logoUri,
                    useLogoScrim = useLogoScrim,
                    backgroundBrush = Brush.linearGradient(
                        colors = listOf(
                            brandingColorPrimary, brandingColorSecondary
                        ),
                        start = androidx.compose.ui.geometry.Offset.Zero,
                        end = androidx.compose.ui.geometry.Offset.Infinite,
                        tileMode = androidx.compose.ui.graphics.TileMode.Clamp
                    ),
                    usePlainBackground = usePlainBackground,
                    addWhiteBackgroundOverlay = brandingColorPrimary == brandingColorSecondary,
                    topPadding = padding.calculateTopPadding(),
                    modifier = Modifier.align(Alignment.TopCenter)
                )

                // Box draws its children in order, so placing the button after the header keeps it
                // on top of the header.
                OnboardingBackButton(
                    onBackClicked = onBackClicked,
                    modifier = Modifier.padding(top = padding.calculateTopPadding())
                )

                // The sheet is the last child, so it overlaps anything above it. Only its top
                // corners are rounded because it sits against the bottom edge.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter),
                    shape = RoundedCornerShape(
                        topEnd = 8.dp, topStart = 8.dp
                    ),
                    color = Color.White,
                    shadowElevation = 4.dp
                ) {
                    // The new value is stored before the completion check, so the field shows the
                    // full code even when submission starts.
                    AccessCodeContent(
                        showLoading = showLoading,
                        inputBoxColors = inputBoxColors,
                        accessCode = accessCodeInput,
                        onAccessCodeChanged = { newValue, isComplete ->
                            accessCodeInput = newValue
                            // Submit once the full code has been entered
                            if (isComplete) {
                                // The callback runs on every change that arrives with isComplete
                                // set. Editing an already complete code and completing it again
                                // submits a second time.
                                onCodeSubmitted(newValue)
                            }
                        },
                        onDone = {},
                        brandingColorSecondary = brandingColorSecondary
                    )
                }
            }
        })
}

/**
 * The six box colours come from Tools.getColorFromGradient between the two branding colours at
 * percent 0, 0.2, 0.4, 0.6, 0.8 and 1.
 */
@Preview
@Composable
private fun Preview(
    brandingPrimary: Color = OnboardingColors.green,
    brandingSecondary: Color = OnboardingColors.blue
) = OnboardingAccessCodeScreen(
    logoResource = R.drawable.engagefully_logo,
    logoUri = null,
    useLogoScrim = false,
    brandingColorPrimary = brandingPrimary,
    brandingColorSecondary = brandingSecondary,
    usePlainBackground = false,
    inputBoxColors = arrayOf(
        Tools.getColorFromGradient(
            colorA = brandingPrimary,
            colorB = brandingSecondary,
            percent = 0.0f
        ), Tools.getColorFromGradient(
            colorA = brandingPrimary,
            colorB = brandingSecondary,
            percent = 0.2f
        ), Tools.getColorFromGradient(
            colorA = brandingPrimary,
            colorB = brandingSecondary,
            percent = 0.4f
        ), Tools.getColorFromGradient(
            colorA = brandingPrimary,
            colorB = brandingSecondary,
            percent = 0.6f
        ), Tools.getColorFromGradient(
            colorA = brandingPrimary,
            colorB = brandingSecondary,
            percent = 0.8f
        ), Tools.getColorFromGradient(
            colorA = brandingPrimary,
            colorB = brandingSecondary,
            percent = 1f
        )
    ),
    showLoading = false,
    onCodeSubmitted = {},
    onBackClicked = {}
)
