/*
 * Renders a white, raised card that shows a contact person linked to an account. An optional logo,
 * title and help text sit above the person, and a full-width action button sits below. Every value
 * comes from parameters; the card holds no state and reports only the button tap, through
 * onManageClicked. The avatar is a remote photo when a URL is given, otherwise a circle in the
 * branding color with initials. The same branding color tints the contact icons and the button.
 */
package com.telrerix.eventsential.ui.compose.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.account.DisplayPerson
import com.telrerix.eventsential.ui.compose.placeholders.placeholderPainter
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors
import java.util.UUID

/**
 * Each optional string removes its own section when null. Email, phone and website are also
 * treated as absent when blank, whereas logoUrl, title and helpText still render when blank.
 */
@Composable
fun AccountLinkedProfileCard(
    sourceId: Long,
    title: String?,
    helpText: String?,
    logoUrl: String?,
    person: DisplayPerson,
    email: String?,
    phone: String?,
    websiteUrl: String?,
    buttonLabel: String,
    brandingColor: Color,
    onManageClicked: () -> Unit
) {
    // The top padding sits outside the Surface, so it spaces this card from whatever is above it
    // rather than padding the card's content.
    Surface(
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(4.dp),
        color = Color.White,
        shadowElevation = 4.dp
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .fillMaxWidth()
        ) {

            // --- Header Logo ---
            if (logoUrl != null) {
                // The logo is scaled with Fit inside a fixed 60dp height and centered. Unlike the
                // avatar it has no placeholder or error painter, so nothing is drawn while it
                // loads or if it fails.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(logoUrl)
                        .build(),
                    contentDescription = stringResource(R.string.OnboardingLogoContentDescription),
                    modifier = Modifier
                        .height(60.dp)
                        .align(Alignment.CenterHorizontally),
                    contentScale = ContentScale.Fit
                )

                // With a logo, 16dp separates it from the title. Without one, the 8dp spacer below
                // adds to the column's 12dp top padding, giving 20dp above the title.
                Spacer(modifier = Modifier.height(16.dp))

            } else {
                Spacer(modifier = Modifier.height(8.dp))
            }

            // --- Title of Card ---
            if (title != null) {
                // Centered across the full width, whereas the help text below is left-aligned and
                // only as wide as it needs.
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = OnboardingColors.secondary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            }

            // --- Text explaining Card ---
            if (helpText != null) {
                // The 12dp top padding applies even when the title is null, so the help text then
                // sits 12dp below the header spacer.
                Text(
                    text = helpText,
                    modifier = Modifier.padding(top = 12.dp),
                    color = OnboardingColors.tertiary,
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                    letterSpacing = (-0.2).sp
                )

            }

            // --- Person Info ---

            Row(
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                // A blank photo URL is treated like a missing one, so an empty string falls
                // through to the initials circle instead of starting an image request.
                if (!person.photoUrl.isNullOrBlank()) {

                    // Placeholder and error use the same painter, so a slow or broken photo shows
                    // that painter in the same 60dp circle rather than an empty gap. Crop fills
                    // the circle without letterboxing.
                    AsyncImage(
                        model = coil.request.ImageRequest.Builder(LocalContext.current)
                            .data(person.photoUrl)
                            .crossfade(true)
                            .build(),
                        contentDescription = person.uiName,
                        modifier = Modifier
                            .size(60.dp)
                            .clip(CircleShape),
                        placeholder = placeholderPainter(),
                        error = placeholderPainter(),
                        contentScale = ContentScale.Crop
                    )

                } else {

                    // Clipping comes before the background, so the branding color is painted only
                    // inside the circle.
                    Box(
                        modifier = Modifier
                            .size(60.dp)
                            .clip(CircleShape)
                            .background(brandingColor),
                        contentAlignment = Alignment.Center
                    ) {
                        // fillMaxSize followed by wrapContentHeight(CenterVertically) lets the
                        // text measure its own height and centers it vertically in the 60dp box.
                        // TextAlign.Center handles the horizontal axis.
                        Text(
                            text = person.uiInitials,
                            modifier = Modifier.fillMaxSize().wrapContentHeight(Alignment.CenterVertically),
                            color = Color.White,
                            fontSize = 20.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                // Name, email and icons are stacked 16dp to the right of the avatar. The outer Row
                // aligns them to its top edge.
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp)
                ) {
                    Text(
                        text = person.uiName,
                        color = OnboardingColors.primary,
                        fontSize = 17.sp,
                        lineHeight = 22.sp
                    )


                    // Email is the only contact value shown as text; phone and website appear only
                    // as icons.
                    if (!email.isNullOrBlank()) {
                        Text(
                            text = email,
                            color = OnboardingColors.secondary,
                            fontSize = 13.sp,
                            letterSpacing = (-0.2).sp,
                            lineHeight = 18.sp
                        )

                    }

                    //  Contact Icons Row
                    Row(modifier = Modifier.padding(top = 6.dp)) {
                        // Each icon appears only when its value is non-blank, in the fixed order
                        // email, phone, website, each with 8dp trailing padding. The icons have no
                        // click handling here. If all three values are blank the Row is empty, but
                        // its 6dp top padding still takes space.
                        if (!email.isNullOrBlank()) {
                            Icon(
                                imageVector = ImageVector.vectorResource(R.drawable.account_email),
                                contentDescription = stringResource(R.string.SocialProfileEmail),
                                modifier = Modifier
                                    .padding(end = 8.dp)
                                    .size(16.dp),
                                tint = brandingColor
                            )
                        }

                        if (!phone.isNullOrBlank()) {
                            Icon(
                                imageVector = ImageVector.vectorResource(R.drawable.account_phone),
                                contentDescription = stringResource(R.string.SocialProfilePhone),
                                modifier = Modifier
                                    .padding(end = 8.dp)
                                    .size(16.dp),
                                tint = brandingColor
                            )
                        }

                        if (!websiteUrl.isNullOrBlank()) {
                            Icon(
                                imageVector = ImageVector.vectorResource(R.drawable.account_web),
                                contentDescription = stringResource(R.string.SocialProfileWebsite),
                                modifier = Modifier
                                    .padding(end = 8.dp)
                                    .size(16.dp),
                                tint = brandingColor
                            )
                        }
                    }

                }
            }

            // --- Manage Button ---
            Button(
                onClick = onManageClicked,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(containerColor = brandingColor),
            ) {
                // The label is always white, whatever brandingColor is passed, so its contrast
                // depends on that color.
                Text(
                    text = buttonLabel,
                    color = Color.White
                )
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // photoUrl and logoUrl are null, so the preview shows the initials circle and the 8dp header
    // spacer. All three contact values are non-blank, so every icon is drawn.
    AccountLinkedProfileCard(
        sourceId = 1,
        title = stringResource(R.string.MyAccountEventProfileCardTitle),
        helpText = stringResource(R.string.MyAccountEventProfileHelpTextNoConversations),
        logoUrl = null,
        person = DisplayPerson(
            id = UUID.randomUUID().toString(),
            givenName = "Beáta",
            familyName = "Jovanović",
            title = "Account Manager",
            companyName = "RD Mobile Heavy Industries",
            photoUrl = null,
        ),
        email = "beata@example.com",
        phone = "555-123-4567",
        websiteUrl = "https://example.com/example-website-url",
        buttonLabel = stringResource(R.string.MyAccountDefaultManageLabel),
        brandingColor = OnboardingColors.blue,
        onManageClicked = { },
    )
}
