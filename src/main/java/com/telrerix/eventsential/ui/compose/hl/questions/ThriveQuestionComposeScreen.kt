/*
 * Renders a full-screen form for composing a question. It has a header with Cancel and Post, a
 * title field, a row of chosen communities, collapsible image and file attachment sections and a
 * body field, and at most one overlay: a loading dialog, a discard dialog or a community picker
 * sheet. Only the title and body text are held here; the chosen communities, attachments,
 * expansion flags and overlay visibility are all passed in, and each user action only invokes a
 * callback. The caller therefore has to respond, for example by passing a longer postToCommunities
 * after onCommunityAdded or by setting showCancelDialog after onCancelRequested. Post hands the
 * current title and body to onSend, and a private preview renders the screen with sample data.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Warning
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
 * Requires the experimental Material 3 opt-in because ModalBottomSheet and
 * rememberModalBottomSheetState are used. The parameters fall into data lists, visibility and
 * expansion flags, and callbacks. brandingColor tints the header buttons, the scrolling
 * background, the discard dialog buttons and the loading spinner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThriveQuestionComposeScreen(
    postToCommunities: List<ThriveCommunityChoice>,
    communityChoices: List<ThriveCommunityChoice>,
    imageAttachments: List<ThriveImageAttachmentChoice>,
    fileAttachments: List<ThriveFileAttachmentChoice>,
    showAttachmentsControls: Boolean,
    showCancelDialog: Boolean,
    showLoadingDialog: Boolean,
    showCommunitiesLoading: Boolean,
    showCommunityChoices: Boolean,
    isAttachmentsSectionExpanded: Boolean,
    isImagesSectionExpanded: Boolean,
    isFilesSectionExpanded: Boolean,
    onSend: (String, String) -> Unit,
    onCancelRequested: () -> Unit,
    onCancelConfirmed: () -> Unit,
    onCancelDialogDismissed: () -> Unit,
    onAddCommunityRequested: () -> Unit,
    onCommunityAdded: (ThriveCommunityChoice) -> Unit,
    onCommunityDeleted: (ThriveCommunityChoice) -> Unit,
    onCommunityListDismissed: () -> Unit,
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
    // Title and body are the only state this function owns. rememberSaveable with
    // TextFieldValue.Saver keeps the text, selection and cursor across configuration changes and
    // saved-state restoration, so a rotation does not lose a half-written question.
    var postTitle by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }
    var postBody by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }
    // Remembered at the top level rather than inside the sheet branch, so the same state object is
    // reused each time the community sheet below enters composition.
    val sheetState = rememberModalBottomSheetState()

    // The outer Box stacks the form and whichever overlay is active; its scope also supplies the
    // align modifier used on the discard dialog.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // A top-aligned column: the fixed 48 dp header, then one scrolling area holding everything
        // else.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Header
            Surface(
                modifier = Modifier.height(48.dp),
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 2.dp
            ) {
                // The header row lays out Cancel, a centred title and Post. Cancel only reports
                // onCancelRequested, and no dialog appears until the caller passes
                // showCancelDialog as true.
                Row(
                    modifier = Modifier
                        .background(Color.White)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Cancel button
                    TextButton(onClick = onCancelRequested) {
                        Text(text = "Cancel", color = brandingColor)
                    }

                    // Title
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Icon and title sit in a row weighted 1f, which takes all the width left
                        // between the two buttons. The title is therefore centred between them and
                        // is cut to one ellipsized line when space runs short.
                        Icon(
                            painter = painterResource(R.drawable.thrive_type_question),
                            contentDescription = stringResource(R.string.ThriveItemTypeQuestion),
                            modifier = Modifier.width(18.dp),
                            tint = ThriveColors.content_question
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = stringResource(R.string.ThriveQuestionComposeTitle),
                            color = Color.Black,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }

                    // Post button
                    TextButton(
                        onClick = { onSend(postTitle.text, postBody.text) },
                        enabled = postTitle.text.isNotBlank() &&
                                postBody.text.isNotBlank() &&
                                postToCommunities.isNotEmpty()
                    ) {
                        // The enclosing button is enabled only when title and body each contain a
                        // non-whitespace character and at least one community is selected; a title
                        // of three spaces keeps it disabled. onSend receives the raw, untrimmed
                        // text, title first and body second.
                        Text(text = "Post", color = brandingColor)
                    }
                }
            }

            // A scrollable area painted in the branding colour. The title, community and
            // attachment sections sit directly on it, and the white body surface follows below
            // them, all sharing this one vertical scroll state.
            Column(
                modifier = Modifier
                    .background(brandingColor)
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                Column {
                    // Title field
                    Text(
                        text = stringResource(R.string.ThriveQuestionComposeTitleLabel),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = ThriveColors.tertiary_inverse,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 18.sp
                    )
                    // A bare text field is used so the title draws directly on the branded
                    // background with no outline. The decoration box emits the placeholder only
                    // while the text is empty, followed by the editable field itself.
                    BasicTextField(
                        value = postTitle,
                        onValueChange = { postTitle = it },
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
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
                            // Placeholder while the title is empty
                            if (postTitle.text.isEmpty()) {
                                // The placeholder uses the same size, weight and line height as
                                // typed text, so the line height stays the same when the first
                                // character replaces it.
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
                    // Half-alpha dividers in the hint colour separate each section; the same style
                    // repeats below.
                    HorizontalDivider(
                        modifier = Modifier.alpha(0.5f),
                        thickness = 1.dp,
                        color = ThriveColors.quaternary_inverse
                    )

                    // Communities
                    Text(
                        text = stringResource(R.string.ThriveQuestionComposeCommunitiesLabel),
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp),
                        color = ThriveColors.tertiary_inverse,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 18.sp
                    )
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // One horizontally scrolling row holds, in order, an optional spinner, one
                        // removable tag per selected community and, when allowed, an add tag. Long
                        // names push later items off screen instead of wrapping.
                        Row(
                            modifier = Modifier
                                .horizontalScroll(rememberScrollState())
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The spinner is shown alongside the existing tags, not instead of
                            // them, so current selections stay visible while
                            // showCommunitiesLoading is true.
                            if (showCommunitiesLoading) {
                                CircularProgressIndicator(
                                    modifier = Modifier
                                        .padding(bottom = 8.dp)
                                        .size(16.dp),
                                    color = Color.White,
                                    trackColor = ThriveColors.tertiary_inverse
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                            // Each tag's removal lambda passes that exact choice to
                            // onCommunityDeleted. The list is not modified here, so a tag
                            // disappears only when the caller passes a shorter postToCommunities.
                            postToCommunities.forEach { choice ->
                                ThriveRemovableTag(choice.communityName, { onCommunityDeleted(choice) })
                                Spacer(modifier = Modifier.width(8.dp))
                            }
                            // Offer another community only while there is one left to pick
                            if (postToCommunities.size < 2 &&
                                communityChoices.any { !postToCommunities.contains(it) }
                            ) {
                                // The label depends on how many communities are already chosen.
                                // With five choices and none selected, the add-community text
                                // shows. After one is selected, size is 1 and the crosspost text
                                // shows. After a second, size is 2 and the tag is hidden, so this
                                // control never offers a third.
                                val addText = if (postToCommunities.size == 1) {
                                    stringResource(R.string.ThriveQuestionComposeCrosspostButton)
                                } else {
                                    stringResource(R.string.ThriveQuestionComposeAddCommunityButton)
                                }
                                // Tapping only calls onAddCommunityRequested; the picker sheet
                                // further down appears once the caller sets showCommunityChoices.
                                ThriveAddTag(addText, onAddCommunityRequested)
                            }
                        }
                    }
                    HorizontalDivider(
                        modifier = Modifier.alpha(0.5f),
                        thickness = 1.dp,
                        color = ThriveColors.quaternary_inverse
                    )

                    // Attachments
                    if (showAttachmentsControls) {
                        HorizontalDivider(
                            modifier = Modifier.alpha(0.5f),
                            thickness = 1.dp,
                            color = ThriveColors.quaternary_inverse
                        )
                        // A collapsed attachments area is a single tappable label with a plus
                        // icon. Expanding is only reported through onAttachmentsSectionExpanded
                        // and takes effect when the caller passes isAttachmentsSectionExpanded as
                        // true; no callback here collapses any section again.
                        if (!isAttachmentsSectionExpanded) {
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp, vertical = 12.dp)
                                    .fillMaxWidth()
                                    .clickable { onAttachmentsSectionExpanded() },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = stringResource(R.string.ThriveDiscussionComposeAttachmentsLabel),
                                    color = ThriveColors.tertiary_inverse,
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
                                    tint = Color.White
                                )
                            }
                        } else {
                            // Images and videos
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .padding(vertical = if (!isImagesSectionExpanded) 12.dp else 0.dp)
                                    .fillMaxWidth()
                                    .clickable(enabled = !isImagesSectionExpanded) { onImagesSectionExpanded() },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // While collapsed, the images header has 12 dp vertical padding,
                                // is clickable and shows a plus icon. Once expanded, the padding
                                // becomes an 8 dp top inset on the label, the click is disabled
                                // and the icon is dropped, so the header is a plain caption.
                                Text(
                                    text = stringResource(R.string.ThriveDiscussionComposeImagesAndVideosLabel),
                                    modifier = Modifier.padding(top = if (isImagesSectionExpanded) 8.dp else 0.dp),
                                    color = ThriveColors.tertiary_inverse,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                    lineHeight = 18.sp
                                )
                                if (!isImagesSectionExpanded) {
                                    Icon(
                                        imageVector = Icons.Default.Add,
                                        contentDescription = stringResource(R.string.Add),
                                        modifier = Modifier
                                            .padding(start = 8.dp)
                                            .size(16.dp),
                                        tint = Color.White
                                    )
                                }
                            }
                            // The expanded images section lists each attachment and always ends
                            // with the add-image tile, so an empty imageAttachments shows only
                            // that tile.
                            if (isImagesSectionExpanded) {
                                Row(
                                    modifier = Modifier
                                        .horizontalScroll(rememberScrollState())
                                        .padding(horizontal = 16.dp)
                                        .padding(top = 8.dp, bottom = 16.dp)
                                        .fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Each thumbnail gets the content URI, MIME type and optional
                                    // video thumbnail, plus a lambda that reports that specific
                                    // choice to onImageDeleted.
                                    imageAttachments.forEach { choice ->
                                        ThriveAddedImage(
                                            choice.contentUri,
                                            choice.mimeType,
                                            choice.videoThumbnail,
                                            { onImageDeleted(choice) }
                                        )
                                        Spacer(modifier = Modifier.width(8.dp))
                                    }
                                    ThriveAddImage(onAddImageRequested)
                                }
                            }
                            // The divider between the images and files sections is drawn whether
                            // or not either section is expanded.
                            HorizontalDivider(
                                modifier = Modifier.alpha(0.5f),
                                thickness = 1.dp,
                                color = ThriveColors.quaternary_inverse
                            )

                            // Files
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .padding(vertical = if (!isFilesSectionExpanded) 12.dp else 0.dp)
                                    .fillMaxWidth()
                                    .clickable(enabled = !isFilesSectionExpanded) { onFilesSectionExpanded() },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The files header follows the same collapsed and expanded rules
                                // as the images header, driven by isFilesSectionExpanded and
                                // onFilesSectionExpanded.
                                Text(
                                    text = stringResource(R.string.ThriveDiscussionComposeFilesLabel),
                                    modifier = Modifier.padding(top = if (isFilesSectionExpanded) 8.dp else 0.dp),
                                    color = ThriveColors.tertiary_inverse,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                    lineHeight = 18.sp
                                )
                                if (!isFilesSectionExpanded) {
                                    Icon(
                                        imageVector = Icons.Default.Add,
                                        contentDescription = stringResource(R.string.Add),
                                        modifier = Modifier
                                            .padding(start = 8.dp)
                                            .size(16.dp),
                                        tint = Color.White
                                    )
                                }
                            }
                            if (isFilesSectionExpanded) {
                                Row(
                                    modifier = Modifier
                                        .horizontalScroll(rememberScrollState())
                                        .padding(horizontal = 16.dp)
                                        .fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Files are shown by name as removable tags, each reporting
                                    // its own choice to onFileDeleted, followed by an add-file tag
                                    // wired to onAddFileRequested.
                                    fileAttachments.forEach { choice ->
                                        ThriveRemovableTag(choice.fileName, { onFileDeleted(choice) })
                                        Spacer(modifier = Modifier.width(8.dp))
                                    }
                                    ThriveAddTag(
                                        stringResource(R.string.ThriveDiscussionComposeAddFileButton),
                                        onAddFileRequested
                                    )
                                }
                                // Adds 8 dp below the file tags, because their row, unlike the
                                // images row, has no bottom padding of its own.
                                Spacer(modifier = Modifier.height(8.dp))
                            }
                        }
                    }
                }

                // Body
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                    color = Color.White,
                    shadowElevation = 4.dp
                ) {
                    // The body is an outlined field with transparent borders and a white
                    // container, so it reads as plain text on the white rounded surface. Its
                    // placeholder shows while the body is empty.
                    OutlinedTextField(
                        value = postBody,
                        onValueChange = { postBody = it },
                        modifier = Modifier.fillMaxSize(),
                        textStyle = TextStyle(
                            color = ThriveColors.primary,
                            fontSize = 17.sp,
                            lineHeight = 22.sp
                        ),
                        placeholder = { Text(text = "Enter your question here") },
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

        // Overlays are mutually exclusive and checked in priority order: loading, then discard
        // confirmation, then the community sheet. With showLoadingDialog and showCancelDialog both
        // true, only the spinner shows; the discard dialog appears once loading is cleared.
        if (showLoadingDialog) {
            // Back press and outside taps are turned off and onDismissRequest does nothing, so
            // this dialog blocks the form until the caller passes showLoadingDialog as false.
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
            ) {
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(Color.White, shape = RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = brandingColor)
                }
            }
        } else if (showCancelDialog) {
            // With an empty onDismissRequest, back or an outside tap leaves the dialog open. Only
            // Discard (onCancelConfirmed) or Keep Editing (onCancelDialogDismissed) respond, and
            // the caller must clear showCancelDialog for it to close.
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(onClick = onCancelConfirmed) {
                        Text(text = "Discard", color = brandingColor)
                    }
                },
                modifier = Modifier.align(Alignment.Center),
                dismissButton = {
                    TextButton(onClick = onCancelDialogDismissed) {
                        Text(text = "Keep Editing", color = brandingColor)
                    }
                },
                icon = { Icon(imageVector = Icons.Default.Warning, contentDescription = null) },
                title = { Text(text = "Discard Question?") },
                text = { Text(text = "Your question will not be posted.") },
                containerColor = Color.White
            )
        } else if (showCommunityChoices && communityChoices.any { !postToCommunities.contains(it) }) {
            // The sheet appears only when showCommunityChoices is set and at least one choice is
            // not already selected, compared through contains. If the last remaining choice is
            // added while the flag stays set, the condition turns false and the sheet leaves
            // composition anyway. Swiping it away or tapping the scrim calls
            // onCommunityListDismissed.
            ModalBottomSheet(
                onDismissRequest = onCommunityListDismissed,
                sheetState = sheetState
            ) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = "Post to Which Community?",
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth(),
                        fontWeight = FontWeight.Medium
                    )
                    HorizontalDivider(color = ThriveColors.divider)
                    // Rows list only unselected communities, in communityChoices order. Tapping
                    // one only calls onCommunityAdded; the row disappears once the caller passes
                    // it back inside postToCommunities.
                    communityChoices.filter { !postToCommunities.contains(it) }.forEach { choice ->
                        Row {
                            Text(
                                text = choice.communityName,
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .minimumInteractiveComponentSize()
                                    .fillMaxWidth()
                                    .clickable { onCommunityAdded(choice) }
                            )
                        }
                        // Draws a divider between rows but not after the final unselected one.
                        // last with a predicate throws NoSuchElementException when nothing
                        // matches, which cannot happen here because the enclosing condition
                        // requires at least one unselected choice.
                        if (choice != communityChoices.last { !postToCommunities.contains(it) }) {
                            HorizontalDivider(color = ThriveColors.divider)
                        }
                    }
                }
            }
        }
    }
}

/**
 * A design-time preview with all attachment sections expanded and every overlay hidden. All
 * callbacks are no-ops, so taps in an interactive preview change only the title and body text.
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    // Just faking a few random UUIDs
    val fakeUuid1 = UUID.randomUUID().toString()
    val fakeUuid2 = UUID.randomUUID().toString()
    // This selected community shares its first two arguments with the first entry of the choices
    // list but has different random UUIDs. Whether the picker treats it as already selected
    // therefore depends on ThriveCommunityChoice equality.
    val fakePostCommunity1 = ThriveCommunityChoice("1", "Community Choice 1", fakeUuid1, fakeUuid2)
    // With one selected community, the add tag traces as follows: size 1 is below 2, and choices 2
    // to 5 are not in the selected list, so the crosspost label is rendered.
    val fakePostToCommunities = listOf<ThriveCommunityChoice>(fakePostCommunity1)
    val fakeCommunityChoices = listOf<ThriveCommunityChoice>(
        ThriveCommunityChoice("1", "Community Choice 1", UUID.randomUUID().toString(), UUID.randomUUID().toString()),
        ThriveCommunityChoice("2", "Community Choice 2", UUID.randomUUID().toString(), UUID.randomUUID().toString()),
        ThriveCommunityChoice("3", "Community Choice 3", UUID.randomUUID().toString(), UUID.randomUUID().toString()),
        ThriveCommunityChoice("4", "Community Choice 4", UUID.randomUUID().toString(), UUID.randomUUID().toString()),
        ThriveCommunityChoice("5", "Community Choice 5", UUID.randomUUID().toString(), UUID.randomUUID().toString())
    )
    // One image is built from an empty Uri, a JPEG MIME type, a file name and a null final
    // argument, which gives the images row a single thumbnail before the add tile.
    val fakeImageAttachments = listOf<ThriveImageAttachmentChoice>(
        ThriveImageAttachmentChoice(Uri.EMPTY, "image/jpeg", "filename.jpg", null)
    )
    // One PDF entry gives the files row a single removable tag followed by the add-file tag.
    val fakeFileAttachments = listOf<ThriveFileAttachmentChoice>(
        ThriveFileAttachmentChoice(Uri.EMPTY, "application/pdf", "Filename.pdf")
    )
    // Taken from the theme so the preview shows the branded background behind the title, community
    // and attachment sections.
    val fakeBrandingColor = ThriveColors.fakeBrandingColor

    // These flags show the communities row without a spinner, all attachment sections expanded,
    // and no dialog or sheet.
    ThriveQuestionComposeScreen(
        postToCommunities = fakePostToCommunities,
        communityChoices = fakeCommunityChoices,
        imageAttachments = fakeImageAttachments,
        fileAttachments = fakeFileAttachments,
        showAttachmentsControls = true,
        showCancelDialog = false,
        showLoadingDialog = false,
        showCommunitiesLoading = false,
        showCommunityChoices = false,
        isAttachmentsSectionExpanded = true,
        isImagesSectionExpanded = true,
        isFilesSectionExpanded = true,
        onSend = { _, _ -> },
        onCancelRequested = {},
        onCancelConfirmed = {},
        onCancelDialogDismissed = {},
        onAddCommunityRequested = {},
        onCommunityAdded = {},
        onCommunityDeleted = {},
        onCommunityListDismissed = {},
        onAttachmentsSectionExpanded = {},
        onImagesSectionExpanded = {},
        onAddImageRequested = {},
        onImageDeleted = {},
        onFilesSectionExpanded = {},
        onAddFileRequested = {},
        onFileDeleted = {},
        brandingColor = fakeBrandingColor
    )
}
