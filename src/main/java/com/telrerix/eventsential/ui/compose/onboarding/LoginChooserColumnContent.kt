/*
 * Builds the onboarding login chooser as a vertically scrolling column with up to three login
 * controls in a fixed order: a gradient primary button, a gray secondary button and a
 * text-with-arrow tertiary row. Each control appears only when its method is not DISABLED, and any
 * click passes that control's method to onLoginMethodClicked, which is the only link back to the
 * caller. If all three methods are DISABLED, the column holds just the optional relogin text and
 * the trailing spacers.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.onboarding.OnboardingLoginMethod
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

/**
 * Two controls given the same method both report that same value, so the caller cannot tell which
 * one was tapped.
 */
@Composable
internal fun LoginChooserColumnContent(
    isReloginPrompt: Boolean,
    primaryButtonMethod: OnboardingLoginMethod,
    brandingColorPrimary: ULong,
    brandingColorSecondary: ULong,
    onLoginMethodClicked: (method: OnboardingLoginMethod) -> Unit,
    secondaryButtonMethod: OnboardingLoginMethod,
    tertiaryButtonMethod: OnboardingLoginMethod,
    primaryButtonLabel: String,
    secondaryButtonLabel: String,
    tertiaryButtonLabel: String
) {
    // Padding is applied before verticalScroll, so the 32dp and 40dp insets stay fixed around the
    // viewport while the content scrolls inside them.
    Column(
        modifier = Modifier
            .padding(horizontal = 32.dp, vertical = 40.dp)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The instruction text comes from a string resource, while all three button labels are
        // plain strings supplied by the caller.
        if (isReloginPrompt) {
            Text(
                text = stringResource(R.string.ReloginPromptChooserInstructions),
                color = OnboardingColors.secondary,
                fontWeight = FontWeight.Normal,
                fontSize = 17.sp,
                letterSpacing = (-0.2).sp,
                lineHeight = 22.sp,
                modifier = Modifier
                    .padding(bottom = 24.dp)
            )
        }

        // The branding ULongs go to Compose's Color(ULong) constructor, so they must already be
        // Compose packed color values, not ARGB ints.
        if (primaryButtonMethod != OnboardingLoginMethod.DISABLED) {
            // The container color is transparent so that the gradient drawn by the background
            // modifier behind the button shows through. Both use the same 4dp rounded shape so
            // their corners match.
            Button(
                onClick = { onLoginMethodClicked(primaryButtonMethod) },
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent
                ),
                modifier = Modifier
                    .background(
                        brush = Brush.linearGradient(
                            listOf(
                                Color(brandingColorPrimary),
                                Color(brandingColorSecondary)
                            )
                        ),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .fillMaxWidth()
            ) {
                PrimaryButtonContent(primaryButtonLabel)
            }
        }

        // Here padding comes before background, so the 16dp gap above the button stays outside the
        // gray fill. The gap is present even when the primary button is hidden.
        if (secondaryButtonMethod != OnboardingLoginMethod.DISABLED) {
            Button(
                onClick = { onLoginMethodClicked(secondaryButtonMethod) },
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent
                ),
                modifier = Modifier
                    .padding(top = 16.dp)
                    .background(
                        brush = SolidColor(OnboardingColors.gray_125),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .fillMaxWidth()
            ) {
                SecondaryButtonContent(secondaryButtonLabel)
            }
        }

        // Padding is applied before clickable, so the 32dp gap above the row does not respond to
        // taps. The row's tap area spans the full width, not just the text and arrow.
        if (tertiaryButtonMethod != OnboardingLoginMethod.DISABLED) {
            Row(
                modifier = Modifier
                    .padding(top = 32.dp)
                    .fillMaxWidth()
                    .clickable(
                        onClick = { onLoginMethodClicked(tertiaryButtonMethod) }
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = tertiaryButtonLabel,
                    color = OnboardingColors.secondary,
                    fontWeight = FontWeight.Normal,
                    fontSize = 15.sp,
                    letterSpacing = (-0.2).sp,
                    lineHeight = 20.sp
                )
                // The description is null because the label beside it already carries the meaning,
                // so accessibility services skip the arrow.
                Icon(
                    imageVector = Icons.AutoMirrored.Default.ArrowForward,
                    contentDescription = null,
                    tint = OnboardingColors.secondary,
                    modifier = Modifier.padding(start = 6.dp).size(16.dp)
                )
            }
        }

        // This spacer takes the height of the on-screen keyboard insets, so the scrollable content
        // grows and can scroll clear of the keyboard.
        Spacer(Modifier.imePadding())
        // A fixed 48dp gap at the end keeps the last control away from the bottom edge when
        // scrolled fully.
        Spacer(Modifier.height(48.dp))
    }
}
