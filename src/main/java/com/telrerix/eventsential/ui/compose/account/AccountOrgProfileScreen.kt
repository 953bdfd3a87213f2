/*
 * Renders an organization contact's profile in a white scaffold whose top bar holds a back button,
 * the organization title and an optional Edit action. The body is one scrolling column that shows
 * a photo or an initials circle, then the name, and then email, bio and contact rows, each only
 * when its text passes Extensions.isNullOrBlankOrStrNull. The screen keeps no state of its own:
 * the caller drives the loading and unlink dialogs through showLoading and showUnlinkDialog and
 * must clear those flags itself. Every user action goes straight out through the callback
 * parameters.
 */
package com.telrerix.eventsential.ui.compose.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.account.DisplayPerson
import com.telrerix.eventsential.ui.compose.account.component.AccountContactRow
import com.telrerix.eventsential.ui.compose.placeholders.placeholderPainter
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors
import com.telrerix.eventsential.ui.compose.theme.quicksandFamily
import com.telrerix.eventsential.util.Extensions
import java.util.UUID

/**
 * Profile screen of an organization contact: photo or initials, name, email, bio and
 * contact rows, with a loading dialog and an unlink confirmation dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountOrgProfileScreen(
    person: DisplayPerson,
    email: String?,
    phone: String?,
    bio: String?,
    orgAbbreviation: String,
    showLoading: Boolean,
    showUnlinkDialog: Boolean,
    showEditButton: Boolean,
    brandingColor: Color,
    onWebsiteClicked: (String?) -> Unit,
    onPhoneClicked: (String?) -> Unit,
    onEmailClicked: (String?) -> Unit,
    onEditClicked: () -> Unit,
    onBackClicked: () -> Unit,
    onUnlinkClicked: () -> Unit,
    onUnlinkCanceled: () -> Unit,
    onUnlinkConfirmed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Using WindowInsets.safeDrawing as contentWindowInsets puts system bars and display cutouts
    // into contentPadding, which the column below turns into padding.
    Scaffold (
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.EngagefullyNextMyAccountOrgProfileTitle, orgAbbreviation),
                        color = OnboardingColors.primary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = quicksandFamily,
                        lineHeight = 22.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = onBackClicked,
                        modifier = Modifier
                            .size(44.dp)
                    ) {
                        // The 13dp glyph sits inside a 44dp IconButton, so the touch target stays
                        // larger than the drawn arrow. Its explicit tint takes the place of the
                        // app bar's navigationIconContentColor.
                        Icon(
                            painter = painterResource(R.drawable.inuitcons_regular_left),
                            contentDescription = stringResource(R.string.EngagefullyGlobalBack),
                            modifier = Modifier.size(13.dp),
                            tint = brandingColor,
                        )
                    }
                },
                actions = {
                    if (showEditButton) {
                        // This action is composed only when showEditButton is true; otherwise the
                        // actions slot stays empty.
                        TextButton(onClick = onEditClicked) {
                            // The icon and the label below both use brandingColor, so they match
                            // the back arrow.
                            Icon(
                                painter = painterResource(R.drawable.eventsessentialnext_regular_edit),
                                contentDescription = stringResource(R.string.EngagefullyGlobalEdit),
                                modifier = Modifier.size(20.dp),
                                tint = brandingColor,
                            )
                            // This spacer puts a 6dp gap between the edit icon and its label
                            // inside the TextButton's row content.
                            Spacer(modifier = Modifier.width(6.dp))
                            // The label uses the same string resource as the icon's
                            // contentDescription.
                            Text(
                                text = stringResource(R.string.EngagefullyGlobalEdit),
                                color = brandingColor,
                                fontSize = 17.sp,
                                letterSpacing = 0.sp,
                                lineHeight = 22.sp,
                            )
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.White,
                    scrolledContainerColor = Color.White,
                    navigationIconContentColor = brandingColor,
                    titleContentColor = OnboardingColors.primary,
                    actionIconContentColor = brandingColor,
                )
            )
        },
        contentWindowInsets = WindowInsets.safeDrawing
    ) { contentPadding ->

        Box(
            modifier = Modifier
                .background(color = Color.White)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The caller's modifier goes on this column, not on the Scaffold or the Box. Its
            // horizontal padding is the inset padding for the current layout direction plus 16dp;
            // for example, a 24dp start inset gives 40dp. Padding comes before verticalScroll, so
            // the insets stay fixed while the content scrolls.
            Column(
                modifier = modifier
                    .padding(
                        start = contentPadding.calculateStartPadding(LocalLayoutDirection.current) + 16.dp,
                        top = contentPadding.calculateTopPadding(),
                        end = contentPadding.calculateEndPadding(LocalLayoutDirection.current) + 16.dp,
                        bottom = contentPadding.calculateBottomPadding()
                    )
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Copying the value into a local lets the null-or-blank check below pick the image
                // branch. A null, empty or whitespace-only URL falls through to the initials
                // circle.
                val photoUrl = person.photoUrl
                if (!photoUrl.isNullOrBlank()) {
                    // LocalContext can only be read during composition, so it is fetched here to
                    // build the Coil request.
                    val context = LocalContext.current

                    // The request is rebuilt on each recomposition of this branch. crossfade(true)
                    // fades the loaded image in over the placeholder.
                    val imageRequest = ImageRequest
                        .Builder(context)
                        .data(person.photoUrl)
                        .crossfade(true)
                        .build()
                    // The same placeholderPainter is used while loading and after a failed load.
                    // Crop fills the 120dp square, and the circular clip then rounds it, matching
                    // the initials circle.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = person.uiName,
                        contentScale = ContentScale.Crop,
                        placeholder = placeholderPainter(),
                        error = placeholderPainter(),
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .size(120.dp)
                            .clip(CircleShape)
                            .align(Alignment.CenterHorizontally),
                    )
                } else {
                    // Without a photo, this circle keeps the same 32dp top offset and 120dp size
                    // as the image, so the name below stays in the same place in both branches.
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .size(120.dp)
                            .clip(CircleShape)
                            .background(brandingColor)
                            .align(Alignment.CenterHorizontally)
                    ) {
                        // fillMaxSize makes the text cover the circle, and textAlign centers it
                        // horizontally. wrapContentHeight(CenterVertically) then shrinks it to its
                        // own height and centers it vertically.
                        Text(
                            text = person.uiInitials,
                            color = Color.White,
                            fontSize = 36.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxSize().wrapContentHeight(Alignment.CenterVertically),
                        )
                    }
                }
                // The name always shows, 16dp below the avatar, whether or not the other fields
                // are present.
                Text(
                    color = OnboardingColors.primary,
                    text = person.uiName,
                    fontSize = 22.sp,
                    letterSpacing = (-0.2).sp,
                    lineHeight = 28.sp,
                    modifier = Modifier.padding(top = 16.dp).align(Alignment.CenterHorizontally)
                )
                // Each optional field is shown only when Extensions.isNullOrBlankOrStrNull returns
                // false for it.
                if (!Extensions.isNullOrBlankOrStrNull(email)) {
                    // The check above goes through an external function, so Kotlin cannot
                    // smart-cast email to non-null here. The elvis operator supplies the String
                    // that Text requires.
                    Text(
                        color = OnboardingColors.secondary,
                        text = email ?: "",
                        fontSize = 13.sp,
                        letterSpacing = (-0.2).sp,
                        lineHeight = 18.sp,
                        modifier = Modifier.
                        align(Alignment.CenterHorizontally)
                    )
                }
                // The bio header and the bio body share this one condition, so the header never
                // appears without its body.
                if (!Extensions.isNullOrBlankOrStrNull(bio)) {
                    // This section header and the contact header below use the same type style and
                    // a 32dp top gap, which keeps the sections evenly spaced.
                    Text(
                        color = OnboardingColors.tertiary,
                        text = stringResource(R.string.EngagefullyNextMyAccountBioHeader),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = quicksandFamily,
                        lineHeight = 22.sp,
                        modifier = Modifier.padding(top = 32.dp)
                    )
                    // As with email, `?: ""` only meets Text's non-null parameter type.
                    Text(
                        color = OnboardingColors.primary,
                        text = bio ?: "",
                        fontSize = 17.sp,
                        letterSpacing = (-0.2).sp,
                        lineHeight = 22.sp,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                }

                // The contact header shows when at least one of email or phone passes the check.
                // The rows below are then shown on their own terms, so the header can sit above a
                // single row.
                if (!Extensions.isNullOrBlankOrStrNull(email) || !Extensions.isNullOrBlankOrStrNull(phone)) {
                    // The 8dp bottom padding separates the header from the first contact row.
                    Text(
                        color = OnboardingColors.tertiary,
                        text = stringResource(R.string.EngagefullyNextMyAccountContactInfoHeader),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = quicksandFamily,
                        lineHeight = 22.sp,
                        modifier = Modifier.padding(top = 32.dp, bottom = 8.dp)
                    )
                }
                // The email row repeats the test used for the email line under the name, so an
                // email that passes appears in both places.
                if (!Extensions.isNullOrBlankOrStrNull(email)) {
                    // remember keyed on the callback and the email returns the same lambda
                    // instance until either key changes. That gives AccountContactRow a stable
                    // click handler across recompositions, and the handler passes the current
                    // email to onEmailClicked.
                    AccountContactRow(
                        R.drawable.account_email,
                        email,
                        brandingColor,
                        remember(onEmailClicked, email) { { onEmailClicked(email) } }
                    )
                }
                // The phone row follows the same pattern as the email row. Its lambda is
                // re-created only when onPhoneClicked or phone changes.
                if (!Extensions.isNullOrBlankOrStrNull(phone)) {
                    // The row receives the phone string as it was passed in, and onPhoneClicked
                    // gets that same value.
                    AccountContactRow(
                        R.drawable.account_phone,
                        phone,
                        brandingColor,
                        remember(onPhoneClicked, phone) { { onPhoneClicked(phone) } }
                    )
                }
                // A Spacer has no content, so padding(24.dp) on all sides gives it 48dp of height.
                // That leaves empty room at the end of the scroll content.
                Spacer(modifier = Modifier.padding(24.dp))
            }

            // Because this is an if/else-if, the loading dialog wins: when both flags are true,
            // only the loading dialog shows.
            if (showLoading) {
                // With an empty onDismissRequest and back press and outside taps both turned off,
                // the user cannot close this dialog. It goes away only when the caller sets
                // showLoading to false.
                Dialog(
                    onDismissRequest = {},
                    properties = DialogProperties(
                        dismissOnBackPress = false,
                        dismissOnClickOutside = false
                    )
                ) {
                    // The rounded white surface with a 10dp shadow forms the visible card. The
                    // Dialog window itself draws nothing.
                    Surface(
                        shape = RoundedCornerShape(20.dp),
                        color = Color.White,
                        shadowElevation = 10.dp,
                    ) {
                        // The 20dp padding plus the 200dp minimum size makes the card at least
                        // 240dp on each side around the centered indicator.
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier
                                .padding(20.dp)
                                .defaultMinSize(minWidth = 200.dp, minHeight = 200.dp),
                        ) {
                            // The indicator takes no progress value, so it runs indeterminately
                            // until the dialog is removed.
                            LinearProgressIndicator(
                                color = brandingColor,
                                modifier = Modifier.padding(horizontal = 8.dp).fillMaxWidth()
                            )
                        }
                    }
                }
            } else if (showUnlinkDialog) {
                // An empty onDismissRequest means taps outside and back presses do nothing. The
                // dialog closes only through onUnlinkConfirmed or onUnlinkCanceled, after which
                // the caller must clear showUnlinkDialog. The align modifier comes from the
                // enclosing Box's scope.
                AlertDialog(
                    onDismissRequest = {},
                    confirmButton = {
                        TextButton(
                            onClick = onUnlinkConfirmed,
                            content = {
                                Text(
                                    text = stringResource(R.string.EngagefullyGlobalConfirm),
                                    fontSize = 17.sp,
                                    lineHeight = 22.sp,
                                    color = brandingColor
                                )
                            }
                        )
                    },
                    modifier = Modifier
                        .align(Alignment.Center),
                    dismissButton = {
                        TextButton(
                            onClick = onUnlinkCanceled,
                            content = {
                            Text(
                                text = stringResource(R.string.EngagefullyGlobalCancel),
                                fontSize = 17.sp,
                                lineHeight = 22.sp,
                                color = OnboardingColors.secondary
                            )
                        })
                    },
                    icon = {
                        Icon(
                            painter = painterResource(R.drawable.eventsessentialnext_regular_unlink),
                            contentDescription = null,
                            tint = OnboardingColors.tertiary,
                        )
                    },
                    title = {
                        Text(stringResource(R.string.EngagefullyNextMyAccountUnlinkTitle))
                    },
                    text = {
                        Text(stringResource(R.string.EngagefullyNextMyAccountUnlinkMessage))
                    },
                    containerColor = Color.White

                )
            }
        }
    }
}

/**
 * This preview passes a non-blank photoUrl, so it goes through the AsyncImage branch rather than
 * the initials circle.
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    // A fresh random UUID is generated for the id on every preview render.
    AccountOrgProfileScreen(
        person = DisplayPerson(
            id = UUID.randomUUID().toString(),
            givenName = "Beáta",
            familyName = "Jovanović",
            title = "Account Manager",
            companyName = "RD Mobile Heavy Industries",
            photoUrl = "https://example.com",
        ),
        email = "beata@example.com",
        phone = "(555) 555-1234",
        bio = "This is a test bio lorem ipsum dolor sit amet consectetur adipiscing elit.",
        orgAbbreviation = "ORGNAME",
        showLoading = false,
        showUnlinkDialog = false,
        showEditButton = true,
        brandingColor = OnboardingColors.blue,
        onWebsiteClicked = {},
        onPhoneClicked = {},
        onEmailClicked = {},
        onEditClicked = {},
        onBackClicked = {},
        onUnlinkClicked = {},
        onUnlinkCanceled = {},
        onUnlinkConfirmed = {},
    )
}
