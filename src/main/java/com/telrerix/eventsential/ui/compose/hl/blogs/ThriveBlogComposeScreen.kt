/*
 * Renders a screen for writing a blog post. It has a header bar with Cancel and Post buttons, a
 * scrolling form for the title, the target community and the view and comment permissions, and a
 * body editor stretched to fill the rest of the viewport. Only the title and body text live here,
 * in saveable local state. The community, the permissions and every dialog or sheet flag come in
 * as parameters, and each user action goes out through a callback so the caller can update that
 * state and recompose. At most one overlay is drawn at a time, chosen by an if/else-if chain: the
 * loading dialog wins, then the cancel dialog, then the community, view-permission and
 * comment-permission sheets.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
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
 * The caller owns all state except the typed text. Each show* flag opens one overlay, each
 * on*Requested callback asks the caller to set such a flag, and the matching Selected, Added,
 * Deleted and Dismissed callbacks report the outcome. onSend gets the title and body exactly as
 * typed, untrimmed. brandingColor tints the header and dialog buttons, the scroll-area background
 * and the loading spinner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThriveBlogComposeScreen(
    postToCommunity: ThriveCommunityChoice?,
    communityChoices: List<ThriveCommunityChoice>,
    viewPermissions: ThriveBlogViewPermissions,
    commentPermissions: ThriveBlogCommentPermissions,
    showCancelDialog: Boolean,
    showLoadingDialog: Boolean,
    showCommunitiesLoading: Boolean,
    showCommunityChoices: Boolean,
    showViewPermissionsChoices: Boolean,
    showCommentPermissionsChoices: Boolean,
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
    // TextFieldValue.Saver keeps the text together with cursor and selection across activity
    // recreation. Nothing outside this function can read or reset title and body; their only way
    // out is the two strings handed to onSend.
    var title by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }
    var body by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }

    // Pixel heights of the scrolling area and of the form above the body, used to stretch the body
    // page down to the bottom of the screen.
    var scrollAreaHeight by remember { mutableStateOf(0) }
    var formHeight by remember { mutableStateOf(0) }
    // Used below to turn the measured pixel difference into dp for the body's minimum height.
    val density = LocalDensity.current

    // Each sheet gets its own remembered state, created whether or not that sheet is showing.
    // skipPartiallyExpanded = false lets a tall sheet open half-expanded first.
    val viewPermissionsSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    val commentPermissionsSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    val communityListSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)

    // The Box lets the overlays at the end sit on top of the screen column; Modifier.align on the
    // AlertDialog relies on this BoxScope.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column( // Establishes the vertical structure for the screen (header bar, form)
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxSize()
        ) {
            // Header bar: a fixed 48dp height, with a 2dp shadow separating it from the colored
            // scroll area beneath.
            Surface(
                modifier = Modifier
                    .height(48.dp),
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 2.dp,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .background(Color.White)
                        .fillMaxWidth()
                ) {
                    // Cancel only reports the request. The confirmation dialog appears once the
                    // caller sets showCancelDialog, and discarding the post goes through
                    // onCancelConfirmed.
                    TextButton(
                        onClick = onCancelRequested
                    ) {
                        // TODO: Replace hard-coded text below with a resource-based string
                        Text("Cancel", color = brandingColor)
                    }
                    // weight(1f) gives the icon and title all the width left between the two
                    // buttons and centres them there. A long title is cut to one ellipsized line.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.thrive_type_blog),
                            contentDescription = stringResource(R.string.ThriveItemTypeBlog), // Alt text for the blog item type
                            tint = ThriveColors.content_blog,
                            modifier = Modifier
                                .width(18.dp)
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = stringResource(R.string.ThriveBlogComposeTitle), // Title of the screen
                            fontSize = 17.sp,
                            color = Color.Black,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // isNotBlank rejects whitespace-only text, so a title of three spaces keeps
                    // Post disabled. Once the button is enabled, the untrimmed strings,
                    // surrounding spaces included, go to onSend.
                    TextButton(  // Sends the blog post
                        onClick = { onSend(title.text, body.text) },
                        enabled = title.text.isNotBlank() && body.text.isNotBlank() // Both title and body are required
                    ) {
                        Text("Post", color = brandingColor) // TODO: Replace hard-coded text with a resource-based string
                    }
                }
            }
            // onSizeChanged sits after the top padding and before verticalScroll, so
            // scrollAreaHeight is the visible viewport height, not the full scrolled content. The
            // body Surface below gets a minimum height of scrollAreaHeight minus formHeight, so a
            // short post still shows a white page reaching the bottom edge. For example, a 1,600
            // px viewport and a 700 px form give 900 px, which at density 2.5 is 360dp. If the
            // form is taller than the viewport, the difference is coerced to 0 and the body keeps
            // its natural height. Both values start at 0, so the first frame has no minimum until
            // the measured sizes trigger a recomposition.
            Column(
                modifier = Modifier
                    .background(brandingColor)
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .onSizeChanged { scrollAreaHeight = it.height }
                    .verticalScroll(rememberScrollState())
            ) {
                // formHeight covers everything above the body editor. Anything added to this
                // column is therefore subtracted from the body's minimum height automatically.
                Column( // Establishes the vertical structure for the blog post form (title, community, permissions)
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.onSizeChanged { formHeight = it.height }
                ) {
                    // Title section - Single-line input for the blog post title
                    Text(
                        text = stringResource(R.string.ThriveBlogComposeTitleLabel), // Label above title input
                        fontSize = 13.sp,
                        color = ThriveColors.tertiary_inverse,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 18.sp,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                    // Being a BasicTextField, the title has no border or container of its own;
                    // decorationBox supplies the placeholder.
                    BasicTextField(
                        value = title,
                        onValueChange = { title = it }, // Preserve on rotation (rememberSaveable)
                        textStyle = LocalTextStyle.current.copy(
                            color = ThriveColors.primary_inverse,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 25.sp
                        ),
                        cursorBrush = SolidColor(ThriveColors.primary_inverse),
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 16.dp)
                            .fillMaxWidth(),
                        decorationBox = { innerTextField ->
                            if (title.text.isEmpty()) {
                                // Drawn only while the title is empty and before innerTextField,
                                // so the cursor sits over the start of the hint. The hint
                                // disappears with the first typed character.
                                Text(
                                    // TODO: Replace hard-coded text below with a resource-based string
                                    text = "Enter a title here",
                                    fontSize = 20.sp,
                                    color = ThriveColors.quaternary_inverse,
                                    fontWeight = FontWeight.Medium,
                                    lineHeight = 25.sp
                                )
                            }
                            innerTextField()
                        }
                    )
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = ThriveColors.quaternary_inverse,
                        modifier = Modifier.alpha(0.5f)
                    )

                    // Community section - horizontally-scrollable row holding the optional
                    // community into which the post will be placed
                    Text(
                        text = stringResource(R.string.ThriveBlogComposeCommunityLabel), // Label above community selector
                        fontSize = 13.sp,
                        color = ThriveColors.tertiary_inverse,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 18.sp,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp)
                    )
                    Column(
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The row scrolls sideways when the spinner plus the tag are wider than
                        // the screen. Because padding follows horizontalScroll, the 16dp inset is
                        // part of the scrolled content.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                            modifier = Modifier
                                .horizontalScroll(rememberScrollState())
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth()
                        ) {
                            // The spinner sits beside the community tag, not in place of it, so
                            // the removable or add tag stays tappable while choices load.
                            if (showCommunitiesLoading) {
                                CircularProgressIndicator(
                                    color = Color.White,
                                    trackColor = ThriveColors.tertiary_inverse,
                                    modifier = Modifier
                                        .padding(bottom = 8.dp)
                                        .size(16.dp)
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                            // Exactly one tag shows. With a community chosen, it is a removable
                            // tag whose tap reports that choice to onCommunityDeleted; with
                            // postToCommunity null, it is the add tag. The elvis branch runs only
                            // on null, because the let block ends in a composable call returning
                            // Unit, which is never null.
                            postToCommunity?.let { currentChoice ->
                                ThriveRemovableTag(
                                    label = currentChoice.communityName,
                                    onClicked = {
                                        onCommunityDeleted(currentChoice)
                                    }
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            } ?: ThriveAddTag(
                                label = stringResource(R.string.ThriveBlogComposeAddCommunityButton),
                                onClicked = onAddCommunityRequested
                            )
                        }
                        HorizontalDivider(
                            thickness = 1.dp,
                            color = ThriveColors.quaternary_inverse,
                            modifier = Modifier.alpha(0.5f)
                        )

                        // Post permissions section - who may view the blog post and who may comment on it
                        Text(
                            text = stringResource(R.string.ThriveBlogComposeViewPermissions), // Label above view permission selector
                            fontSize = 13.sp,
                            color = ThriveColors.tertiary_inverse,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 18.sp,
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .padding(top = 8.dp)
                        )
                        // A when expression over the enum must be exhaustive, so a new
                        // view-permission value fails to compile here and in the sheet below until
                        // it gets a label.
                        val viewPermissionText = when (viewPermissions) {
                            ThriveBlogViewPermissions.Public -> stringResource(R.string.ThriveBlogViewPermissionPublic)
                            ThriveBlogViewPermissions.Authenticated -> stringResource(R.string.ThriveBlogViewPermissionAuthenticated)
                            ThriveBlogViewPermissions.MembersOnly -> stringResource(R.string.ThriveBlogViewPermissionMembersOnly)
                        }
                        // Tapping the tag only calls onViewPermissionsRequested; the sheet opens
                        // once the caller sets showViewPermissionsChoices.
                        ThriveClickableTag(
                            label = viewPermissionText,
                            onClicked = onViewPermissionsRequested,
                            iconColor = ThriveColors.primary,
                            iconId = R.drawable.thrive_indicator_down,
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                        )
                        HorizontalDivider(
                            thickness = 1.dp,
                            color = ThriveColors.quaternary_inverse,
                            modifier = Modifier.alpha(0.5f)
                        )

                        Text(
                            text = stringResource(R.string.ThriveBlogComposeCommentPermissions), // Label above comment permission selector
                            fontSize = 13.sp,
                            color = ThriveColors.tertiary_inverse,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 18.sp,
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .padding(top = 8.dp)
                        )
                        // Same exhaustive mapping as for view permissions. The comment-permission
                        // sheet near the end repeats it, so both places must change together.
                        val commentPermissionText = when (commentPermissions) {
                            ThriveBlogCommentPermissions.MembersOnly -> stringResource(R.string.ThriveBlogCommentPermissionMembersOnly)
                            ThriveBlogCommentPermissions.NoComments -> stringResource(R.string.ThriveBlogCommentPermissionNoComments)
                        }
                        // The tag opens nothing itself; showCommentPermissionsChoices, set by the
                        // caller, controls the sheet.
                        ThriveClickableTag(
                            label = commentPermissionText,
                            onClicked = onCommentPermissionsRequested,
                            iconColor = ThriveColors.primary,
                            iconId = R.drawable.thrive_indicator_down,
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                        )
                    }
                }
                // Body section - Multi-line descriptive blog post body input
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .heightIn(min = with(density) { (scrollAreaHeight - formHeight).coerceAtLeast(0).toDp() }),
                    shape = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp),
                    color = Color.White,
                    tonalElevation = 0.dp,
                    shadowElevation = 4.dp,
                ) {
                    // fillMaxSize makes the field cover the Surface's stretched minimum height, so
                    // the editable area spans the whole white page. The transparent borders leave
                    // only the Surface's rounded top corners and shadow visible.
                    OutlinedTextField(
                        value = body,
                        onValueChange = { body = it }, // Preserve on rotation (rememberSaveable)
                        textStyle = TextStyle(
                            color = ThriveColors.primary,
                            fontSize = 17.sp,
                            lineHeight = 22.sp,
                        ),
                        placeholder = {
                            // TODO: Replace hard-coded text below with a resource-based string
                            Text("Enter your post here")
                        },
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White,
                            focusedBorderColor = Color.Transparent,
                            unfocusedBorderColor = Color.Transparent,
                            disabledBorderColor = Color.White
                        ),
                        modifier = Modifier
                            .fillMaxSize()
                    )
                }
            }
        }
        // Overlay chain: only the first true branch renders. The loading dialog hides a pending
        // cancel dialog or open sheet, and the cancel dialog hides any sheet. For instance, with
        // showCancelDialog and showViewPermissionsChoices both true, only the cancel dialog shows;
        // the sheet appears once the caller clears that flag.
        if (showLoadingDialog) {
            // Back press and outside taps are both turned off and onDismissRequest is empty, so
            // the spinner stays until the caller sets showLoadingDialog to false.
            Dialog(
                onDismissRequest = { }, // Not dismissable while loading
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            ) {
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .size(100.dp)
                        .background(
                            Color.White,
                            RoundedCornerShape(8.dp)
                        )
                ) {
                    CircularProgressIndicator(color = brandingColor)
                }
            }
        }
        else if (showCancelDialog) {
            // onDismissRequest does nothing, so a tap outside or the system Back leaves the dialog
            // up. It closes only when the caller reacts to onCancelConfirmed (the Cancel button)
            // or onCancelDialogDismissed (the Back button).
            AlertDialog(
                modifier = Modifier.align(Alignment.Center),
                containerColor = Color.White,
                onDismissRequest = { },
                confirmButton = {
                    TextButton(onClick = onCancelConfirmed) {
                        // TODO: Replace hard-coded text below with a resource-based string
                        Text("Cancel", color = brandingColor)
                    }
                },
                dismissButton = {
                    TextButton(onClick = onCancelDialogDismissed) {
                        // TODO: Replace hard-coded text below with a resource-based string
                        Text("Back", color = brandingColor)
                    }
                },
                icon = {
                    Icon(
                        painter = painterResource(R.drawable.thrive_type_blog),
                        contentDescription = null
                    )
                },
                title = {
                    // TODO: Replace hard-coded text below with a resource-based string
                    Text("Cancel Post?")
                },
                text = {
                    // TODO: Replace hard-coded text below with a resource-based string
                    Text("Your post will be discarded.")
                }
            )
        }
        else if (showCommunityChoices && communityChoices.isNotEmpty()) {
            // This branch needs a non-empty list. With showCommunityChoices true and no choices,
            // it is skipped and the chain falls through to the permission sheets, so no community
            // sheet opens. The same check keeps communityChoices.last() below from throwing
            // NoSuchElementException.
            ModalBottomSheet(
                onDismissRequest = onCommunityListDismissed,
                sheetState = communityListSheetState
            ) {
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // TODO: Replace hard-coded text below with a resource-based string
                    Text(
                        text = "Post to Which Community?",
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth()
                    )
                    HorizontalDivider(
                        color = ThriveColors.divider
                    )
                    // Rows appear in list order. Each name is full-width and at least the minimum
                    // interactive size, so the whole line is tappable.
                    for (choice in communityChoices) {
                        Row(
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Text(
                                text = choice.communityName,
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .minimumInteractiveComponentSize()
                                    .fillMaxWidth()
                                    .clickable {
                                        // Only onCommunityAdded is called here. Unlike the
                                        // permission sheets, this one does not also call its
                                        // dismiss callback, so hiding the sheet rests on the
                                        // caller clearing showCommunityChoices.
                                        onCommunityAdded(choice)
                                    }
                            )
                        }
                        // Puts a divider between rows but none after the final one. The test uses
                        // equality with last(), so an earlier entry equal to the last one also
                        // gets no divider.
                        if (choice != communityChoices.last()) {
                            HorizontalDivider(
                                color = ThriveColors.divider
                            )
                        }
                    }
                }
            }
        }
        else if (showViewPermissionsChoices) { // Similar structure to the community selection sheet
            // Lists every ThriveBlogViewPermissions value with no row marked as current; the
            // current choice shows only on the tag in the form.
            ModalBottomSheet(
                onDismissRequest = onViewPermissionsListDismissed,
                sheetState = viewPermissionsSheetState
            ) {
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = stringResource(R.string.ThriveBlogComposeViewPermissions),
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth()
                    )
                    HorizontalDivider(
                        color = ThriveColors.divider
                    )
                    // entries yields the enum constants in declaration order, so reordering the
                    // enum reorders this sheet.
                    ThriveBlogViewPermissions.entries.forEach { permissions ->
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            val text = when (permissions) {
                                ThriveBlogViewPermissions.Public -> stringResource(R.string.ThriveBlogViewPermissionPublic)
                                ThriveBlogViewPermissions.Authenticated -> stringResource(R.string.ThriveBlogViewPermissionAuthenticated)
                                ThriveBlogViewPermissions.MembersOnly -> stringResource(R.string.ThriveBlogViewPermissionMembersOnly)
                            }
                            Text(
                                text = text,
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .minimumInteractiveComponentSize()
                                    .fillMaxWidth()
                                    .clickable {
                                        // The selection is reported before the close request, so
                                        // the value reaches the caller first. Swiping the sheet
                                        // away or tapping outside goes straight to
                                        // onViewPermissionsListDismissed with no selection.
                                        onViewPermissionsSelected(permissions)
                                        onViewPermissionsListDismissed()
                                    }
                            )
                        }
                        // Enum constants are singletons, so this comparison skips the divider only
                        // after the final entry.
                        if (permissions != ThriveBlogViewPermissions.entries.last()) {
                            HorizontalDivider(
                                color = ThriveColors.divider
                            )
                        }
                    }
                }
            }
        }
        else if (showCommentPermissionsChoices) { // Similar structure to the community selection sheet
            // Mirrors the view-permission sheet for ThriveBlogCommentPermissions, with its own
            // sheet state and dismiss callback.
            ModalBottomSheet(
                onDismissRequest = onCommentPermissionsListDismissed,
                sheetState = commentPermissionsSheetState
            ) {
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = stringResource(R.string.ThriveBlogComposeCommentPermissions),
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth()
                    )
                    HorizontalDivider(
                        color = ThriveColors.divider
                    )
                    ThriveBlogCommentPermissions.entries.forEach { permissions ->
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            val text = when (permissions) {
                                ThriveBlogCommentPermissions.MembersOnly -> stringResource(R.string.ThriveBlogCommentPermissionMembersOnly)
                                ThriveBlogCommentPermissions.NoComments -> stringResource(R.string.ThriveBlogCommentPermissionNoComments)
                            }
                            Text(
                                text = text,
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .minimumInteractiveComponentSize()
                                    .fillMaxWidth()
                                    .clickable {
                                        // As with view permissions, selection comes first and
                                        // dismissal second; a swipe or outside tap only dismisses.
                                        onCommentPermissionsSelected(permissions)
                                        onCommentPermissionsListDismissed()
                                    }
                            )
                        }
                        if (permissions != ThriveBlogCommentPermissions.entries.last()) {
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
 * Design-time preview with a preset community and five choices, every overlay flag off and every
 * callback a no-op. The random UUID keys differ on each render.
 */
