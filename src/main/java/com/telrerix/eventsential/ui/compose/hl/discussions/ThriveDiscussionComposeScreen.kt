/*
 * Renders a full-screen editor for composing a discussion post, with a title and body, the target
 * communities, and optional image and file attachments. The composable keeps only the title and
 * body text as its own saveable state. Everything else (chosen communities, attachments, section
 * expansion, dialog and spinner flags) arrives as parameters, and each user action is reported
 * through a callback, so the caller must feed updated lists and flags back in before the screen
 * changes. The title and body reach the caller only through onSend. At most one overlay shows at a
 * time, and the loading dialog outranks the cancel dialog, which outranks the community picker
 * sheet.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import android.net.Uri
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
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
import com.telrerix.eventsential.model.hl.ThriveCommunityChoice
import com.telrerix.eventsential.model.hl.ThriveFileAttachmentChoice
import com.telrerix.eventsential.model.hl.ThriveImageAttachmentChoice
import com.telrerix.eventsential.ui.compose.hl.component.ThriveAddImage
import com.telrerix.eventsential.ui.compose.hl.component.ThriveAddTag
import com.telrerix.eventsential.ui.compose.hl.component.ThriveAddedImage
import com.telrerix.eventsential.ui.compose.hl.component.ThriveRemovableTag
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import java.util.UUID

/**
 * Stateless except for the two text fields, so every list and flag here must come from the
 * caller's state and be updated there in response to the callbacks. For example, tapping a
 * community tag only calls onCommunityDeleted, and the tag stays on screen until a new
 * postToCommunities without it is passed in. Section expansion works the same way: this screen
 * only ever asks to expand a section and has no callback for collapsing one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThriveDiscussionComposeScreen(
    postToCommunities : List<ThriveCommunityChoice>,
    communityChoices : List<ThriveCommunityChoice>,
    imageAttachments : List<ThriveImageAttachmentChoice>,
    fileAttachments : List<ThriveFileAttachmentChoice>,
    showCancelDialog : Boolean,
    showLoadingDialog : Boolean,
    showCommunitiesLoading : Boolean,
    showCommunityChoices : Boolean,
    showAttachmentsControls : Boolean,
    isAttachmentsSectionExpanded : Boolean,
    isImagesSectionExpanded : Boolean,
    isFilesSectionExpanded: Boolean,
    onSend : (String, String) -> Unit,
    onCancelRequested : () -> Unit,
    onCancelConfirmed: () -> Unit,
    onCancelDialogDismissed: () -> Unit,
    onAddCommunityRequested: () -> Unit,
    onCommunityAdded: (ThriveCommunityChoice) -> Unit,
    onCommunityDeleted: (ThriveCommunityChoice) -> Unit,
    onCommunityListDismissed: () -> Unit,
    onAttachmentsSectionExpanded : () -> Unit,
    onImagesSectionExpanded : () -> Unit,
    onAddImageRequested : () -> Unit,
    onImageDeleted : (ThriveImageAttachmentChoice) -> Unit,
    onFilesSectionExpanded : () -> Unit,
    onAddFileRequested : () -> Unit,
    onFileDeleted : (ThriveFileAttachmentChoice) -> Unit,
    brandingColor : Color,
    modifier: Modifier = Modifier,
) {
    // TextFieldValue.Saver stores both the text and the selection, so the cursor position and the
    // typed title survive configuration changes and saved-state restoration without the caller
    // holding them.
    var postTitle by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue(text = "")) }
    // The body uses the same saver as the title. Both values stay private to this composable until
    // the send button passes their plain text out.
    var postBody by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue(text = "")) }
    // With skipPartiallyExpanded set to false, the community sheet is allowed to rest at a
    // half-height position before it is dragged fully open.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)

    // The Box is the root so the dialogs declared after the Column are composed as siblings of the
    // page content. AlertDialog's align modifier below relies on this BoxScope.
    Box(modifier.fillMaxSize()) {
        Column(
            Modifier.fillMaxSize()
        ) {
            // The header bar has a fixed 48dp height and a 2dp shadow, which separates it from the
            // scrolling content underneath.
            Surface(
                modifier = Modifier.height(48.dp),
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 2.dp
            ) {
                Row(
                    modifier = Modifier.background(Color.White).fillMaxWidth()
                ) {
                    // Cancel only reports the request. The confirmation dialog appears once the
                    // caller sets showCancelDialog to true.
                    TextButton(onClick = onCancelRequested) {
                        // The helper's result is invoked with the button's RowScope as its
                        // receiver, so its content is laid out inside the button row.
                        ThriveDiscussionCancelText(brandingColor = brandingColor)(this)
                    }
                    // The weight of 1f lets the centred icon and title take all the width left
                    // between the two buttons. The title then ellipsizes rather than pushing the
                    // Send button off screen.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier.weight(1f).fillMaxHeight()
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.thrive_type_discussion),
                            contentDescription = stringResource(id = R.string.ThriveItemTypeDiscussion),
                            modifier = Modifier.width(18.dp),
                            tint = ThriveColors.content_discussion
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = stringResource(id = R.string.ThriveDiscussionComposeTitle),
                            color = Color.Black,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // The lambda reads postTitle and postBody when it runs, not when it is built,
                    // so the send callback receives the latest typed text.
                    val onSendAction = {
                        onSend(postTitle.text, postBody.text)
                    }
                    // Send is enabled only when the title and body each contain a non-whitespace
                    // character and at least one community is chosen. A title of "   " keeps the
                    // button disabled. The text is passed on unchanged, including any leading or
                    // trailing spaces.
                    TextButton(onClick = onSendAction,
                        enabled = postTitle.text.isNotBlank() && postBody.text.isNotBlank() && postToCommunities.isNotEmpty()) {
                        // As with the cancel label, the helper's result is applied to the button's
                        // RowScope.
                        ThriveDiscussionSendText(brandingColor = brandingColor)(this)
                    }
                }
            }
            // This whole area scrolls vertically, so the title, communities, attachments and body
            // all move together rather than each scrolling on its own.
            Column(
                Modifier.background(brandingColor)
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .verticalScroll(state = rememberScrollState())
            ) {
                Column {
                    Text(
                        text = stringResource(id = R.string.ThriveDiscussionComposeTitleLabel),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        color = ThriveColors.tertiary_inverse,
                        lineHeight = 18.sp
                    )
                    // BasicTextField is used instead of a Material field, so no container or
                    // border is drawn. That lets the title sit directly on the branding-coloured
                    // background with inverse text colours.
                    BasicTextField(
                        value = postTitle,
                        onValueChange = { postTitle = it },
                        modifier = Modifier.padding(horizontal = 16.dp)
                            .padding(bottom = 16.dp)
                            .fillMaxWidth(),
                        textStyle = LocalTextStyle.current.copy(
                            color = ThriveColors.primary_inverse,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 25.sp
                        ),
                        cursorBrush = SolidColor(ThriveColors.primary_inverse),
                        decorationBox = { innerTextField ->
                            if (postTitle.text.isEmpty()) {
                                // The placeholder shows only while the title is empty, and it uses
                                // the same size and line height as the input text so the two line
                                // up.
                                Text(
                                    text = "Enter a title here",  // Placeholder text
                                    color = ThriveColors.quaternary_inverse, // Placeholder color
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.Medium,
                                    lineHeight = 25.sp
                                )
                            }
                            innerTextField()  // Render the input field
                        }
                    )


                    // there's always a divider after the title
                    HorizontalDivider(modifier = Modifier.alpha(0.5f), thickness = 1.dp, color = ThriveColors.quaternary_inverse)

                    // Communities
                    Text(
                        text = stringResource(id = R.string.ThriveDiscussionComposeCommunitiesLabel),
                        modifier = Modifier.padding(horizontal = 16.dp).padding(top = 8.dp),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        color = ThriveColors.tertiary_inverse,
                        lineHeight = 18.sp
                    )
                    // The community tags scroll sideways, so several long names do not wrap onto
                    // extra lines.
                    Row (
                        modifier = Modifier.horizontalScroll(rememberScrollState())
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ){
                        // The spinner shows before any existing tags while communities load. The
                        // tags and the add tag still render next to it, so loading does not block
                        // editing.
                        if (showCommunitiesLoading) {
                            // The 8dp bottom padding on the 16dp spinner offsets it within the
                            // row, which is centred vertically.
                            CircularProgressIndicator(color = Color.White,
                                modifier = Modifier.padding(bottom = 8.dp).size(16.dp),
                                trackColor = ThriveColors.tertiary_inverse
                            )
                            Spacer(modifier = Modifier.width(8.dp))

                        }
                        // Each chosen community is shown as a tag, and tapping it asks the caller
                        // to remove that community. The order follows postToCommunities.
                        postToCommunities.forEach { communityChoice ->
                            ThriveRemovableTag(
                                label = communityChoice.communityName,
                                onClicked = { onCommunityDeleted(communityChoice) }
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                        }
                        // The add tag shows only while fewer than two communities are chosen and
                        // at least one choice is still unchosen. With 0 chosen it shows the
                        // add-community label, with 1 chosen the crosspost label, and with 2
                        // chosen it is hidden. It is also hidden when every entry of
                        // communityChoices is already in postToCommunities, for example 1 chosen
                        // out of 1. Membership uses ThriveCommunityChoice equality.
                        if (postToCommunities.size < 2 && communityChoices.any { it !in postToCommunities }) {
                            val textAction = if (postToCommunities.size == 1) {
                                stringResource(id = R.string.ThriveDiscussionComposeCrosspostButton)
                            } else {
                                stringResource(id = R.string.ThriveDiscussionComposeAddCommunityButton)
                            }
                            // Tapping the tag only calls onAddCommunityRequested. The picker sheet
                            // opens when the caller sets showCommunityChoices.
                            ThriveAddTag(
                                label = textAction,
                                onClicked = onAddCommunityRequested
                            )
                        }
                    }

                    // Attachments
                    if (showAttachmentsControls) {
                        // This divider closes off the communities block and appears only when
                        // attachment controls are enabled.
                        HorizontalDivider(modifier = Modifier.alpha(0.5f), thickness = 1.dp, color = ThriveColors.quaternary_inverse)
                        // While collapsed, the attachments area is a single clickable row labelled
                        // with a plus icon. Expanding it swaps in separate image and file
                        // sections, each with its own expansion flag.
                        if (!isAttachmentsSectionExpanded) {
                            Row(
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                                    .fillMaxWidth()
                                    .clickable(onClick = onAttachmentsSectionExpanded),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                Text(
                                    text = stringResource(id = R.string.ThriveDiscussionComposeAttachmentsLabel),
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                    color = ThriveColors.tertiary_inverse,
                                    lineHeight = 18.sp
                                )
                                Icon(
                                    imageVector = Icons.Default.Add,
                                    tint = Color.White,
                                    contentDescription = stringResource(id = R.string.Add),
                                    modifier = Modifier.padding(start = 8.dp).size(16.dp)
                                )
                            }
                        } else {
                            // Images
                            Row(
                                modifier = Modifier.padding(horizontal = 16.dp)
                                    .padding(vertical = if (!isImagesSectionExpanded) 12.dp else 0.dp)
                                    .fillMaxWidth()
                                    .clickable(enabled = !isImagesSectionExpanded, onClick = onImagesSectionExpanded),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                Text(
                                    text = stringResource(id = R.string.ThriveDiscussionComposeImagesAndVideosLabel),
                                    modifier = Modifier.padding(top = if (isImagesSectionExpanded) 8.dp else 0.dp),
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                    color = ThriveColors.tertiary_inverse,
                                    lineHeight = 18.sp
                                )
                                // The plus icon is the collapsed-state hint and is dropped once
                                // the image section is open.
                                if (!isImagesSectionExpanded) {
                                    Icon(
                                        imageVector = Icons.Default.Add,
                                        tint = Color.White,
                                        contentDescription = stringResource(id = R.string.Add),
                                        modifier = Modifier.padding(start = 8.dp).size(16.dp)
                                    )
                                }
                            }
                            if (isImagesSectionExpanded) {
                                // Thumbnails scroll sideways, and the add button always comes
                                // after the last one, so it stays reachable even with no images.
                                Row(
                                    modifier = Modifier
                                        .horizontalScroll(state = rememberScrollState())
                                        .padding(horizontal = 16.dp)
                                        .padding(top = 8.dp, bottom = 16.dp)
                                        .fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start,
                                ) {
                                    // Tapping a thumbnail reports it for deletion, and the
                                    // thumbnail stays until the caller removes it from
                                    // imageAttachments. The video thumbnail field is passed
                                    // through as given, and it may be null, as in the preview.
                                    imageAttachments.forEach { imageChoice ->
                                        ThriveAddedImage(
                                            contentUri = imageChoice.contentUri,
                                            mimeType = imageChoice.mimeType,
                                            videoThumbnail = imageChoice.videoThumbnail,
                                            onClicked = { onImageDeleted(imageChoice) }
                                        )
                                        Spacer(modifier = Modifier.width(8.dp))
                                    }
                                    // The add-image tile only reports the request. Picking the
                                    // media and adding it to imageAttachments is up to the caller.
                                    ThriveAddImage(
                                        onClicked = onAddImageRequested
                                    )
                                }
                            }
                            // Files

                            HorizontalDivider(modifier = Modifier.alpha(0.5f), thickness = 1.dp, color = ThriveColors.quaternary_inverse)
                            // The file header follows the same rules as the image header:
                            // clickable only while collapsed, with its padding shifted onto the
                            // label once expanded.
                            Row(
                                modifier = Modifier.padding(horizontal = 16.dp)
                                    .padding(vertical = if (!isFilesSectionExpanded) 12.dp else 0.dp)
                                    .fillMaxWidth()
                                    .clickable(enabled = !isFilesSectionExpanded, onClick = onFilesSectionExpanded),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                Text(
                                    text = stringResource(id = R.string.ThriveDiscussionComposeFilesLabel),
                                    modifier = Modifier.padding(top = if (isFilesSectionExpanded) 8.dp else 0.dp),
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                    color = ThriveColors.tertiary_inverse,
                                    lineHeight = 18.sp
                                )
                                // The plus icon shows only while the files section is collapsed.
                                if (!isFilesSectionExpanded) {
                                    Icon(
                                        imageVector = Icons.Default.Add,
                                        tint = Color.White,
                                        contentDescription = stringResource(id = R.string.Add),
                                        modifier = Modifier.padding(start = 8.dp).size(16.dp)
                                    )
                                }
                            }
                            if (isFilesSectionExpanded) {
                                // Files appear as removable name tags rather than previews,
                                // followed by a tag for adding another file.
                                Row(
                                    modifier = Modifier
                                        .horizontalScroll(state = rememberScrollState())
                                        .padding(horizontal = 16.dp)
                                        .fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start,
                                ) {
                                    // Each file tag shows fileName, and tapping it asks the caller
                                    // to remove that attachment.
                                    fileAttachments.forEach { fileChoice ->
                                        ThriveRemovableTag(
                                            label = fileChoice.fileName,
                                            onClicked = { onFileDeleted(fileChoice) }
                                        )
                                        Spacer(modifier = Modifier.width(8.dp))
                                    }
                                    // The add-file tag always ends the row while the section is
                                    // open, including when there are no files yet.
                                    ThriveAddTag(
                                        label = stringResource(id = R.string.ThriveDiscussionComposeAddFileButton),
                                        onClicked = onAddFileRequested
                                    )
                                }
                                // This spacer adds bottom room only under the expanded file row.
                                // The image row gets its space from its own bottom padding.
                                Spacer(modifier = Modifier.height(8.dp))
                            }
                        }
                    }
                    // Only the top corners of the body card are rounded, so its bottom edge stays
                    // square.
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
                        color = Color.White,
                        shadowElevation = 4.dp
                    ) {
                        // The outline colours are transparent while focused and unfocused, so this
                        // field reads as a plain writing area inside the white card. The
                        // placeholder text comes from the field's own placeholder slot.
                        OutlinedTextField(
                            value = postBody,
                            onValueChange = { postBody = it },
                            modifier = Modifier.fillMaxSize(),
                            textStyle = TextStyle(color = ThriveColors.primary, fontSize = 17.sp, lineHeight = 22.sp),
                            placeholder = {
                                Text(
                                    text = "What's on your mind?",
                                    color = ThriveColors.quaternary,
                                    fontSize = 17.sp,
                                    lineHeight = 22.sp
                                )
                            },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = Color.White,
                                unfocusedContainerColor = Color.White,
                                focusedBorderColor = Color.Transparent,
                                unfocusedBorderColor = Color.Transparent,
                                disabledBorderColor = Color.White
                            )
                        )
                    }
                }
            }
        }

        // Loading Dialog
        if (showLoadingDialog) {
            // The loading dialog disables both back-press and outside-tap dismissal and ignores
            // dismiss requests. It closes only when the caller clears showLoadingDialog. While it
            // is shown, the cancel dialog and community sheet are not composed at all.
            Dialog(
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false),
                onDismissRequest = {}) {
                // The fixed 100dp white rounded box gives the spinner a small card instead of a
                // full-width dialog surface.
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(Color.White, shape = androidx.compose.foundation.shape.RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = brandingColor)
                }
            }
        } else {
            // Cancel Dialog
            if (showCancelDialog) {
                // The empty onDismissRequest means a back press or outside tap leaves the dialog
                // open. Only the two buttons report back, and the caller must then clear
                // showCancelDialog.
                AlertDialog(
                    modifier = Modifier.align(alignment = Alignment.Center),
                    onDismissRequest = {},
                    dismissButton = {
                        TextButton(onClick = onCancelDialogDismissed) {
                            // The dismiss button keeps the user editing through
                            // onCancelDialogDismissed. The text fields' contents are untouched
                            // either way.
                            Text(
                                stringResource(id = R.string.ThriveDiscussionComposeCancelDialogCancelButton)

                            )
                        }
                    },
                    confirmButton = {
                        TextButton(onClick = onCancelConfirmed) {
                            // The confirm label is applied to the button's RowScope in the same
                            // way as the header labels.
                            CancelEditingYesText(brandingColor = brandingColor)(this)
                        }
                    },
                    icon = {
                            Icon(painter = painterResource(id = R.drawable.thrive_type_discussion), contentDescription = stringResource(id = R.string.ThriveItemTypeDiscussion), tint = ThriveColors.content_discussion)
                    },
                    title = {
                        Text(
                            text = stringResource(id = R.string.ThriveDiscussionComposeCancelDialogTitle),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    },
                    text = {
                        Text(
                            text = stringResource(id = R.string.ThriveDiscussionComposeCancelDialogDescription),
                            fontSize = 16.sp
                        )
                    },
                    containerColor = Color.White
                )
            } else {
                // The sheet is composed only when requested and at least one community is still
                // unchosen. If every choice is already chosen, the sheet stays hidden even with
                // showCommunityChoices true, and onCommunityListDismissed is not called, so the
                // flag stays as the caller set it.
                if (showCommunityChoices && communityChoices.any { it !in postToCommunities }) {
                    // Dismissing by swipe, scrim tap or back press goes to
                    // onCommunityListDismissed. Choosing a row does not dismiss the sheet here, so
                    // the caller closes it by clearing the flag.
                    ModalBottomSheet(
                        sheetState = sheetState,
                        onDismissRequest = onCommunityListDismissed
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(
                                text = "Post to Which Community?",
                                modifier = Modifier.padding(16.dp)
                                    .fillMaxWidth(),
                                fontWeight = FontWeight.Medium
                            )
                            // The divider under the heading is always drawn, unlike the per-row
                            // dividers below it.
                            HorizontalDivider(color = ThriveColors.divider)
                            // The picker lists only unchosen communities, in communityChoices
                            // order. Because the loop runs only over filtered items, the last call
                            // below always finds a match and cannot throw.
                            communityChoices.filter { it !in postToCommunities }.forEach { choice ->
                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The row meets the minimum interactive size for touch, and
                                    // the whole width is clickable, so tapping anywhere on a line
                                    // sends that choice to onCommunityAdded.
                                    Text(
                                        text = choice.communityName,
                                        modifier = Modifier.padding(horizontal = 16.dp)
                                            .minimumInteractiveComponentSize()
                                            .fillMaxWidth()
                                            .clickable { onCommunityAdded(choice) }
                                    )
                                }
                                // The divider test compares against the last item of the
                                // filtered list, so the last shown row has no divider.
                                if (choice != communityChoices.last { it !in postToCommunities }) {
                                    HorizontalDivider(color = ThriveColors.divider)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the screen with one community chosen out of five and with the attachment controls
 * collapsed. All callbacks are no-ops, so the preview does not react to taps.
 */
