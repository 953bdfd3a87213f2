/*
 * Renders a full-screen form for writing a reply to a question post. It stacks a top bar with
 * cancel and send buttons, a block showing the post being answered, and a white sheet holding
 * optional attachment sections above the reply field. A loading dialog or a cancel-confirmation
 * dialog can be drawn over all of it. The reply text is the only state kept here. The attachment
 * lists, expansion flags and dialog flags all come from the caller, which must change them in
 * answer to the callbacks and recompose. Sending hands the typed text to the caller and then
 * clears the field.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveFileAttachmentChoice
import com.telrerix.eventsential.model.hl.ThriveImageAttachmentChoice
import com.telrerix.eventsential.ui.compose.hl.component.ThriveAddImage
import com.telrerix.eventsential.ui.compose.hl.component.ThriveAddTag
import com.telrerix.eventsential.ui.compose.hl.component.ThriveAddedImage
import com.telrerix.eventsential.ui.compose.hl.component.ThriveRemovableTag
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions

/**
 * Every flag and list is read-only here, so each callback only reports an event. Nothing on screen
 * changes until the caller passes new values. No callback collapses a section once it is expanded,
 * so the expansion flags only ever move from false to true through this screen.
 */
@Composable
fun ThriveQuestionAnswerComposeScreen(
    originalPostTitle: String,
    originalPostMessage: String,
    imageAttachments: List<ThriveImageAttachmentChoice>,
    fileAttachments: List<ThriveFileAttachmentChoice>,
    showCancelDialog: Boolean,
    showLoadingDialog: Boolean,
    showAttachmentsControls: Boolean,
    isAttachmentsSectionExpanded: Boolean,
    isImagesSectionExpanded: Boolean,
    isFilesSectionExpanded: Boolean,
    onSend: (text: String) -> Unit,
    onCancelRequested: () -> Unit,
    onCancelConfirmed: () -> Unit,
    onCancelDialogDismissed: () -> Unit,
    onAttachmentsSectionExpanded: () -> Unit,
    onImagesSectionExpanded: () -> Unit,
    onAddImageRequested: () -> Unit,
    onImageDeleted: (ThriveImageAttachmentChoice) -> Unit,
    onFilesSectionExpanded: () -> Unit,
    onAddFileRequested: () -> Unit,
    onFileDeleted: (ThriveFileAttachmentChoice) -> Unit,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {
    // Held with remember rather than rememberSaveable. It survives recomposition but starts again
    // as an empty string whenever this composable leaves and re-enters the composition.
    var replyText: String by remember { mutableStateOf("") }
    // The root Box lets the dialogs at the end be drawn over the whole column. It also gives the
    // AlertDialog's align modifier a BoxScope to center in.
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The gray background only shows where the children leave gaps, chiefly behind the rounded
        // top corners of the reply sheet.
        Column(
            modifier = Modifier
                .background(ThriveColors.gray_100)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 2dp shadow lifts the bar above the gradient context block that scrolls beneath
            // it.
            Surface(
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 2.dp
            ) {
                // The fixed 48dp height bounds the bar. The middle Row fills that height so its
                // centered icon and title line up vertically with the buttons.
                Row(
                    modifier = Modifier
                        .background(Color.White)
                        .height(48.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Only reports the request. The confirmation dialog appears only when the
                    // caller answers by passing showCancelDialog = true.
                    TextButton(
                        onClick = onCancelRequested,
                        content = {
                            ThriveQuestionAnswerCancelLabel(brandingColor).run { invoke() }
                        }
                    )
                    // weight(1f) gives this Row all the width the two buttons leave over, so the
                    // buttons stay pinned to the edges whatever the title length.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only the width is fixed at 18dp; the height follows the drawable's
                        // aspect ratio.
                        Icon(
                            painterResource(R.drawable.thrive_type_question),
                            contentDescription = stringResource(R.string.ThriveItemTypeQuestion),
                            modifier = Modifier.width(18.dp),
                            tint = ThriveColors.content_question
                        )
                        Spacer(Modifier.width(6.dp))
                        // One line with an ellipsis keeps a long translated title from wrapping
                        // and overflowing the 48dp bar.
                        Text(
                            text = stringResource(R.string.ThriveQuestionReplyTitle),
                            color = Color.Black,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // Enabled only when the text has a non-whitespace character, so "" and "   "
                    // both disable it. The text is sent exactly as typed, with no trimming, so "
                    // hi " arrives as "  hi ". The field is cleared right after onSend returns,
                    // whatever the caller then does with the text.
                    TextButton(
                        onClick = {
                            onSend(replyText)
                            replyText = ""
                        },
                        enabled = replyText.isNotBlank(),
                        content = {
                            ThriveQuestionAnswerSendLabel(brandingColor).run { invoke() }
                        }
                    )
                }
            }
            // The context block is capped at a third of the screen's height and scrolls vertically
            // on its own, so a long title stays readable without pushing the reply sheet off screen.
            Column(
                modifier = Modifier
                    .background(
                        shape = RectangleShape,
                        brush = Brush.verticalGradient(
                            Pair(0f, Color(0xFFF6F3FE)),
                            Pair(1f, Color(0xFFF1F6FD))
                        )
                    )
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .heightIn(max = (LocalConfiguration.current.screenHeightDp / 3).dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The height cap uses integer division of screenHeightDp. For an 800dp screen it
                // is 800 / 3 = 266dp, the remainder dropped.
                Text(
                    text = stringResource(R.string.ThriveQuestionReplyingTo),
                    color = ThriveColors.tertiary,
                    fontSize = 13.sp,
                    lineHeight = 18.sp
                )
                // No line limit is set, so the title wraps fully. The context block's own scroll
                // handles any overflow.
                Text(
                    text = originalPostTitle,
                    color = ThriveColors.primary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 20.sp
                )
                // The message passes through trimHLSignature before display and is cut to four
                // lines with an ellipsis. The bottom padding here is the only space between this
                // block and the sheet, because the column pads just its top and sides.
                Text(
                    text = with(Extensions) { originalPostMessage.trimHLSignature() },
                    color = ThriveColors.secondary,
                    fontSize = 16.sp,
                    lineHeight = 21.sp,
                    maxLines = 4,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier
                        .padding(top = 6.dp, bottom = 16.dp)
                )
            }
            // The sheet fills all height left under the context block. Its rounded top corners and
            // 4dp shadow make it read as a card laid over the gradient.
            Surface(
                shape = RoundedCornerShape(
                    topStart = 12.dp,
                    topEnd = 12.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                ),
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 4.dp,
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // No modifier is given, so the reply field's fillMaxSize is what stretches this
                // Column to the sheet's full size.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                ) {
                    // When false, the sheet shows only the divider and the reply field.
                    if (showAttachmentsControls) {
                        // Collapsed state: a single tappable "attachments" row with a plus icon.
                        // Expanding it replaces the row with separate image and file sections.
                        if (!isAttachmentsSectionExpanded) {
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .padding(vertical = 12.dp)
                                    .fillMaxWidth()
                                    .clickable { onAttachmentsSectionExpanded() },
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = stringResource(R.string.ThriveDiscussionComposeAttachmentsLabel),
                                    color = ThriveColors.tertiary,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                    lineHeight = 18.sp
                                )
                                Icon(
                                    imageVector = Icons.Default.Add,
                                    contentDescription = stringResource(R.string.Add),
                                    modifier = Modifier
                                        .padding(start = 8.dp)
                                        .size(16.dp),
                                    tint = ThriveColors.secondary
                                )
                            }
                        } else {
                            // Padding comes before clickable, so the 16dp side margins and the
                            // 12dp vertical margins are outside the tap area. Once the section is
                            // expanded, the vertical padding is dropped and the click is disabled,
                            // so the header becomes a plain label.
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .then(
                                        if (!isImagesSectionExpanded)
                                            Modifier.padding(vertical = 12.dp)
                                        else
                                            Modifier
                                    )
                                    .fillMaxWidth()
                                    .clickable(enabled = !isImagesSectionExpanded) {
                                        onImagesSectionExpanded()
                                    },
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The 12dp top padding takes over the header's spacing after the
                                // row's vertical padding is removed. It keeps the label from
                                // touching the sheet's top edge.
                                Text(
                                    text = stringResource(R.string.ThriveDiscussionComposeImagesAndVideosLabel),
                                    color = ThriveColors.tertiary,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                    lineHeight = 18.sp,
                                    modifier = Modifier
                                        .then(
                                            if (isImagesSectionExpanded)
                                                Modifier.padding(top = 12.dp)
                                            else
                                                Modifier
                                        )
                                )
                                // The plus icon serves as the expand cue, so it is shown only
                                // while the section can still be expanded.
                                if (!isImagesSectionExpanded) {
                                    Icon(
                                        imageVector = Icons.Default.Add,
                                        contentDescription = stringResource(R.string.Add),
                                        modifier = Modifier
                                            .padding(start = 8.dp)
                                            .size(16.dp),
                                        tint = ThriveColors.secondary
                                    )
                                }
                            }
                            if (isImagesSectionExpanded) {
                                // horizontalScroll is applied before the padding, so the 16dp side
                                // padding scrolls with the tiles rather than staying fixed at the
                                // edges.
                                Row(
                                    modifier = Modifier
                                        .horizontalScroll(rememberScrollState())
                                        .padding(horizontal = 16.dp)
                                        .padding(top = 8.dp, bottom = 16.dp)
                                        .fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Tapping an added tile reports it through onImageDeleted with
                                    // no confirmation. The tile stays until the caller passes a
                                    // list without it.
                                    for (image in imageAttachments) {
                                        ThriveAddedImage(
                                            contentUri = image.contentUri,
                                            mimeType = image.mimeType,
                                            videoThumbnail = image.videoThumbnail,
                                            onClicked = { onImageDeleted(image) }
                                        )
                                        // The spacer follows every tile, including the last one,
                                        // so the add tile always sits 8dp after the final image.
                                        Spacer(Modifier.width(8.dp))
                                    }
                                    // Always the last item in the row, so it stays reachable by
                                    // scrolling however many images are added.
                                    ThriveAddImage(
                                        onClicked = onAddImageRequested,
                                        iconColor = ThriveColors.secondary,
                                        borderColor = ThriveColors.tertiary
                                    )
                                }
                            }
                            // Separates the image section from the file section, at half opacity.
                            HorizontalDivider(
                                modifier = Modifier.alpha(0.5f),
                                thickness = 1.dp,
                                color = ThriveColors.quaternary
                            )
                            // Follows the same padding and click rules as the image header, except
                            // that its expanded label gets 8dp of top padding instead of 12dp.
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .then(
                                        if (!isFilesSectionExpanded)
                                            Modifier.padding(vertical = 12.dp)
                                        else
                                            Modifier
                                    )
                                    .fillMaxWidth()
                                    .clickable(enabled = !isFilesSectionExpanded) {
                                        onFilesSectionExpanded()
                                    },
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = stringResource(R.string.ThriveDiscussionComposeFilesLabel),
                                    color = ThriveColors.tertiary,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                    lineHeight = 18.sp,
                                    modifier = Modifier
                                        .then(
                                            if (isFilesSectionExpanded)
                                                Modifier.padding(top = 8.dp)
                                            else
                                                Modifier
                                        )
                                )
                                if (!isFilesSectionExpanded) {
                                    Icon(
                                        imageVector = Icons.Default.Add,
                                        contentDescription = stringResource(R.string.Add),
                                        modifier = Modifier
                                            .padding(start = 8.dp)
                                            .size(16.dp),
                                        tint = ThriveColors.secondary
                                    )
                                }
                            }
                            // Unlike the image row, this row has no top or bottom padding. The
                            // tags sit directly between the file header and the divider below.
                            if (isFilesSectionExpanded) {
                                Row(
                                    modifier = Modifier
                                        .horizontalScroll(rememberScrollState())
                                        .padding(horizontal = 16.dp)
                                        .fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Each tag shows only the file name. Tapping it reports the
                                    // file through onFileDeleted, and it disappears only when the
                                    // caller drops it from fileAttachments.
                                    for (file in fileAttachments) {
                                        ThriveRemovableTag(
                                            label = file.fileName,
                                            onClicked = {
                                                onFileDeleted(file)
                                            }
                                        )
                                        Spacer(Modifier.width(8.dp))
                                    }
                                    // Always placed after the file tags, so adding a file stays
                                    // possible once the section is open.
                                    ThriveAddTag(
                                        label = stringResource(R.string.ThriveDiscussionComposeAddFileButton),
                                        onClicked = onAddFileRequested,
                                        labelColor = ThriveColors.primary,
                                        borderColor = ThriveColors.secondary,
                                        iconColor = ThriveColors.tertiary
                                    )
                                }
                            }
                        }
                    }
                    // Drawn in every state, so the reply field always has a divider above it. It
                    // sits under the attachment controls, or directly under the sheet's top edge
                    // when those are hidden.
                    HorizontalDivider(
                        modifier = Modifier.alpha(0.5f),
                        thickness = 1.dp,
                        color = ThriveColors.quaternary
                    )
                    // The typed text uses the same 17sp size as the bar title, with a 22sp line
                    // height.
                    val replyTextStyle = TextStyle(
                        color = ThriveColors.primary,
                        fontSize = 17.sp,
                        lineHeight = 22.sp
                    )
                    // Transparent borders on a white container let the field blend into the sheet.
                    // There is no line or length limit, so the field grows as multi-line input
                    // inside its fillMaxSize bounds. Each keystroke writes replyText, which also
                    // re-evaluates whether the send button is enabled.
                    OutlinedTextField(
                        value = replyText,
                        onValueChange = { replyText = it },
                        textStyle = replyTextStyle,
                        placeholder = {
                            ReplyPlaceholderContent()
                        },
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White,
                            focusedBorderColor = Color.Transparent,
                            unfocusedBorderColor = Color.Transparent,
                            disabledBorderColor = Color.White
                        ),
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
        // The loading flag is checked first. If both flags are true, only the loading dialog
        // shows, and the cancel dialog appears once loading is cleared.
        if (showLoadingDialog) {
            // The empty dismiss handler, together with disabled back-press and outside-tap
            // dismissal, means only the caller setting showLoadingDialog to false removes it.
            Dialog(
                onDismissRequest = {  },
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            ) {
                // A 100dp white rounded square centers the spinner, tinted with the branding
                // color.
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(8.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = brandingColor
                    )
                }
            }
        } else if (showCancelDialog) {
            // The dismiss handler is empty, so back presses and outside taps do nothing. Only the
            // two buttons respond, and neither changes state here, so the caller must clear
            // showCancelDialog after either one.
            AlertDialog(
                onDismissRequest = { },
                confirmButton = {
                    TextButton(
                        onClick = onCancelConfirmed,
                        content = {
                            CancelEditingYesButtonText(brandingColor)(this)
                        }
                    )
                },
                dismissButton = {
                    TextButton(
                        onClick = onCancelDialogDismissed,
                        content = {
                            CancelEditingNoButtonText(brandingColor)(this)
                        }
                    )
                },
                icon = {
                    CancelDialogIcon()
                },
                title = {
                    CancelDialogTitle()
                },
                text = {
                    CancelDialogText()
                },
                modifier = Modifier
                    .align(Alignment.Center),
                containerColor = Color.White
            )
        }
    }
}


