package com.telrerix.eventsential.ui.compose.account

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.account.DisplayPerson
import com.telrerix.eventsential.model.account.EventProfileCard
import com.telrerix.eventsential.model.account.LinkedOrgIdentityProfileCard
import com.telrerix.eventsential.model.account.OrgIdentityProfileCard
import com.telrerix.eventsential.model.account.ParcelableOrgIdentity
import com.telrerix.eventsential.model.account.UnlinkedOrgIdentityProfileCard
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors
import com.telrerix.eventsential.ui.compose.theme.quicksandFamily
import java.util.UUID

// Content of the "log in" button
internal val logInButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.OnboardingLogInButton),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        color = Color.White,
        fontSize = 18.sp
    )
}

@Composable
fun MyAccountScreen(title: String,
                    isLoggedIn: Boolean,
                    eventProfileCard: EventProfileCard?,
                    orgProfileCards: List<OrgIdentityProfileCard?>,
                    orgLabel: String,
                    hasFailedToFetchIdentities: Boolean,
                    brandingColor: Color,
                    showLoading: Boolean,
                    isActionsMenuExpanded: Boolean,
                    onEventProfileCardClicked: () -> Unit,
                    onOrgIdentityCardClicked: (orgIdentityCard: OrgIdentityProfileCard) -> Unit,
                    onActionsMenuVisibilityChanged: (expanded: Boolean) -> Unit,
                    onPreferencesClicked: () -> Unit,
                    onLoginClicked: () -> Unit,
                    onLogoutClicked: () -> Unit,
                    modifier: Modifier = Modifier) {
    // The safeDrawing insets come back as contentPadding. Only its top and bottom values are used,
    // and the horizontal margin is a fixed 16dp instead.
    Scaffold (
        contentWindowInsets = WindowInsets.safeDrawing) { contentPadding ->
        if (isLoggedIn && ! showLoading) {
            // The background is set before the padding, so the white fills the padded margins too.
            // The scroll is added last, so the padding stays outside the scrolling area.
            Column (
                modifier = modifier
                    .background(Color.White)
                    .padding(horizontal = 16.dp)
                    .padding(top = contentPadding.calculateTopPadding(),
                        bottom = contentPadding.calculateBottomPadding())
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())) {

                Row (modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically) {
                    // A blank title, whether empty or only whitespace, falls back to the default
                    // resource string.
                    Text(
                        text = title.ifBlank {
                            stringResource(R.string.MyAccountTitle)
                        },
                        color = colorResource(R.color.MaterialPrimaryTextColor),
                        fontSize = 24.sp,
                        fontFamily = quicksandFamily,
                        fontWeight = FontWeight.SemiBold
                    )

                    // weight(1f) gives the actions all the row width left after the title.
                    MyAccountActions(
                        isActionsMenuExpanded,
                        brandingColor,
                        onActionsMenuVisibilityChanged,
                        onPreferencesClicked,
                        onLogoutClicked,
                        Modifier.weight(1f)
                        )
                }

                if (orgProfileCards.isNotEmpty()) {
                    // A list of only nulls or unknown card types still counts as non-empty, so
                    // nothing is drawn here and the failure message below is skipped.
                    orgProfileCards.forEach { orgIdentityCard: OrgIdentityProfileCard? ->
                        if (orgIdentityCard is LinkedOrgIdentityProfileCard) {
                            // A linked card must carry a person. A null one throws here instead of
                            // drawing a card without one.
                            AccountLinkedProfileCard(sourceId = orgIdentityCard.sourceId,
                                title = orgIdentityCard.title,
                                helpText = orgIdentityCard.helpText,
                                logoUrl = orgIdentityCard.logoUrl,
                                person = orgIdentityCard.person!!,
                                email = orgIdentityCard.email,
                                phone = orgIdentityCard.phone,
                                websiteUrl = orgIdentityCard.website,
                                buttonLabel = orgIdentityCard.buttonLabel,
                                brandingColor = brandingColor,
                                onManageClicked = { onOrgIdentityCardClicked(orgIdentityCard) }
                            )
                        } else if (orgIdentityCard is UnlinkedOrgIdentityProfileCard) {
                            AccountUnlinkedProfileCard(sourceId = orgIdentityCard.sourceId,
                                title = orgIdentityCard.title,
                                helpText = orgIdentityCard.helpText,
                                logoUrl = orgIdentityCard.logoUrl,
                                buttonLabel = orgIdentityCard.buttonLabel,
                                brandingColor = brandingColor,
                                onLinkClicked = { onOrgIdentityCardClicked(orgIdentityCard) }
                            )
                        }
                    }
                } else {
                    // The failure message appears only when no cards came back. If any cards
                    // exist, the flag is ignored.
                    if (hasFailedToFetchIdentities) {

                        Text(
                            text = stringResource(R.string.MyAccountFailedToFetchIdentities, orgLabel),
                            modifier = Modifier
                                .padding(top = 24.dp)
                                .fillMaxWidth(),
                            color = OnboardingColors.secondary,
                            fontSize = 17.sp,
                            letterSpacing = (-0.2).sp,
                            lineHeight = 22.sp
                        )
                    }
                }

                // The event card always follows the org cards. It has no logo, and its sourceId is
                // fixed at 0L because it is not tied to an org identity.
                eventProfileCard?.let {
                    AccountLinkedProfileCard(
                        sourceId = 0L,
                        title = eventProfileCard.title,
                        helpText = eventProfileCard.helpText,
                        logoUrl = null,
                        person = eventProfileCard.person,
                        email = eventProfileCard.email,
                        phone = eventProfileCard.phone,
                        websiteUrl = eventProfileCard.website,
                        buttonLabel = eventProfileCard.buttonLabel,
                        brandingColor = brandingColor,
                        onManageClicked = onEventProfileCardClicked
                    )
                }
            }
        } else {
            // This layout serves both the logged-out and the loading states. It applies only the
            // top inset and does not scroll, so the centred box fills the remaining height.
            Column (
                modifier = modifier
                    .background(Color.White)
                    .padding(horizontal = 16.dp)
                    .padding(top = contentPadding.calculateTopPadding())
                    .fillMaxSize()) {

                // Same blank-title fallback as the logged-in header.
                Text(
                    text = title.ifBlank {
                        stringResource(R.string.MyAccountTitle)
                    },
                    color = colorResource(R.color.MaterialPrimaryTextColor),
                    fontSize = 24.sp,
                    fontFamily = quicksandFamily,
                    fontWeight = FontWeight.SemiBold
                )

                Box(modifier = Modifier
                    .fillMaxSize(),
                    contentAlignment = Alignment.Center) {

                    // Inside this branch, logged in means showLoading is true, so the spinner
                    // stands in for the account content.
                    if (isLoggedIn) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(64.dp),
                            color = brandingColor
                        )
                    } else {
                        // The image is decorative, so it has no content description. It is pinned
                        // to the box bottom at 15% opacity and tinted with the branding colour.
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.engagefullynext_empty_profile),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomCenter)
                                .alpha(0.15f)
                                .graphicsLayer {
                                    // Shift the image down by 24.dp
                                    translationY = 24.dp.toPx()
                                },
                            colorFilter = ColorFilter.tint(brandingColor)
                        )

                        // Declared after the image, so the prompt and button draw on top of it.
                        Column (horizontalAlignment = Alignment.CenterHorizontally) {

                            Text(
                                text = stringResource(R.string.MyAccountNotLoggedIn),
                                modifier = Modifier.padding(bottom = 16.dp),
                                color = OnboardingColors.secondary,
                                fontSize = 16.sp
                            )

                            Button(
                                onClick = onLoginClicked,
                                shape = RoundedCornerShape(4.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = brandingColor)) {
                                Text(text = stringResource(R.string.MyAccountLoginCTA),
                                    color = Color.White,
                                    fontSize = 14.sp,
                                    fontFamily = quicksandFamily,
                                    fontWeight = FontWeight.SemiBold)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * isLoggedIn is false here, so only the login prompt renders. The sample event and org cards are
 * built but never drawn.
 */
@Preview
@Composable
private fun Preview() {
    // A fresh random UUID is generated on each composition of the preview.
    val eventProfileCard =
        EventProfileCard(
            title = stringResource(R.string.MyAccountEventProfileCardTitle),
            helpText = stringResource(R.string.MyAccountEventProfileHelpTextNoConversations),
            person = DisplayPerson(
                id = UUID.randomUUID().toString(),
                givenName = "Alex",
                familyName = "Sample",
                title = "Account Manager",
                companyName = "Acme Corporation",
                photoUrl = null,
            ),
            email = "alex.sample@example.com",
            phone = "+1 (555) 555-0100",
            website = "https://google.com",
            buttonLabel = stringResource(R.string.MyAccountDefaultManageLabel)
        )

    // One card of each kind, to cover both branches of the card loop.
    val orgProfileCards = listOf(
        LinkedOrgIdentityProfileCard(
            sourceId = 1L,
            title = stringResource(R.string.MyAccountOrgProfileCardTitle, "ORGNAME"),
            helpText = stringResource(R.string.MyAccountOrgProfileHelpText, "ORGNAME"),
            logoUrl = "https://example.com/example-logo-url/",
            person = DisplayPerson(
                id = UUID.randomUUID().toString(),
                givenName = "Alex",
                familyName = "Sample",
                title = "Account Manager",
                companyName = "Acme Corporation",
                photoUrl = null,
            ),
            email = "alex.sample@example.com",
            phone = "+1 (555) 555-0100",
            website = "https://google.com",
            buttonLabel = stringResource(R.string.MyAccountDefaultManageLabel),
            parcel = ParcelableOrgIdentity(
                sourceId = 1L,
                editProfileUrl = "https://example.com/fake-url/",
                externalKey = "123456789",
                givenName = "Alex",
                familyName = "Sample",
                fullName = "Alex Sample",
                title = "Account Manager",
                company = "Acme Corporation",
                emailAddress = "alex.sample@example.com",
                phoneNumber = "+1 (555) 555-0100",
                websiteUrl = "https://google.com",
                bio = null,
                photoUrl = null,
                memberType = null,
            )
        ),
        UnlinkedOrgIdentityProfileCard(
            sourceId = 2L,
            title = stringResource(R.string.MyAccountOrgProfileCardTitle, "ORGNAME"),
            helpText = stringResource(R.string.MyAccountOrgProfileHelpText, "ORGNAME"),
            logoUrl = "https://example.com/example-logo-url/",
            buttonLabel = stringResource(R.string.MyAccountDefaultLinkLabel)
        )
    )

    MyAccountScreen(title = "My Account",
        isLoggedIn = false,
        eventProfileCard = eventProfileCard,
        orgProfileCards = orgProfileCards,
        orgLabel = "ORGNAME",
        hasFailedToFetchIdentities = false,
        brandingColor = OnboardingColors.blue,
        showLoading = false,
        isActionsMenuExpanded = false,
        onEventProfileCardClicked = {
        },
        onOrgIdentityCardClicked = {
        },
        onActionsMenuVisibilityChanged = {
        },
        onPreferencesClicked = {
        },
        onLoginClicked = { },
        onLogoutClicked = { })
}