@Preview
@Composable
private fun Preview() {
    // Each callback is a typed lambda that does nothing, which lets the preview satisfy the full
    // parameter list without any state.
    val previewOnSend: (String, String) -> Unit = { _, _ -> }
    val previewOnCancelRequested: () -> Unit = { }
    val previewOnCancelConfirmed: () -> Unit = { }
    val previewOnCancelDialogDismissed: () -> Unit = { }
    val previewOnAddCommunityRequested: () -> Unit = {  }
    val previewOnCommunityAdded: (ThriveCommunityChoice) -> Unit = { }
    val previewOnCommunityDeleted: (ThriveCommunityChoice) -> Unit = { }
    val previewOnCommunityListDismissed: () -> Unit = { }
    val previewOnAttachmentsSectionExpanded: () -> Unit = { }
    val previewOnImagesSectionExpanded: () -> Unit = { }
    val previewOnAddImageRequested: () -> Unit = { }
    val previewOnImageDeleted: (ThriveImageAttachmentChoice) -> Unit = { }
    val previewOnFilesSectionExpanded: () -> Unit = { }
    val previewOnAddFileRequested: () -> Unit = { }
    val previewOnFileDeleted: (ThriveFileAttachmentChoice) -> Unit = { }

    // The chosen community and the first choice are built separately with fresh random keys.
    // Whether they count as the same community, and so how many picker rows are unchosen, depends
    // on how ThriveCommunityChoice defines equality. With one community chosen, the add tag uses
    // the crosspost label.
    ThriveDiscussionComposeScreen(
        showCancelDialog = false,
        showLoadingDialog = false,
        showCommunitiesLoading = false,
        showCommunityChoices = false,
        showAttachmentsControls = true,
        isAttachmentsSectionExpanded = false,
        isImagesSectionExpanded = false,
        isFilesSectionExpanded = false,
        postToCommunities = listOf(
            ThriveCommunityChoice(
                communityKey = "1",
                communityName = "Community Choice 1",
                discussionKey = UUID.randomUUID().toString(),
                libraryKey = UUID.randomUUID().toString()
            )
        ),
        communityChoices = listOf(
            ThriveCommunityChoice(
                communityKey = "1",
                communityName = "Community Choice 1",
                discussionKey = UUID.randomUUID().toString(),
                libraryKey = UUID.randomUUID().toString()
            ),
            ThriveCommunityChoice(
                communityKey = "2",
                communityName = "Community Choice 2",
                discussionKey = UUID.randomUUID().toString(),
                libraryKey = UUID.randomUUID().toString()
            ),
            ThriveCommunityChoice(
                communityKey = "3",
                communityName = "Community Choice 3",
                discussionKey = UUID.randomUUID().toString(),
                libraryKey = UUID.randomUUID().toString()
            ),
            ThriveCommunityChoice(
                communityKey = "4",
                communityName = "Community Choice 4",
                discussionKey = UUID.randomUUID().toString(),
                libraryKey = UUID.randomUUID().toString()
            ),
            ThriveCommunityChoice(
                communityKey = "5",
                communityName = "Community Choice 5",
                discussionKey = UUID.randomUUID().toString(),
                libraryKey = UUID.randomUUID().toString()
            )
        ),
        imageAttachments = listOf(ThriveImageAttachmentChoice(
            contentUri = Uri.EMPTY,
            fileName = "filename.jpg",
            mimeType = "image/jpeg",
            videoThumbnail = null
        )),
        fileAttachments = listOf(ThriveFileAttachmentChoice(
            contentUri = Uri.EMPTY,
            mimeType = "application/pdf",
            fileName = "Filename.pdf"
        )),
        onSend = previewOnSend,
        onCancelRequested = previewOnCancelRequested,
        onCancelConfirmed = previewOnCancelConfirmed,
        onCancelDialogDismissed = previewOnCancelDialogDismissed,
        onAddCommunityRequested = previewOnAddCommunityRequested,
        onCommunityAdded = previewOnCommunityAdded,
        onCommunityDeleted = previewOnCommunityDeleted,
        onCommunityListDismissed = previewOnCommunityListDismissed,
        onAttachmentsSectionExpanded = previewOnAttachmentsSectionExpanded,
        onImagesSectionExpanded = previewOnImagesSectionExpanded,
        onAddImageRequested = previewOnAddImageRequested,
        onImageDeleted = previewOnImageDeleted,
        onFilesSectionExpanded = previewOnFilesSectionExpanded,
        onAddFileRequested = previewOnAddFileRequested,
        onFileDeleted = previewOnFileDeleted,
        brandingColor = ThriveColors.fakeBrandingColor
    )
}