/**
 * Renders the fully expanded layout with one image and one file, so all sections appear at once.
 */
@Preview(
    showSystemUi = true
)
@Composable
private fun Preview() {
    // Every callback is empty, so in an interactive preview only the reply field responds. Typing
    // into it also enables send, and tapping send clears the field.
    ThriveQuestionAnswerComposeScreen(
        originalPostTitle = "Post Name, Lorem Ipsum sit Dolor Amet, Consectetur Adipiscing Elit",
        originalPostMessage = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Donec non ipsum mauris. Sed sed justo turpis. Vivamus lobortis a nunc ac finibus. Fusce bibendum urna at tempus accumsan. Vivamus consequat rhoncus est, eget ultrices enim luctus tempus. Mauris placerat iaculis vehicula. Nullam a augue non odio commodo finibus. Morbi tincidunt, lectus eget rutrum fringilla, massa lacus laoreet libero, ut facilisis dui ligula vitae lorem.",
        imageAttachments = listOf(
            ThriveImageAttachmentChoice(
                contentUri = Uri.EMPTY,
                mimeType = "image/jpeg",
                fileName = "filename.jpg",
                videoThumbnail = null
            )
        ),
        fileAttachments = listOf(
            ThriveFileAttachmentChoice(
                contentUri = Uri.EMPTY,
                mimeType = "application/pdf",
                fileName = "Filename.pdf"
            )
        ),
        showCancelDialog = false,
        showLoadingDialog = false,
        showAttachmentsControls = true,
        isAttachmentsSectionExpanded = true,
        isImagesSectionExpanded = true,
        isFilesSectionExpanded = true,
        onSend = { },
        onCancelRequested = { },
        onAttachmentsSectionExpanded = { },
        onImagesSectionExpanded = { },
        onAddImageRequested = { },
        onImageDeleted = { },
        onFilesSectionExpanded = { },
        onAddFileRequested = { },
        onFileDeleted = { },
        onCancelConfirmed = { },
        onCancelDialogDismissed = { },
        brandingColor = ThriveColors.fakeBrandingColor
    )
}
