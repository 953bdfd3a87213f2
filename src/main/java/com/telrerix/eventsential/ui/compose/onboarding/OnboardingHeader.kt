/*
 * Draws a full-screen onboarding header made of a layered background, a logo and a title.
 * OnboardingHeader stacks its layers in one Box, in this order: the caller's brush, an optional
 * white wash, an optional faint decorative vector, and then a column holding the logo and title.
 * Logo chooses the image source and loads it with Coil's AsyncImage. The two previews cover a
 * resource logo over a decorated gradient, and a Uri logo on a white scrim over a plain
 * background.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

/**
 * topPadding only shifts the decorative vector, and the logo and title column stays at a fixed
 * 128dp. If logoResource and logoUri are both null, the logo Box is empty and has no height, so
 * the title sits 24dp below the column top instead of 136dp.
 */
@Composable
fun OnboardingHeader(
    title: String,
    logoResource: Int?,
    logoUri: Uri?,
    useLogoScrim: Boolean,
    backgroundBrush: Brush,
    usePlainBackground: Boolean,
    addWhiteBackgroundOverlay: Boolean,
    topPadding: Dp,
    modifier: Modifier = Modifier,
) {
    // Children of a Box are drawn in declaration order, so each later layer paints over the
    // earlier ones.
    Box(modifier = modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundBrush)
        )

        // The gradient runs from Offset.Zero to Offset.Infinite, which Compose resolves to the
        // top-left and bottom-right of the drawn area. White therefore fades diagonally to
        // transparent, and alpha 0.3 caps the wash at 30% opacity.
        if (addWhiteBackgroundOverlay) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                Color.White,
                                Color.Transparent
                            ),
                            start = Offset.Zero,
                            end = Offset.Infinite,
                            tileMode = TileMode.Clamp
                        ),
                        alpha = 0.3f
                    )
            )
        }

        // The vector has a fixed 483 by 808dp size that does not depend on the screen, and it is
        // centered horizontally. Padding comes after the size modifiers, so it shrinks the drawing
        // area inside that box. For example, topPadding 32dp gives a 56dp inset and leaves 752dp
        // of height for the image.
        if (!usePlainBackground) {
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.onboarding_parallax_icons),
                contentDescription = null,
                modifier = Modifier
                    .width(483.dp)
                    .height(808.dp)
                    .alpha(0.3f)
                    .align(Alignment.TopCenter)
                    .padding(top = topPadding + 24.dp)
            )
        }

        // The 128dp top offset is independent of topPadding, so the logo and title do not move
        // with the decorative layer.
        Column(
            modifier = Modifier
                .padding(top = 128.dp)
                .fillMaxWidth()
                .align(Alignment.TopCenter),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box {
                // With the scrim, the 16dp padding sits inside the 224 by 112dp size. The logo is
                // fitted into 192 by 80dp on a white rounded card of the full size. Without the
                // scrim, the logo gets the whole 224 by 112dp.
                if (useLogoScrim) {
                    Surface(
                        shape = RoundedCornerShape(4.dp),
                        color = Color.White,
                        shadowElevation = 4.dp,
                    ) {
                        Logo(
                            logoResource,
                            logoUri,
                            modifier = Modifier
                                .width(224.dp)
                                .height(112.dp)
                                .padding(16.dp),
                        )
                    }
                } else {
                    Logo(
                        logoResource,
                        logoUri,
                        modifier = Modifier
                            .width(224.dp)
                            .height(112.dp)
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = title,
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.2).sp,
                lineHeight = 28.sp
            )
        }
    }
}

/**
 * A drawable resource id takes priority when both sources are given, and with neither source
 * nothing is emitted. ContentScale.Fit keeps the aspect ratio inside the given bounds.
 */
@Composable
private fun Logo(
    logoResource: Int?,
    logoUri: Uri?,
    modifier: Modifier = Modifier,
) {
    if (logoResource != null) {
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(logoResource)
                .build(),
            contentDescription = stringResource(R.string.OnboardingLogoContentDescription),
            modifier = modifier,
            contentScale = ContentScale.Fit
        )
    } else if (logoUri != null) {
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(logoUri)
                .build(),
            contentDescription = stringResource(R.string.OnboardingLogoContentDescription),
            modifier = modifier,
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Shows a drawable logo without a scrim over a green-to-blue gradient, with the decorative vector
 * visible and no white wash.
 */
@Preview
@Composable
private fun PreviewEngagefully() {
    OnboardingHeader(
        title = "Let's Get You Signed In",
        logoResource = R.drawable.engagefully_logo,
        logoUri = null,
        useLogoScrim = false,
        backgroundBrush = Brush.linearGradient(
            colors = listOf(
                OnboardingColors.green,
                OnboardingColors.blue
            ),
            start = Offset.Zero,
            end = Offset.Infinite,
            tileMode = TileMode.Clamp
        ),
        usePlainBackground = false,
        addWhiteBackgroundOverlay = false,
        topPadding = 32.dp
    )
}

/**
 * Shows a Uri logo on the white scrim over a uniform red brush, with the white wash on and the
 * decorative vector hidden.
 */
@Preview
@Composable
private fun PreviewOrganization() {
    OnboardingHeader(
        title = "Let's Get You Signed In",
        logoResource = null,
        logoUri = Uri.parse("https://example.com/test-logo-url"),
        useLogoScrim = true,
        backgroundBrush = Brush.linearGradient(
            colors = listOf(
                Color.Red,
                Color.Red
            ),
            start = Offset.Zero,
            end = Offset.Infinite,
            tileMode = TileMode.Clamp
        ),
        usePlainBackground = true,
        addWhiteBackgroundOverlay = true,
        topPadding = 32.dp
    )
}
