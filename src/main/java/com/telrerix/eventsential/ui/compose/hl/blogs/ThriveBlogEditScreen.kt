/*
 * Renders a full-screen blog editor: a header with Cancel and Send, a title field, a community
 * tag, view and comment permission pickers, and a body field, with at most one overlay on top. The
 * overlay is one of a loading dialog, a discard confirmation, or three bottom sheets. Only the
 * title and body text are held inside the composable, in saveable state seeded from the title and
 * body parameters. Every other value, including which overlay is open, comes in as a parameter,
 * and every user action leaves through a callback. So nothing opens or changes unless the caller
 * updates the matching parameter after a callback such as onViewPermissionsRequested or
 * onCommunityAdded fires.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveBlogCommentPermissions
import com.telrerix.eventsential.model.hl.ThriveBlogViewPermissions
import com.telrerix.eventsential.model.hl.ThriveCommunityChoice
import com.telrerix.eventsential.ui.compose.hl.component.ThriveAddTag
import com.telrerix.eventsential.ui.compose.hl.component.ThriveClickableTag
import com.telrerix.eventsential.ui.compose.hl.component.ThriveRemovableTag
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

import java.util.UUID

/**
 * The six show flags are read in a fixed order (loading, cancel, communities, view permissions,
 * comment permissions), so setting several at once shows only the first that applies.
 * communityChoices must be non-empty for the community sheet to appear, even when
 * showCommunityChoices is true. A null choice swaps the removable community tag for the add tag.
 * brandingColor tints the header buttons, the settings panel background and the loading spinner.
 * modifier is applied only to the outer Box.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThriveBlogEditScreen(
    title: String,
    body: String,
    choice: ThriveCommunityChoice?,
    communityChoices: List<ThriveCommunityChoice>,
    viewPermissions: ThriveBlogViewPermissions,
    commentPermissions: ThriveBlogCommentPermissions,
    showCancelDialog: Boolean,
    showLoadingDialog: Boolean,
    showCommunitiesLoading: Boolean,
    showCommunityChoices: Boolean,
    showViewPermissionChoices: Boolean,
    showCommentPermissionChoices: Boolean,
    onSend: (String, String) -> Unit,
    onCancelRequested: () -> Unit,
    onCancelConfirmed: () -> Unit,
    onCancelDialogDismissed: () -> Unit,
    onAddCommunityRequested: () -> Unit,
    onCommunityAdded: (ThriveCommunityChoice) -> Unit,
    onCommunityDeleted: (ThriveCommunityChoice) -> Unit,
    onCommunityListDismissed: () -> Unit,
    onViewPermissionsRequested: () -> Unit,
    onViewPermissionsSelected: (ThriveBlogViewPermissions) -> Unit,
    onViewPermissionsListDismissed: () -> Unit,
    onCommentPermissionsRequested: () -> Unit,
    onCommentPermissionsSelected: (ThriveBlogCommentPermissions) -> Unit,
    onCommentPermissionsListDismissed: () -> Unit,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {
    // rememberSaveable has no keys, so title is read only when this state is first created; after
    // that the remembered value wins. A different title passed on a later recomposition does not
    // replace what the user typed. TextFieldValue.Saver lets the text and selection survive
    // activity recreation.
    val postTitle = rememberSaveable(stateSaver = TextFieldValue.Saver) {
        // TextFieldValue(text) starts with the selection at offset 0, so for "Test Title" the
        // cursor sits before the T until the user moves it.
        mutableStateOf(TextFieldValue(title))
    }
    // Same pattern as the title: body only seeds the state, and later body values are ignored
    // while this state is remembered.
    val postBody = rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(body))
    }

    // Each sheet gets its own state so its expand and hide animation is tracked separately. The
    // if/else chain below composes at most one of the three sheets at a time.
    val communitySheetState = rememberModalBottomSheetState()
    val viewPermissionsSheetState = rememberModalBottomSheetState()
    val commentPermissionsSheetState = rememberModalBottomSheetState()

    // The Box layers the editor column underneath and the chosen overlay branch above it. The
    // caller's modifier is combined with fillMaxSize here and nowhere else.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Fixed 48dp header whose 2dp shadow separates it from the branded settings panel
            // underneath.
            Surface(
                modifier = Modifier.height(48.dp),
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 2.dp
            ) {
                Row(
                    modifier = Modifier
                        .background(Color.White)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Cancel only reports a request. The discard dialog appears only once the
                    // caller sets showCancelDialog, and nothing is cleared here.
                    TextButton(
                        onClick = onCancelRequested
                    ) {
                        Text(text = "Cancel", color = brandingColor)
                    }
                    // weight(1f) gives this row all the width left between Cancel and Send. The
                    // icon and heading are therefore centred in that gap, and a long heading
                    // ellipsizes on one line instead of pushing Send off screen.
                    Row(
                        modifier = Modifier
                            .weight(1.0f)
                            .fillMaxHeight(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The 18dp width keeps the blog-type icon in proportion with the 17sp
                        // heading beside it; its tint is fixed and ignores brandingColor.
                        Icon(
                            modifier = Modifier.width(18.dp),
                            painter = painterResource(R.drawable.thrive_type_blog),
                            contentDescription = stringResource(R.string.ThriveItemTypeBlog),
                            tint = ThriveColors.content_blog
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = stringResource(R.string.ThriveBlogComposeTitle),
                            color = Color.Black,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // Send is enabled only when both fields contain a non-whitespace character.
                    // For example, title "  " with body "Hi" makes isBlank() true for the title,
                    // so the button is disabled. onSend receives the raw text of both fields,
                    // spaces included; the selection and composition held in each TextFieldValue
                    // are not passed on.
                    TextButton(
                        onClick = { onSend(postTitle.value.text, postBody.value.text) },
                        enabled = !(postTitle.value.text.isBlank() || postBody.value.text.isBlank())
                    ) {
                        Text(text = "Send", color = brandingColor)
                    }
                }
            }

            // Settings panel painted with brandingColor. verticalScroll lets the title, community
            // row, permission rows and body card scroll together when their combined height
            // exceeds the space below the header. The 16dp top padding sits inside the coloured
            // background.
            Column(
                modifier = Modifier
                    .background(brandingColor)
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Groups the labelled settings rows that sit on the branded background, above the
                // white body card.
                Column {
                    Text(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        text = stringResource(R.string.ThriveBlogComposeTitleLabel),
                        color = ThriveColors.tertiary_inverse,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 18.sp
                    )
                    // A BasicTextField has no container or border, so the title text sits directly
                    // on the branded background. The cursor brush uses the same colour as the
                    // text. The state is updated on every keystroke through onValueChange, which
                    // keeps the Send button's enabled check current.
                    BasicTextField(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 16.dp)
                            .fillMaxWidth(),
                        value = postTitle.value,
                        onValueChange = { value -> postTitle.value = value },
                        textStyle = LocalTextStyle.current.copy(
                            color = ThriveColors.primary_inverse,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 25.sp
                        ),
                        cursorBrush = SolidColor(ThriveColors.primary_inverse),
                        decorationBox = { innerTextField ->
                            if (postTitle.value.text.isEmpty()) {
                                // The placeholder is composed only while the title text is empty.
                                // It uses the field's 20sp size and 25sp line height, so the first
                                // typed character takes its place without the row changing height.
                                Text(
                                    text = "Enter a title here",
                                    color = ThriveColors.quaternary_inverse,
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.Medium,
                                    lineHeight = 25.sp
                                )
                            }
                            innerTextField()
                        }
                    )
                    // Half-transparent 1dp divider. The same style separates each settings section
                    // below.
                    HorizontalDivider(
                        modifier = Modifier.alpha(0.5f),
                        thickness = 1.dp,
                        color = ThriveColors.quaternary_inverse
                    )
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp),
                        text = stringResource(R.string.ThriveBlogComposeCommunityLabel),
                        color = ThriveColors.tertiary_inverse,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 18.sp
                    )
                    // Holds the community row and the two permission pickers, each introduced by a
                    // small label and closed by a divider.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // horizontalScroll lets the spinner and tag scroll sideways instead of
                        // being clipped when a community name is wide.
                        Row(
                            modifier = Modifier
                                .horizontalScroll(rememberScrollState())
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The spinner is independent of whether a community is chosen, so the
                            // spinner and the tag can appear side by side.
                            if (showCommunitiesLoading) {
                                // 16dp spinner with bottom padding, keeping it small enough to sit
                                // in the tag row.
                                CircularProgressIndicator(
                                    modifier = Modifier
                                        .padding(bottom = 8.dp)
                                        .size(16.dp),
                                    color = Color.White,
                                    trackColor = ThriveColors.tertiary_inverse
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                            // A chosen community shows as a removable tag, and tapping it passes
                            // that same choice object to onCommunityDeleted. With no choice, the
                            // add tag is shown instead; it is the only control on this screen
                            // wired to onAddCommunityRequested.
                            if (choice != null) {
                                ThriveRemovableTag(
                                    choice.communityName,
                                    onClicked = { onCommunityDeleted(choice) }
                                )
                                // An 8dp gap follows the removable tag only; the add-tag branch
                                // adds no spacer.
                                Spacer(modifier = Modifier.width(8.dp))
                            } else {
                                ThriveAddTag(
                                    stringResource(R.string.ThriveBlogComposeAddCommunityButton),
                                    onAddCommunityRequested
                                )
                            }
                        }
                        HorizontalDivider(
                            modifier = Modifier.alpha(0.5f),
                            thickness = 1.dp,
                            color = ThriveColors.quaternary_inverse
                        )
                        Text(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .padding(top = 8.dp),
                            text = stringResource(R.string.ThriveBlogComposeViewPermissions),
                            color = ThriveColors.tertiary_inverse,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 18.sp
                        )
                        // The label maps each view permission to its string. A when used as an
                        // expression over an enum must be exhaustive, so adding a
                        // ThriveBlogViewPermissions entry fails compilation here and in the sheet
                        // below until both gain a branch.
                        ThriveClickableTag(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            label = when (viewPermissions) {
                                ThriveBlogViewPermissions.Public -> stringResource(R.string.ThriveBlogViewPermissionPublic)
                                ThriveBlogViewPermissions.Authenticated -> stringResource(R.string.ThriveBlogViewPermissionAuthenticated)
                                ThriveBlogViewPermissions.MembersOnly -> stringResource(R.string.ThriveBlogViewPermissionMembersOnly)
                            },
                            onClicked = onViewPermissionsRequested,
                            iconId = R.drawable.thrive_indicator_down,
                            iconColor = ThriveColors.primary
                        )
                        HorizontalDivider(
                            modifier = Modifier.alpha(0.5f),
                            thickness = 1.dp,
                            color = ThriveColors.quaternary_inverse
                        )
                        Text(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .padding(top = 8.dp),
                            text = stringResource(R.string.ThriveBlogComposeCommentPermissions),
                            color = ThriveColors.tertiary_inverse,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 18.sp
                        )
                        // Same mapping for comment permissions. Its two branches must stay in step
                        // with the matching when in the comment sheet, since a new enum entry
                        // breaks both.
                        ThriveClickableTag(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            label = when (commentPermissions) {
                                ThriveBlogCommentPermissions.MembersOnly -> stringResource(R.string.ThriveBlogCommentPermissionMembersOnly)
                                ThriveBlogCommentPermissions.NoComments -> stringResource(R.string.ThriveBlogCommentPermissionNoComments)
                            },
                            onClicked = onCommentPermissionsRequested,
                            iconId = R.drawable.thrive_indicator_down,
                            iconColor = ThriveColors.primary
                        )
                    }
                }

                // White card with 12dp rounded top corners and a 4dp shadow, so the body area
                // reads as a sheet resting on the branded panel.
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                    color = Color.White,
                    tonalElevation = 0.dp,
                    shadowElevation = 4.dp
                ) {
                    // Focused and unfocused borders are transparent, so the outlined field reads
                    // as plain text on the card. The container colours are white to match the
                    // Surface, and the hint shows only while the body is empty.
                    OutlinedTextField(
                        value = postBody.value,
                        onValueChange = { value -> postBody.value = value },
                        modifier = Modifier.fillMaxSize(),
                        textStyle = TextStyle(
                            color = ThriveColors.primary,
                            fontSize = 17.sp,
                            lineHeight = 22.sp
                        ),
                        placeholder = {
                            Text(text = "Write your post here")
                        },
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = Color.Transparent,
                            unfocusedBorderColor = Color.Transparent,
                            disabledBorderColor = Color.White,
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White
                        )
                    )
                }
            }
        }

        // At most one overlay is shown; the loading dialog takes precedence over the others.
        if (showLoadingDialog) {
            // Blocking dialog: back press and outside taps are turned off, and onDismissRequest
            // does nothing. It stays until the caller clears showLoadingDialog, and while it
            // shows, every other overlay is hidden whatever its flag says.
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            ) {
                // Fixed 100dp white rounded square holding a spinner in brandingColor, so it
                // matches the header buttons.
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(8.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = brandingColor)
                }
            }
        } else if (showCancelDialog) {
            // onDismissRequest is empty, so back presses and outside taps leave the dialog up. It
            // goes away only when the caller clears showCancelDialog.
            AlertDialog(
                onDismissRequest = {},
                modifier = Modifier.align(Alignment.Center),
                confirmButton = {
                    TextButton(onClick = onCancelConfirmed) {
                        // Discard reports onCancelConfirmed; nothing is cleared or discarded
                        // inside this composable.
                        Text(text = "Discard", color = brandingColor)
                    }
                },
                dismissButton = {
                    TextButton(onClick = onCancelDialogDismissed) {
                        // Keep Editing reports onCancelDialogDismissed. The typed text stays in
                        // the saveable state, so editing resumes unchanged once the flag is
                        // cleared.
                        Text(text = "Keep Editing", color = brandingColor)
                    }
                },
                icon = {
                    Icon(
                        painter = painterResource(R.drawable.thrive_type_blog),
                        contentDescription = null
                    )
                },
                title = {
                    Text(text = "Discard Post?")
                },
                text = {
                    Text(text = "Your changes will be lost.")
                },
                containerColor = Color.White
            )
        } else if (showCommunityChoices && communityChoices.any()) {
            // The sheet is composed only when the flag is set and the list has at least one entry.
            // That guard also keeps communityChoices.last() below from throwing
            // NoSuchElementException on an empty list. Swiping the sheet down or tapping the scrim
            // calls onCommunityListDismissed.
            ModalBottomSheet(
                onDismissRequest = onCommunityListDismissed,
                sheetState = communitySheetState
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Fixed heading above the list, with the list's first divider directly under
                    // it.
                    Text(
                        text = "Post to Which Community?",
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth(),
                        fontWeight = FontWeight.Medium
                    )
                    HorizontalDivider(
                        color = ThriveColors.divider
                    )
                    // Rows follow the caller's list order.
                    communityChoices.forEach { communityChoice ->
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // minimumInteractiveComponentSize keeps each row at least the Material
                            // minimum touch target, even for a short name. Picking a row calls
                            // only onCommunityAdded; unlike the permission sheets, it does not
                            // call the dismiss callback. The sheet closes only when the caller
                            // clears showCommunityChoices.
                            Text(
                                text = communityChoice.communityName,
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .minimumInteractiveComponentSize()
                                    .fillMaxWidth()
                                    .clickable { onCommunityAdded(communityChoice) }
                            )
                        }
                        // Draws a divider between rows but not after the final one, so 5 choices
                        // give 4 dividers. The test is by equality, so any entry equal to the last
                        // one also gets no divider after it.
                        if (!(communityChoice == communityChoices.last())) {
                            HorizontalDivider(
                                color = ThriveColors.divider
                            )
                        }
                    }
                }
            }
        } else if (showViewPermissionChoices) {
            // The view permission sheet lists every enum entry in declaration order rather than a
            // list from the caller. Dismissing it by swipe or scrim calls
            // onViewPermissionsListDismissed.
            ModalBottomSheet(
                onDismissRequest = onViewPermissionsListDismissed,
                sheetState = viewPermissionsSheetState
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Reuses the section label string as the sheet heading.
                    Text(
                        text = stringResource(R.string.ThriveBlogComposeViewPermissions),
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth(),
                        fontWeight = FontWeight.Medium
                    )
                    HorizontalDivider(
                        color = ThriveColors.divider
                    )
                    ThriveBlogViewPermissions.entries.forEach { viewPermission ->
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Same exhaustive mapping as the picker label above, so a row's text
                            // always matches the label shown once that value is selected.
                            Text(
                                text = when (viewPermission) {
                                    ThriveBlogViewPermissions.Public -> stringResource(R.string.ThriveBlogViewPermissionPublic)
                                    ThriveBlogViewPermissions.Authenticated -> stringResource(R.string.ThriveBlogViewPermissionAuthenticated)
                                    ThriveBlogViewPermissions.MembersOnly -> stringResource(R.string.ThriveBlogViewPermissionMembersOnly)
                                },
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .minimumInteractiveComponentSize()
                                    .fillMaxWidth()
                                    .clickable {
                                        // Dismiss is reported before the selection, so the caller
                                        // gets the close request first and the new value second.
                                        // The sheet itself disappears only once
                                        // showViewPermissionChoices becomes false.
                                        onViewPermissionsListDismissed()
                                        onViewPermissionsSelected(viewPermission)
                                    }
                            )
                        }
                        // Enum entries are unique, so only the final row skips its divider. With
                        // Public, Authenticated and MembersOnly, dividers follow the first two.
                        if (viewPermission != ThriveBlogViewPermissions.entries.last()) {
                            HorizontalDivider(
                                color = ThriveColors.divider
                            )
                        }
                    }
                }
            }
        } else if (showCommentPermissionChoices) {
            // Comment permission sheet, built the same way as the view sheet: every enum entry in
            // declaration order, with swipe or scrim calling onCommentPermissionsListDismissed.
            ModalBottomSheet(
                onDismissRequest = onCommentPermissionsListDismissed,
                sheetState = commentPermissionsSheetState
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Reuses the comment permissions label string as the heading.
                    Text(
                        text = stringResource(R.string.ThriveBlogComposeCommentPermissions),
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth(),
                        fontWeight = FontWeight.Medium
                    )
                    HorizontalDivider(
                        color = ThriveColors.divider
                    )
                    ThriveBlogCommentPermissions.entries.forEach { commentPermission ->
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // This when must cover every ThriveBlogCommentPermissions entry, just
                            // like the picker label.
                            Text(
                                text = when (commentPermission) {
                                    ThriveBlogCommentPermissions.MembersOnly -> stringResource(R.string.ThriveBlogCommentPermissionMembersOnly)
                                    ThriveBlogCommentPermissions.NoComments -> stringResource(R.string.ThriveBlogCommentPermissionNoComments)
                                },
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .minimumInteractiveComponentSize()
                                    .fillMaxWidth()
                                    .clickable {
                                        // Same order as the view sheet: the close is reported
                                        // first, then the chosen value.
                                        onCommentPermissionsListDismissed()
                                        onCommentPermissionsSelected(commentPermission)
                                    }
                            )
                        }
                        // With two entries this draws exactly one divider, between MembersOnly and
                        // NoComments.
                        if (commentPermission != ThriveBlogCommentPermissions.entries.last()) {
                            HorizontalDivider(
                                color = ThriveColors.divider
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Design-time preview with every overlay flag false, so only the editor renders. A community
 * choice is set, so the removable tag shows rather than the add tag. The five-entry list matters
 * only if showCommunityChoices is switched to true.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun Preview() {
    // Every callback is a no-op, so tapping Send, Cancel or any tag changes nothing in the
    // preview. Typed text still updates, because it lives in the composable's own saveable state.
    ThriveBlogEditScreen(
        title = "Test Title",
        body = "This is a test blog post.",
        choice = ThriveCommunityChoice("1", "Community Choice 1", UUID.randomUUID().toString(), UUID.randomUUID().toString()),
        communityChoices = listOf(
            ThriveCommunityChoice("1", "Community Choice 1", UUID.randomUUID().toString(), UUID.randomUUID().toString()),
            ThriveCommunityChoice("2", "Community Choice 2", UUID.randomUUID().toString(), UUID.randomUUID().toString()),
            ThriveCommunityChoice("3", "Community Choice 3", UUID.randomUUID().toString(), UUID.randomUUID().toString()),
            ThriveCommunityChoice("4", "Community Choice 4", UUID.randomUUID().toString(), UUID.randomUUID().toString()),
            ThriveCommunityChoice("5", "Community Choice 5", UUID.randomUUID().toString(), UUID.randomUUID().toString())
        ),
        viewPermissions = ThriveBlogViewPermissions.Public,
        commentPermissions = ThriveBlogCommentPermissions.MembersOnly,
        showCancelDialog = false,
        showLoadingDialog = false,
        showCommunitiesLoading = false,
        showCommunityChoices = false,
        showViewPermissionChoices = false,
        showCommentPermissionChoices = false,
        onSend = { _, _ -> },
        onCancelRequested = {},
        onCancelConfirmed = {},
        onCancelDialogDismissed = {},
        onAddCommunityRequested = {},
        onCommunityAdded = {},
        onCommunityDeleted = {},
        onCommunityListDismissed = {},
        onViewPermissionsRequested = {},
        onViewPermissionsSelected = {},
        onViewPermissionsListDismissed = {},
        onCommentPermissionsRequested = {},
        onCommentPermissionsSelected = {},
        onCommentPermissionsListDismissed = {},
        brandingColor = ThriveColors.fakeBrandingColor
    )
}
