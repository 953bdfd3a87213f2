/*
 * Draws a white, raised card that stacks an optional logo, an optional title, optional help text
 * and a full-width button inside one Column, so the on-screen order follows the order of the
 * blocks in the code. Each optional block is drawn only when its argument is non-null. The card
 * keeps no state of its own, and each click goes straight to the caller's lambda.
 */
package com.telrerix.eventsential.ui.compose.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

/**
 * Full-width card prompting the user to link a profile source.
 *
 * [brandingColor] drives the button color. [logoUrl], [title] and [helpText] are optional;
 * pass null to hide them. [buttonLabel] is passed in already resolved.
 */
@Composable
fun AccountUnlinkedProfileCard(
    sourceId: Long,
    title: String?,
    helpText: String?,
    logoUrl: String?,
    buttonLabel: String,
    brandingColor: Color,
    onLinkClicked: () -> Unit
) {
    // The 16dp top padding sits outside the rounded, shadowed surface, so stacked cards are spaced
    // apart and each shadow stays visible.
    Surface(
        modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
        shape = RoundedCornerShape(4.dp),
        color = Color.White,
        shadowElevation = 4.dp
    ) {
        // Alignment.Start is the default for every child. The logo overrides it with its own align
        // modifier, and the title overrides it by filling the width and centering its text.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The content description comes from a fixed string resource, so every logo gets the
            // same accessibility label whatever its URL.
            if (logoUrl != null) {
                // Centered logo above the text content.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(logoUrl)
                        .build(),
                    contentDescription = stringResource(id = R.string.OnboardingLogoContentDescription),
                    modifier = Modifier
                        .height(60.dp)
                        .align(Alignment.CenterHorizontally),
                    contentScale = ContentScale.Fit
                )
                // With a logo, content starts 12dp padding + 60dp image + 16dp = 88dp below the
                // card's inner top edge. Without one, it starts 12 + 8 = 20dp down.
                Spacer(modifier = Modifier.height(16.dp))
            } else {
                // No logo: only a small top gap.
                Spacer(modifier = Modifier.height(8.dp))
            }

            // The title has no spacing of its own. When helpText is null, the button sits directly
            // under the title.
            if (title != null) {
                // Centered heading above the help text.
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = OnboardingColors.secondary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            }

            // This text has no fillMaxWidth, so it follows the column's Start alignment rather
            // than centering like the title. Its 12dp vertical padding provides the gap before the
            // button.
            if (helpText != null) {
                // Smaller explanatory text between the title and the button.
                Text(
                    text = helpText,
                    modifier = Modifier.padding(vertical = 12.dp),
                    color = OnboardingColors.tertiary,
                    fontSize = 13.sp,
                    letterSpacing = (-0.2).sp,
                    lineHeight = 18.sp
                )
            }

            // The button spans the column's width minus 16dp of padding on each side. Only its
            // container color follows brandingColor.
            Button(
                onClick = onLinkClicked,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = brandingColor
                )
            ) {
                // The label is always white, so a light brandingColor leaves it with little
                // contrast.
                Text(text = buttonLabel, color = Color.White)
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun Preview() {
    // Passing logoUrl = null shows the no-logo branch with its 8dp gap. The string arguments fill
    // the resource placeholders.
    AccountUnlinkedProfileCard(
        sourceId = 1L,
        title = stringResource(id = R.string.MyAccountOrgProfileCardTitle, "Association Center"),
        helpText = stringResource(id = R.string.MyAccountOrgProfileHelpText, "Association Center"),
        logoUrl = null,
        buttonLabel = stringResource(id = R.string.MyAccountDefaultLinkLabel),
        brandingColor = OnboardingColors.blue,
        onLinkClicked = {}
    )
}
