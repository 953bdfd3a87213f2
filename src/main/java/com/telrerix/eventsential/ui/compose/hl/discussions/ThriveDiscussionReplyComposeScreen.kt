/*
 * Renders the screen for replying to a discussion post. It has a top bar with Cancel and Send, a
 * capped and scrollable preview of the post being answered, an optional attachments area, and a
 * text field that fills the rest of the screen. A loading dialog or a cancel confirmation can sit
 * on top. The only state it owns is the reply text. Dialog visibility, section expansion and both
 * attachment lists come from the caller, and every tap is reported back through a callback rather
 * than acted on here. Expanding a section or adding or removing an attachment changes nothing on
 * screen until the caller passes new flags or lists on a later recomposition.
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Warning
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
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
 * The expansion flags work as a hierarchy. isImagesSectionExpanded and isFilesSectionExpanded only
 * have an effect when showAttachmentsControls and isAttachmentsSectionExpanded are both true.
 * Otherwise the image and file sections are not composed at all. brandingColor tints the Cancel,
 * Send and dialog buttons and the progress spinner, while the rest of the colours come from
 * ThriveColors.
 */
@Composable
fun ThriveDiscussionReplyComposeScreen(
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
    onSend: (String) -> Unit,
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
    // A plain remember without keys keeps the draft across recompositions but not once this
    // composable leaves the composition. Nothing here clears it, not even after onSend, so any
    // reset has to come from the caller removing or recreating the screen.
    val replyText = remember { mutableStateOf("") }
    // This scroll state belongs only to the post preview column. The image and file rows create
    // their own horizontal scroll states inline.
    val scrollState = rememberScrollState()

    // The outer Box stacks the dialogs over the content column. It also gives the AlertDialog
    // below the BoxScope it needs for Modifier.align.
    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .background(ThriveColors.gray_100)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The 2dp shadow separates the top bar from the preview area beneath it.
            Surface(
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 2.dp
            ) {
                // The bar is fixed at 48dp. Cancel and Send take their own width and the centre
                // row takes the rest through weight, so a long title ellipsizes instead of pushing
                // either button off the bar.
                Row(
                    modifier = Modifier
                        .background(Color.White)
                        .height(48.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Cancel only asks to leave. The confirmation dialog appears only if the
                    // caller responds by setting showCancelDialog to true.
                    TextButton(onClick = onCancelRequested) {
                        Text(text = stringResource(R.string.Cancel), color = brandingColor)
                    }

                    Row(
                        modifier = Modifier
                            .weight(1.0f)
                            .fillMaxHeight(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The discussion icon always uses the discussion content colour, not
                        // brandingColor.
                        Icon(
                            painter = painterResource(id = R.drawable.thrive_type_discussion),
                            contentDescription = stringResource(R.string.ThriveItemTypeDiscussion),
                            modifier = Modifier.width(18.dp),
                            tint = ThriveColors.content_discussion
                        )

                        Spacer(modifier = Modifier.width(6.dp))

                        Text(
                            text = stringResource(R.string.ThriveDiscussionReplyTitle),
                            color = Color.Black,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }

                    // The enabled flag and the guard inside onClick use the same isNotBlank test.
                    // For example, "   " keeps Send disabled, while "  hi " enables it and is
                    // passed to onSend untrimmed, surrounding spaces included.
                    TextButton(
                        onClick = {
                            if (replyText.value.isNotBlank()) {
                                // Sending only hands the text over. This composable neither shows
                                // the loading dialog nor clears the field, because both depend on
                                // the caller.
                                onSend(replyText.value)
                            }
                        },
                        enabled = replyText.value.isNotBlank()
                    ) {
                        Text(
                            text = stringResource(R.string.Send),
                            color = brandingColor
                        )
                    }
                }
            }

            // The post preview is capped at a third of the screen's height and scrolls inside its
            // own area. The bottom padding is 0 so the rounded card below meets it directly.
            Column(
                modifier = Modifier
                    .background(
                        brush = Brush.verticalGradient(
                            colorStops = arrayOf(0.0f to Color(0xFFF6F3FE),
                                                 1.0f to Color(0xFFF1F6FD)))
                    )
                    .padding(start = 16.dp,
                             top = 16.dp,
                             end = 16.dp,
                             bottom = 0.dp)
                    .fillMaxWidth()
                    .heightIn(max = (LocalConfiguration.current.screenHeightDp / 3).dp)
                    .verticalScroll(scrollState)
            ) {
                // This label and the title below have no line limit, so a long title alone can
                // fill the one-third height cap. The rest is then reachable by scrolling the
                // preview.
                Text(
                    text = stringResource(R.string.ThriveDiscussionReplyingTo),
                    color = ThriveColors.tertiary,
                    fontSize = 13.sp,
                    lineHeight = 18.sp)

                Text(
                    text = originalPostTitle,
                    color = ThriveColors.primary,
                    fontSize = 15.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight.SemiBold)

                // The preview shows the post message after Extensions.trimHLSignature. It is
                // capped at 4 lines with an ellipsis, while the title above has no line limit and
                // can grow the header up to its cap.
                Text(modifier = Modifier.padding(top = 6.dp, bottom = 16.dp),
                    text = Extensions.trimHLSignature(originalPostMessage),
                    color = ThriveColors.secondary,
                    fontSize = 16.sp,
                    lineHeight = 21.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4)
            }
            // Placed after the preview in the Column, this Surface fills whatever height is left.
            // Its rounded top corners and 4dp shadow make it read as a card laid over the
            // preview's gradient.
            Surface(
                modifier = Modifier.fillMaxSize(),
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 4.dp
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // With showAttachmentsControls false the whole attachments area is skipped,
                    // leaving only the divider and the text field inside the card.
                    if (showAttachmentsControls) {
                        // While collapsed, the attachments area is a single label row with a plus
                        // icon. Tapping the row only reports the request, and the image and file
                        // headers replace it once the caller sets isAttachmentsSectionExpanded.
                        if (!isAttachmentsSectionExpanded) {
                            // The padding comes before clickable in the modifier chain, so the
                            // 12dp and 16dp margins lie outside the tappable area.
                            Row(
                                modifier = Modifier
                                    .padding(start = 16.dp,
                                             top = 12.dp,
                                             end = 16.dp,
                                             bottom = 12.dp)
                                    .fillMaxWidth()
                                    .clickable { onAttachmentsSectionExpanded() },
                                verticalAlignment = Alignment.CenterVertically,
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
                                    contentDescription = stringResource(id = R.string.Add),
                                    modifier = Modifier
                                        .padding(start = 8.dp)
                                        .size(16.dp),
                                    tint = ThriveColors.secondary
                                )
                            }
                        } else {
                            // When collapsed, the images header is clickable, has 12dp vertical
                            // padding and shows a plus icon. When expanded, clicking is disabled,
                            // the vertical padding drops to 0 and the label gets a 12dp top
                            // padding instead. There is therefore no way to collapse the section
                            // again from this header.
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .padding(vertical = if (!isImagesSectionExpanded) 12.dp else 0.dp)
                                    .fillMaxWidth()
                                    .clickable(enabled = !isImagesSectionExpanded) { onImagesSectionExpanded() },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = stringResource(R.string.ThriveDiscussionComposeImagesAndVideosLabel),
                                    color = ThriveColors.tertiary,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                    lineHeight = 18.sp,
                                    modifier = Modifier.padding(
                                        top = if (isImagesSectionExpanded) 12.dp else 0.dp
                                    )
                                )

                                if (!isImagesSectionExpanded) {
                                    Icon(
                                        imageVector = Icons.Default.Add,
                                        contentDescription = stringResource(id = R.string.Add),
                                        modifier = Modifier
                                            .padding(start = 8.dp)
                                            .size(16.dp),
                                        tint = ThriveColors.secondary
                                    )
                                }
                            }

                            if (isImagesSectionExpanded) {
                                // horizontalScroll comes before padding, so the 16dp start and end
                                // insets belong to the scrolled content and move with the
                                // thumbnails.
                                Row(
                                    modifier = Modifier
                                        .horizontalScroll(rememberScrollState())
                                        .padding(start = 16.dp,
                                                 top = 8.dp,
                                                 end = 16.dp,
                                                 bottom = 16.dp)
                                        .fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Each image is followed by an 8dp spacer, and the add tile
                                    // always comes last. With an empty list only the add tile is
                                    // shown. Tapping a thumbnail reports it through onImageDeleted
                                    // rather than opening it.
                                    imageAttachments.forEach { image ->
                                        ThriveAddedImage(
                                            contentUri = image.contentUri,
                                            mimeType = image.mimeType,
                                            videoThumbnail = image.videoThumbnail,
                                            onClicked = { onImageDeleted(image) }
                                        )
                                        // Because every thumbnail gets its own trailing spacer,
                                        // the last image is also separated from the add tile by
                                        // 8dp.
                                        Spacer(modifier = Modifier.width(8.dp))
                                    }

                                    ThriveAddImage(
                                        onClicked = onAddImageRequested,
                                        iconColor = ThriveColors.tertiary,
                                        borderColor = ThriveColors.secondary
                                    )
                                }
                            }

                            // This divider between images and files appears whenever the
                            // attachments area is expanded, whatever state either section is in.
                            HorizontalDivider(
                                modifier = Modifier.alpha(0.5f),
                                thickness = 1.dp,
                                color = ThriveColors.quaternary
                            )

                            // The files header follows the same collapsed and expanded rules as
                            // the images header. The only difference is that the expanded label
                            // gets an 8dp top padding rather than 12dp.
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .padding(vertical = if (!isFilesSectionExpanded) 12.dp else 0.dp)
                                    .fillMaxWidth()
                                    .clickable(enabled = !isFilesSectionExpanded) { onFilesSectionExpanded() },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = stringResource(R.string.ThriveDiscussionComposeFilesLabel),
                                    color = ThriveColors.tertiary,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                    lineHeight = 18.sp,
                                    modifier = Modifier.padding(
                                        top = if (isFilesSectionExpanded) 8.dp else 0.dp
                                    )
                                )

                                if (!isFilesSectionExpanded) {
                                    Icon(
                                        imageVector = Icons.Default.Add,
                                        contentDescription = stringResource(id = R.string.Add),
                                        modifier = Modifier
                                            .padding(start = 8.dp)
                                            .size(16.dp),
                                        tint = ThriveColors.secondary
                                    )
                                }
                            }

                            if (isFilesSectionExpanded) {
                                // Unlike the images row, this row has no vertical padding. The
                                // tags sit directly under the header and against the divider
                                // below.
                                Row(
                                    modifier = Modifier
                                        .horizontalScroll(rememberScrollState())
                                        .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                                        .fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Each tag's lambda captures its own `it`, so tapping a tag
                                    // passes that exact entry to onFileDeleted. If the list
                                    // contains an entry twice, it is rendered twice.
                                    fileAttachments.forEach {
                                        ThriveRemovableTag(
                                            label = it.fileName,
                                            onClicked = { onFileDeleted(it) }
                                        )
                                        Spacer(modifier = Modifier.width(8.dp))
                                    }

                                    // The add-file tag always comes last and is shown even when
                                    // fileAttachments is empty.
                                    ThriveAddTag(
                                        label = stringResource(R.string.ThriveDiscussionComposeAddFileButton),
                                        onClicked = onAddFileRequested,
                                        labelColor = ThriveColors.primary,
                                        iconColor = ThriveColors.secondary,
                                        borderColor = ThriveColors.tertiary
                                    )
                                }
                            }
                        }
                    }

                    // This divider is always drawn, even when the attachments controls are hidden,
                    // so the text field keeps a top border line.
                    HorizontalDivider(
                        modifier = Modifier.alpha(0.5f),
                        thickness = 1.dp,
                        color = ThriveColors.quaternary
                    )

                    // fillMaxSize lets the field take all the height left in the card. Transparent
                    // focused and unfocused borders make it look like a plain writing area, and
                    // with no maxLines set the text wraps and grows inside that space.
                    OutlinedTextField(
                        modifier = Modifier.fillMaxSize(),
                        value = replyText.value,
                        onValueChange = { replyText.value = it },
                        textStyle = TextStyle(
                            color = ThriveColors.primary,
                            fontSize = 17.sp,
                            lineHeight = 22.sp
                        ),
                        placeholder = {
                            Text(text = stringResource(R.string.ThriveDiscussionReplyPlaceholder))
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

        // The loading dialog takes precedence. While showLoadingDialog is true, the cancel dialog
        // is not composed even if showCancelDialog is also true, and it appears as soon as loading
        // ends if its flag is still set.
        if (showLoadingDialog) {
            // The empty onDismissRequest and both dismiss flags set to false mean back presses and
            // taps outside do nothing. The spinner only goes away when the caller sets
            // showLoadingDialog to false.
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            ) {
                // The 100dp white rounded box gives the spinner its own background. The Dialog
                // window itself draws no content of its own here.
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(Color.White, shape = RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = brandingColor)
                }
            }
        } else {
            // The cancel dialog is composed only when showCancelDialog is true and no loading is
            // in progress.
            if (showCancelDialog) {
                // Because onDismissRequest is empty, tapping outside or pressing back leaves the
                // dialog open. Only the two buttons report a choice, and closing the dialog still
                // depends on the caller clearing showCancelDialog.
                AlertDialog(
                    modifier = Modifier.align(Alignment.Center),
                    containerColor = Color.White,
                    onDismissRequest = {},
                    confirmButton = {
                        TextButton(onClick = onCancelConfirmed) {
                            // OK confirms leaving through onCancelConfirmed. Discarding the draft
                            // and navigating away are both left to the caller.
                            Text(text = stringResource(R.string.Ok), color = brandingColor)
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = onCancelDialogDismissed) {
                            // This Cancel reports onCancelDialogDismissed. replyText is untouched,
                            // so the draft is still there when the dialog closes.
                            Text(text = stringResource(R.string.Cancel), color = brandingColor)
                        }
                    },
                    icon = {
                        Icon(imageVector = Icons.Default.Warning, contentDescription = null)
                    },
                    title = {
                        Text(text = stringResource(R.string.ThriveDiscussionCancelDialogTitle))
                    },
                    text = {
                        Text(text = stringResource(R.string.ThriveDiscussionCancelDialogMessage))
                    }
                )
            }
        }
    }
}

/**
 * The preview shows every section expanded, with one image and one file backed by Uri.EMPTY, and
 * both dialog flags set to false. The no-op callbacks mean taps change nothing in the preview.
 */
@Preview
@Composable
private fun Preview() {
    // Long title and message strings show how the preview area's one-third height cap and the
    // message's four-line ellipsis behave.
    ThriveDiscussionReplyComposeScreen(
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
        onSend = {},
        onCancelRequested = {},
        onCancelConfirmed = {},
        onCancelDialogDismissed = {},
        onAttachmentsSectionExpanded = {},
        onImagesSectionExpanded = {},
        onAddImageRequested = {},
        onImageDeleted = {},
        onFilesSectionExpanded = {},
        onAddFileRequested = {},
        onFileDeleted = {},
        brandingColor = ThriveColors.fakeBrandingColor
    )
}
