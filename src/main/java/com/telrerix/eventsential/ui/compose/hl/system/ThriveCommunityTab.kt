/*
 * Renders a Community tab as one full-size Box with three layers drawn in order: a faint mirrored
 * watermark at the bottom end, a scrolling column with an optional header, welcome text and up to
 * three link rows, and an optional login block pinned to the bottom. The two Booleans show or hide
 * the header and the login block, and the nullable strings show or hide the welcome text and each
 * link row. The URL strings are only checked for presence; a tap calls the matching no-argument
 * callback, so the caller decides what to open. The only state created here is the column's
 * remembered scroll position.
 */
package com.telrerix.eventsential.ui.compose.hl.system

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.ui.compose.theme.quicksandFamily
import com.telrerix.eventsential.util.Extensions

/**
 * Builds the UI for Thrive's Community tab.
 *
 * @param showHeader Whether to show the Community header above the tab content.
 */
@Composable
fun ThriveCommunityTab(
    welcomeText: String?,
    privacyPolicyUrl: String?,
    termsAndConditionsUrl: String?,
    communityGuidelinesUrl: String?,
    showLoginButton: Boolean,
    showHeader: Boolean,
    orgBrandingColor: Color,
    communityBrandingColor: Color,
    onLoginClicked: () -> Unit,
    onPrivacyClicked: () -> Unit,
    onTermsClicked: () -> Unit,
    onGuidelinesClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The watermark is decorative and tinted with the organization's branding color.
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // Drawn first so the other Box children paint over it; scaleX of -1 mirrors the drawable
        // about its own center, alpha 0.15 keeps it faint, and SrcAtop applies the tint only where
        // the drawable already has pixels, so its shape stays the same.
        Image(
            painter = painterResource(R.drawable.engagefullynext_empty_community),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(start = 16.dp)
                .graphicsLayer { scaleX = -1f },
            alpha = 0.15f,
            colorFilter = ColorFilter.tint(
                color = orgBrandingColor,
                blendMode = BlendMode.SrcAtop
            )
        )
        // Adds the 16dp side margins for the text, links and login block, but not for the
        // watermark, which is a sibling outside this Box.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxSize()
        ) {
            // The 72dp bottom padding leaves scrollable space at the end of the list, so its last
            // rows can scroll above the pinned bottom area instead of staying under it.
            Column(
                modifier = Modifier
                    .padding(bottom = 72.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header is optional.
                if (showHeader) {
                    // A fixed 56dp gap above the header title; when showHeader is false, both the
                    // gap and the title are left out and the content starts at the top edge.
                    Spacer(modifier = Modifier.height(56.dp))
                    Text(
                        text = stringResource(R.string.EngagefullyNextTabCommunity),
                        fontFamily = quicksandFamily,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 24.sp
                    )
                }
                // Welcome content is skipped when it is null, blank or "null".
                if (!Extensions.isNullOrBlankOrStrNull(welcomeText)) {
                    // The non-null assertion depends on the check above returning true for null,
                    // so that this branch runs only with a real string; the 24dp top padding
                    // separates the text from the header or from the top edge.
                    Text(
                        text = welcomeText!!,
                        modifier = Modifier
                            .padding(top = 24.dp),
                        color = ThriveColors.secondary,
                        fontSize = 16.sp,
                        lineHeight = 22.sp
                    )
                }
                // This gap is always added, even when the welcome text is hidden, so the first
                // link row never touches the content above it.
                Spacer(modifier = Modifier.height(16.dp))
                // Link rows are shown only when their URLs are present.
                if (!Extensions.isNullOrBlankOrStrNull(privacyPolicyUrl)) {
                    // Privacy Policy
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The whole full-width row is the tap target, not just the icon or
                                // label, and no URL is passed; the callback must already know
                                // which address to use.
                                onPrivacyClicked()
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Each of the three link icons is sized to 24dp and tinted with
                        // communityBrandingColor, while the watermark uses orgBrandingColor, so
                        // the two brand colors can differ on one screen.
                        Image(
                            painter = painterResource(R.drawable.key_duo),
                            contentDescription = stringResource(R.string.ThriveCommunityTabPrivacy),
                            modifier = Modifier
                                .size(24.dp),
                            colorFilter = ColorFilter.tint(
                                color = communityBrandingColor,
                                blendMode = BlendMode.SrcAtop
                            )
                        )
                        // The 16dp top and bottom padding on the label sets the row height,
                        // roughly one text line plus 32dp, which is taller than the 24dp icon.
                        Text(
                            text = stringResource(R.string.ThriveCommunityTabPrivacy),
                            modifier = Modifier
                                .padding(start = 16.dp, top = 16.dp, bottom = 16.dp)
                                .fillMaxWidth()
                        )
                    }
                }
                // Checked separately from the privacy row, so any mix of the three rows can
                // appear, always in the order privacy, terms, guidelines.
                if (!Extensions.isNullOrBlankOrStrNull(termsAndConditionsUrl)) {
                    // Terms and Conditions
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Like the privacy row, this passes no URL; the caller must
                                // resolve the terms address itself.
                                onTermsClicked()
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Uses the same size and tint rules as the other link icons, so only the
                        // drawable and the label string change between rows.
                        Image(
                            painter = painterResource(R.drawable.link_duo),
                            contentDescription = stringResource(R.string.ThriveCommunityTabTerms),
                            modifier = Modifier
                                .size(24.dp),
                            colorFilter = ColorFilter.tint(
                                color = communityBrandingColor,
                                blendMode = BlendMode.SrcAtop
                            )
                        )
                        Text(
                            text = stringResource(R.string.ThriveCommunityTabTerms),
                            modifier = Modifier
                                .padding(start = 16.dp, top = 16.dp, bottom = 16.dp)
                                .fillMaxWidth()
                        )
                    }
                }
                // The last optional row; if all three URL checks fail, the column ends after the
                // welcome text and the 16dp spacer.
                if (!Extensions.isNullOrBlankOrStrNull(communityGuidelinesUrl)) {
                    // Community Guidelines
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Like the other rows, this passes no URL; the caller must resolve
                                // the guidelines address itself.
                                onGuidelinesClicked()
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Image(
                            painter = painterResource(R.drawable.message_duo),
                            contentDescription = stringResource(R.string.ThriveCommunityTabGuidelines),
                            modifier = Modifier
                                .size(24.dp),
                            colorFilter = ColorFilter.tint(
                                color = communityBrandingColor,
                                blendMode = BlendMode.SrcAtop
                            )
                        )
                        Text(
                            text = stringResource(R.string.ThriveCommunityTabGuidelines),
                            modifier = Modifier
                                .padding(start = 16.dp, top = 16.dp, bottom = 16.dp)
                                .fillMaxWidth()
                        )
                    }
                }
            }
            // This block is a later child of the inner Box, so where it overlaps the scrolling
            // column it is drawn on top and does not scroll with the list.
            if (showLoginButton) {
                // Pinned at BottomCenter and lifted 64dp from the bottom edge; because it is not
                // inside the scroll container, it stays in place while the links scroll.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 64.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The caption text is a fixed string resource, unlike the welcome text above,
                    // so it shows whenever the login block is shown.
                    Text(
                        text = stringResource(R.string.ThriveCommunityTabEnterCaption),
                        modifier = Modifier.padding(top = 24.dp),
                        color = ThriveColors.secondary,
                        fontSize = 16.sp,
                        lineHeight = 22.sp
                    )
                    // The CTA uses the community branding color.
                    val colors = ButtonDefaults.buttonColors(containerColor = communityBrandingColor)
                    // fillMaxWidth stretches the button across the full padded width of the inner
                    // Box, and onLoginClicked is passed straight through as the click handler.
                    Button(
                        onClick = onLoginClicked,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth(),
                        colors = colors
                    ) {
                        // The label is built by a separate composable inside the button's content
                        // lambda.
                        thriveCommunityLoginLabel()
                    }
                }
            }
        }
    }
}

