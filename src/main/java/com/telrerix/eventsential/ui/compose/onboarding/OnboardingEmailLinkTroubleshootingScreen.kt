/*
 * Draws the screen shown when an emailed sign-in link fails. It layers a branded header, a back
 * button and a white bottom sheet inside a Box that fills the Scaffold. The two branding colors
 * feed both the header gradient and the try-again button, so both show the same blend. Button taps
 * go straight to the caller's callbacks, and only the top safe-drawing inset is used, to keep the
 * header and back button below the system bars.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

/**
 * The caller's modifier is applied only to the outer Box; every child starts from a fresh
 * Modifier, so outside sizing or padding affects the whole layout rather than one part.
 */
@Composable
fun OnboardingEmailLinkTroubleshootingScreen(
    logoResource: Int?,
    logoUri: Uri?,
    useLogoScrim: Boolean,
    brandingColorPrimary: Color,
    brandingColorSecondary: Color,
    usePlainBackground: Boolean,
    onTryAgainClicked: () -> Unit,
    onBackClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    Scaffold(
        contentWindowInsets = WindowInsets.safeDrawing
    ) { contentPadding ->
        Box(
            modifier = modifier.fillMaxSize()
        ) {
            // Box children are drawn in declaration order, so the header is the bottom layer, the
            // back button sits over it, and the sheet sits over both. addWhiteBackgroundOverlay is
            // true only when the two branding colors are equal, that is, when the gradient would
            // be one flat color.
            OnboardingHeader(
                title = stringResource(R.string.OnboardingEmailLinkTroubleshootingTitle),
                logoResource = logoResource,
                logoUri = logoUri,
                useLogoScrim = useLogoScrim,
                backgroundBrush = Brush.linearGradient(listOf(brandingColorPrimary, brandingColorSecondary)),
                usePlainBackground = usePlainBackground,
                addWhiteBackgroundOverlay = brandingColorPrimary == brandingColorSecondary,
                topPadding = contentPadding.calculateTopPadding(),
                modifier = Modifier.align(Alignment.TopCenter)
            )

            // Gets the same top inset as the header so it lines up with the header content and
            // stays clear of the status bar.
            OnboardingBackButton(
                onBackClicked = onBackClicked,
                modifier = Modifier.padding(top = contentPadding.calculateTopPadding())
            )

            // Anchored to the bottom and only as tall as its content, so the header above stays
            // visible unless the text grows large.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
                color = Color.White,
                shadowElevation = 4.dp
            ) {
                // Padding comes before verticalScroll, so the 32 dp and 40 dp margins stay fixed
                // while only the inner content scrolls when it does not fit.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 32.dp, vertical = 40.dp)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.OnboardingEmailLinkTroubleshootingInstructions),
                        modifier = Modifier
                            .padding(bottom = 24.dp)
                            .fillMaxWidth(),
                        color = OnboardingColors.secondary,
                        fontSize = 17.sp,
                        lineHeight = 22.sp
                    )

                    // The background modifier paints the gradient in the button's own 4 dp shape,
                    // and the transparent container color lets that gradient show through instead
                    // of the theme fill.
                    Button(
                        onClick = onTryAgainClicked,
                        modifier = Modifier
                            .background(
                                brush = Brush.linearGradient(
                                    listOf(brandingColorPrimary, brandingColorSecondary)
                                ),
                                shape = RoundedCornerShape(4.dp)
                            )
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(4.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                        content = OnboardingEmailLinkTroubleshootingScreenLambdas.tryAgainLabel
                    )

                    // Adds 48 dp below the button inside the scrolling area; with the column's 40
                    // dp bottom padding, that gives 88 dp in all.
                    Spacer(Modifier.height(48.dp))
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview() {
    // Two different colors preview the gradient rather than the flat-color overlay case, and both
    // callbacks do nothing.
    OnboardingEmailLinkTroubleshootingScreen(
        logoResource = R.drawable.engagefully_logo,
        logoUri = null,
        useLogoScrim = false,
        brandingColorPrimary = OnboardingColors.green,
        brandingColorSecondary = OnboardingColors.blue,
        usePlainBackground = false,
        onTryAgainClicked = {},
        onBackClicked = {}
    )
}
