/*
 * Renders a read-only profile screen for one person. A Scaffold supplies a top bar with a back
 * button and an Edit text action, and its body is a scrolling column with the avatar, name,
 * optional email, optional bio and a contact section. All data arrives as parameters, and every
 * tap is passed back to the caller through the on…Clicked lambdas, so the only state kept here is
 * the remembered scroll position. When hideEmail is false, the email appears twice: once under the
 * name and once as a contact row. brandingColor tints the avatar fallback, the Edit label and
 * every contact icon.
 */
package com.telrerix.eventsential.ui.compose.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import com.telrerix.eventsential.model.account.DisplayPerson
import com.telrerix.eventsential.model.account.ProfileExternalIdentityRow
import com.telrerix.eventsential.ui.compose.account.component.AccountContactRow
import com.telrerix.eventsential.ui.compose.placeholders.placeholderPainter
import com.telrerix.eventsential.ui.compose.theme.quicksandFamily
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import java.util.UUID

/**
 * bio, website and phone are checked with isNullOrBlankOrStrNull before showing, while
 * person.photoUrl is checked with plain isNullOrBlank. The modifier parameter is applied to the
 * inner Column, not to the Scaffold.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountEventProfileScreen(
    person: DisplayPerson,
    email: String,
    bio: String?,
    website: String?,
    phone: String?,
    externalIdentities: List<ProfileExternalIdentityRow>,
    hideEmail: Boolean,
    brandingColor: Color,
    onWebsiteClicked: (String) -> Unit,
    onPhoneClicked: (String) -> Unit,
    onEmailClicked: (String) -> Unit,
    onExternalIdentityClicked: (ProfileExternalIdentityRow) -> Unit,
    onEditClicked: () -> Unit,
    onBackClicked: () -> Unit,
    modifier: Modifier = Modifier
) {

    // With safeDrawing as the content insets, paddingValues carries the system bar and top bar
    // heights. Only its top and bottom values are used below, and the sides get a fixed 16.dp
    // instead.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                },
                navigationIcon = {
                    IconButton(onClick = onBackClicked) {
                    }
                },
                actions = {
                    TextButton(onClick = onEditClicked) {
                        // The label is coloured explicitly with brandingColor so it matches the
                        // back icon, whose colour comes from navigationIconContentColor.
                        Text(
                            text = stringResource(R.string.MenuItemEdit),
                            color = brandingColor
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.White,
                    scrolledContainerColor = Color.White,
                    navigationIconContentColor = brandingColor,
                    titleContentColor = OnboardingColors.primary,
                    actionIconContentColor = brandingColor
                )
            )
        },
        contentWindowInsets = WindowInsets.safeDrawing
    ) { paddingValues ->
        Column(
            modifier = modifier
                .background(color = Color.White)
                .padding(
                    top = paddingValues.calculateTopPadding(),
                    start = 16.dp,
                    end = 16.dp,
                    bottom = paddingValues.calculateBottomPadding()
                )
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // Profile Picture
            val hasPhoto = !person.photoUrl.isNullOrBlank()
            // This chooses between a remote photo and an initials circle. Both are 120.dp, clipped
            // to a circle and centred, so the layout below starts at the same height either way.
            if (hasPhoto) {
                // The same placeholder painter is used while loading and after a failure, so a bad
                // URL still leaves a filled circle rather than an empty gap. Crop scales the image
                // to cover the whole square before the circle clip, so the avatar has no letterbox
                // bars.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(person.photoUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = person.uiName,
                    modifier = Modifier
                        .size(120.dp)
                        .clip(CircleShape)
                        .align(Alignment.CenterHorizontally),
                    placeholder = placeholderPainter(),
                    error = placeholderPainter(),
                    contentScale = ContentScale.Crop
                )
            } else {
                // Fallback avatar when there is no photo URL: a brandingColor disc with the
                // person's initials in white.
                Box(
                    modifier = Modifier
                        .size(120.dp)
                        .clip(CircleShape)
                        .background(brandingColor)
                        .align(Alignment.CenterHorizontally),
                    contentAlignment = Alignment.Center
                ) {
                    // fillMaxSize followed by wrapContentHeight(CenterVertically) centres the
                    // measured text vertically inside the 120.dp box, while TextAlign.Center
                    // handles the horizontal centring.
                    Text(
                        text = person.uiInitials,
                        color = Color.White,
                        fontSize = 36.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxSize()
                            .wrapContentHeight(Alignment.CenterVertically)
                    )
                }
            }

            // Name
            Text(
                text = person.uiName,
                color = OnboardingColors.primary,
                fontSize = 22.sp,
                lineHeight = 28.sp,
                letterSpacing = (-0.2).sp,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally)
            )

            // Email (if not hidden)
            if (!hideEmail) {
                // This sits directly under the name with no top padding, and it is controlled by
                // the same hideEmail flag as the email contact row further down.
                Text(
                    text = email,
                    color = OnboardingColors.secondary,
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                    letterSpacing = (-0.2).sp,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                )
            }

            // Bio
            if (!bio.isNullOrBlankOrStrNull()) {
                // The 32.dp top padding separates the bio block from the name and email. It only
                // appears when there is bio text to show.
                Text(
                    text = stringResource(R.string.EngagefullyNextMyAccountBioHeader),
                    color = OnboardingColors.tertiary,
                    fontSize = 17.sp,
                    lineHeight = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = quicksandFamily,
                    modifier = Modifier.padding(top = 32.dp)
                )
                // The bio is shown as given and wraps over as many lines as needed. The column
                // scrolls, so long text is not cut off.
                Text(
                    text = bio,
                    color = OnboardingColors.primary,
                    fontSize = 17.sp,
                    lineHeight = 22.sp,
                    letterSpacing = (-0.2).sp,
                    modifier = Modifier.padding(top = 8.dp)
                )
            }

            // Contact Info
            val hasContactInfo = !website.isNullOrBlankOrStrNull() || !phone.isNullOrBlankOrStrNull() || !hideEmail || externalIdentities.isNotEmpty()

            // hasContactInfo combines the same four conditions that guard the rows below, so the
            // header never appears without at least one row. For example, if website is blank,
            // phone is null, hideEmail is true and the identity list is empty, the whole section
            // including the header is skipped.
            if (hasContactInfo) {
                Text(
                    text = stringResource(R.string.EngagefullyNextMyAccountContactInfoHeader),
                    color = OnboardingColors.tertiary,
                    fontSize = 17.sp,
                    lineHeight = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = quicksandFamily,
                    modifier = Modifier.padding(top = 32.dp, bottom = 8.dp)
                )

                // The click lambda captures the website value that passed the check, so
                // onWebsiteClicked receives exactly the text that is displayed.
                if (!website.isNullOrBlankOrStrNull()) {
                    AccountContactRow(
                        iconId = R.drawable.account_link,
                        value = website,
                        iconColor = brandingColor,
                        onClick = { onWebsiteClicked(website) },
                        caption = null
                    )
                }
                // Like the website row, this has no caption, and it hands the displayed phone
                // string to onPhoneClicked.
                if (!phone.isNullOrBlankOrStrNull()) {
                    AccountContactRow(
                        iconId = R.drawable.account_phone,
                        value = phone,
                        iconColor = brandingColor,
                        onClick = { onPhoneClicked(phone) },
                        caption = null
                    )
                }
                // This is the only contact row with a fixed caption, taken from a string resource
                // marking the address as primary.
                if (!hideEmail) {
                    AccountContactRow(
                        iconId = R.drawable.account_email,
                        value = email,
                        iconColor = brandingColor,
                        caption = stringResource(R.string.ProfileEmailPrimary),
                        onClick = { onEmailClicked(email) }
                    )
                }

                // Rows are added one per identity, in list order, after the built-in rows. A null
                // iconId is passed on as 0, and the whole row object goes to
                // onExternalIdentityClicked so the caller can use fields such as url.
                for (identity in externalIdentities) {
                    AccountContactRow(
                        iconId = identity.iconId ?: 0,
                        value = identity.value,
                        iconColor = brandingColor,
                        onClick = { onExternalIdentityClicked(identity) },
                        caption = identity.caption
                    )
                }
            }
        }
    }
}

/**
 * Preview with every optional field filled in and hideEmail set to false, so the photo branch, bio
 * and all contact rows render. The person id is a fresh random UUID on each render.
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    // All callbacks are no-ops because the preview only shows the layout.
    AccountEventProfileScreen(
        person = DisplayPerson(
            id = UUID.randomUUID().toString(),
            givenName = "Beáta",
            familyName = "Jovanović",
            title = "Account Manager",
            companyName = "RD Mobile Heavy Industries",
            photoUrl = "https://example.com"
        ),
        email = "beata@example.com",
        bio = "This is a test bio lorem ipsum dolor sit amet consectetur adipiscing elit.",
        website = "https://example.com",
        phone = "555-123-4567",
        externalIdentities = listOf(
            ProfileExternalIdentityRow(
                iconId = R.drawable.account_web,
                value = "@exampleHandle",
                caption = "Twitter",
                url = "https://example.com"
            )
        ),
        hideEmail = false,
        brandingColor = OnboardingColors.blue,
        onWebsiteClicked = {},
        onPhoneClicked = {},
        onEmailClicked = {},
        onExternalIdentityClicked = {},
        onEditClicked = {},
        onBackClicked = {}
    )
}