@Preview
@Composable
private fun Preview() {
    ThriveBlogComposeScreen(
        postToCommunity = ThriveCommunityChoice(
            communityKey = "1",
            communityName = "Community Choice 1",
            discussionKey = UUID.randomUUID().toString(),
            libraryKey = UUID.randomUUID().toString(),
        ),
        communityChoices = listOf(
            ThriveCommunityChoice(
                communityKey = "1",
                communityName = "Community Choice 1",
                discussionKey = UUID.randomUUID().toString(),
                libraryKey = UUID.randomUUID().toString(),
            ),
            ThriveCommunityChoice(
                communityKey = "2",
                communityName = "Community Choice 2",
                discussionKey = UUID.randomUUID().toString(),
                libraryKey = UUID.randomUUID().toString(),
            ),
            ThriveCommunityChoice(
                communityKey = "3",
                communityName = "Community Choice 3",
                discussionKey = UUID.randomUUID().toString(),
                libraryKey = UUID.randomUUID().toString(),
            ),
            ThriveCommunityChoice(
                communityKey = "4",
                communityName = "Community Choice 4",
                discussionKey = UUID.randomUUID().toString(),
                libraryKey = UUID.randomUUID().toString(),
            ),
            ThriveCommunityChoice(
                communityKey = "5",
                communityName = "Community Choice 5",
                discussionKey = UUID.randomUUID().toString(),
                libraryKey = UUID.randomUUID().toString(),
            )
        ),
        viewPermissions = ThriveBlogViewPermissions.Public,
        commentPermissions = ThriveBlogCommentPermissions.MembersOnly,
        showCancelDialog = false,
        showLoadingDialog = false,
        showCommunitiesLoading = false,
        showCommunityChoices = false,
        showViewPermissionsChoices = false,
        showCommentPermissionsChoices = false,
        onSend = { _, _ -> },
        onCancelRequested = { },
        onCancelConfirmed = { },
        onCancelDialogDismissed = { },
        onAddCommunityRequested = { },
        onCommunityAdded = { },
        onCommunityDeleted = { },
        onCommunityListDismissed = { },
        onViewPermissionsRequested = { },
        onViewPermissionsSelected = { },
        onViewPermissionsListDismissed = { },
        onCommentPermissionsRequested = { },
        onCommentPermissionsSelected = { },
        onCommentPermissionsListDismissed = { },
        brandingColor = ThriveColors.fakeBrandingColor
    )
}