/**
 * --------------------------------------------------------------------------------
 * Preview section
 * --------------------------------------------------------------------------------
 */
//region Preview
@Preview(
    showBackground = true,
    showSystemUi = false,
    widthDp = 360,
    heightDp = 780
)
/**
 * The 360×780dp frame with a background lets the long welcome text push the links toward the login
 * block, so the scroll and overlay layout can be checked.
 */
@Composable
private fun Preview() {
    // Every optional branch is on here: header, welcome text, all three link rows and the login
    // block, each with one shared branding color and callbacks that do nothing.
    ThriveCommunityTab(
        welcomeText = "Configurable welcome content from client. Limited to 600 characters, no HTML. Lorem ipsum dolor sit amet, consectetur adipiscing elit. Pellentesque auctor convallis nisi, at faucibus metus fringilla non. Vestibulum libero neque, consectetur at pellentesque at, porttitor id nulla. Integer eget faucibus risus. Donec gravida orci ut nisl vestibulum, vitae dictum tortor vestibulum. Aliquam ullamcorper imperdiet elementum. Nullam suscipit, leo in porta viverra, odio nunc accumsan ante, quis suscipit odio ante nec lectus. Nihil ineptias Latine comparat.",
        privacyPolicyUrl = "https://www.example.com",
        termsAndConditionsUrl = "https://www.example.com",
        communityGuidelinesUrl = "https://www.example.com",
        showLoginButton = true,
        showHeader = true,
        orgBrandingColor = ThriveColors.fakeBrandingColor,
        communityBrandingColor = ThriveColors.fakeBrandingColor,
        onLoginClicked = {},
        onPrivacyClicked = {},
        onTermsClicked = {},
        onGuidelinesClicked = {}
    )
}
//endregion
