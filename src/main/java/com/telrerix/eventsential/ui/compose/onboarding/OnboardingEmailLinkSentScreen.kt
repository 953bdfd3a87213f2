/*
 * Renders the onboarding step that asks the user to check their inbox, showing instructions that
 * include the given email address, three actions and a back button. It keeps no state of its own
 * apart from scroll position, and every tap is passed to a caller-supplied callback. The Scaffold
 * supplies safe-drawing insets, and its top value offsets both the header and the back button. A
 * Box stacks three children in declaration order: the header at the top, the back button over it,
 * and a white bottom sheet holding a scrollable column of text and actions.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

/**
 * Stateless: navigation and email handling belong to the caller through the four callbacks.
 * logoResource, logoUri and useLogoScrim are only forwarded to OnboardingHeader. The modifier is
 * applied to the inner Box, not to the Scaffold.
 */
@Composable
fun OnboardingEmailLinkSentScreen(
    emailAddress: String,
    @DrawableRes logoResource: Int?,
    logoUri: Uri?,
    useLogoScrim: Boolean,
    brandingColorPrimary: Color,
    brandingColorSecondary: Color,
    usePlainBackground: Boolean,
    onOpenEmailAppClicked: () -> Unit,
    onAccessCodeClicked: () -> Unit,
    onDidntReceiveEmailClicked: () -> Unit,
    onBackClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // WindowInsets.safeDrawing makes innerPadding cover system bars and display cutouts. Only its
    // top value is read below, by the header and back button; the bottom sheet is aligned to the
    // Box bottom with no inset padding.
    Scaffold(
        contentWindowInsets = WindowInsets.safeDrawing
    ) { innerPadding ->
        Box(
            modifier = modifier.fillMaxSize()
        ) {
            // The header gradient runs from primary to secondary; Brush.linearGradient with
            // default offsets goes from the top-left corner toward the bottom-right.
            // addWhiteBackgroundOverlay is true only when both branding colors are equal, for
            // example green and green, which would otherwise give a flat single-color gradient.
            OnboardingHeader(
                title = stringResource(id = R.string.OnboardingEmailLinkSentTitle),
                logoResource = logoResource,
                logoUri = logoUri,
                useLogoScrim = useLogoScrim,
                backgroundBrush = Brush.linearGradient(listOf(brandingColorPrimary, brandingColorSecondary)),
                usePlainBackground = usePlainBackground,
                addWhiteBackgroundOverlay = brandingColorPrimary == brandingColorSecondary,
                topPadding = innerPadding.calculateTopPadding(),
                modifier = Modifier.align(Alignment.TopCenter)
            )
            // Declared after the header so the Box draws it on top. The same top padding keeps it
            // below the status bar or cutout.
            OnboardingBackButton(
                onBackClicked = onBackClicked,
                modifier = Modifier.padding(top = innerPadding.calculateTopPadding())
            )
            // Only the top corners are rounded because the sheet sits flush with the bottom edge.
            // With tonalElevation 0 the white color is not tinted, and the 4dp shadow separates
            // the sheet from the header. No height is set, so the sheet wraps its content.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 4.dp,
            ) {
                // Padding is applied before verticalScroll, so the 32dp and 40dp margins stay
                // fixed while the content scrolls inside them. Both buttons below draw their fill
                // with a background modifier and use a transparent containerColor so that fill
                // shows through. The same 4dp shape is used in both places so the fill and the
                // ripple line up.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 32.dp, vertical = 40.dp)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Instructions
                    Text(
                        text = stringResource(R.string.OnboardingEmailLinkSentInstructions, emailAddress),
                        modifier = Modifier
                            .padding(bottom = 24.dp)
                            .fillMaxWidth(),
                        color = OnboardingColors.secondary,
                        fontSize = 17.sp,
                        lineHeight = 22.sp
                    )

                    // Primary branded-gradient CTA — "Open Email App"
                    Button(
                        onClick = onOpenEmailAppClicked,
                        modifier = Modifier
                            .background(
                                brush = Brush.linearGradient(listOf(brandingColorPrimary, brandingColorSecondary)),
                                shape = RoundedCornerShape(4.dp)
                            )
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(4.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                        content = OnboardingEmailLinkSentScreenLambdas.openEmailLabel
                    )

                    // Secondary gray CTA — "Access Code"
                    Button(
                        onClick = onAccessCodeClicked,
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .background(brush = SolidColor(OnboardingColors.gray_125), shape = RoundedCornerShape(4.dp))
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(4.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                        content = OnboardingEmailLinkSentScreenLambdas.accessCodeLabel
                    )

                    // "Didn't receive email" link with arrow
                    Row(
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .fillMaxWidth()
                            .clickable(onClick = onDidntReceiveEmailClicked),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Negative letter spacing of -0.2sp slightly tightens this label. Because
                        // the Row fills the width and is clickable, a tap on the text, the arrow
                        // or the empty space beside them all call onDidntReceiveEmailClicked.
                        Text(
                            text = stringResource(R.string.OnboardingEmailLinkSentDidntReceiveEmail),
                            color = OnboardingColors.secondary,
                            fontWeight = FontWeight.Normal,
                            fontSize = 15.sp,
                            letterSpacing = (-0.2).sp,
                            lineHeight = 20.sp
                        )
                        // contentDescription is null because the text next to it already carries
                        // the meaning for accessibility. The AutoMirrored icon flips direction in
                        // right-to-left layouts.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 6.dp)
                                .size(16.dp),
                            tint = OnboardingColors.secondary
                        )
                    }

                    // Adds 48dp of space inside the scrolled content, on top of the column's 40dp
                    // bottom padding.
                    Spacer(modifier = Modifier.height(48.dp))
                }
            }
        }
    }
}

/**
 * The white preview background matches the sheet color.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun Preview() {
    // Sample arguments with no-op callbacks; modifier keeps its default.
    OnboardingEmailLinkSentScreen(
        emailAddress = "email@example.com",
        logoResource = R.drawable.engagefully_logo,
        logoUri = null,
        useLogoScrim = false,
        brandingColorPrimary = OnboardingColors.green,
        brandingColorSecondary = OnboardingColors.blue,
        usePlainBackground = false,
        onOpenEmailAppClicked = {},
        onAccessCodeClicked = {},
        onDidntReceiveEmailClicked = {},
        onBackClicked = {}
    )
}
