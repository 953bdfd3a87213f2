/*
 * Shows a full-screen editor for the body of an existing discussion post: a fixed header with
 * Cancel, a centered title and Send, then the post title as read-only text on the brand color,
 * then a white area holding the editable body. The edited text lives in local saveable state
 * seeded from originalBody, and only its plain string leaves the screen, through onSend. The
 * caller controls both dialogs through showCancelDialog and showLoadingDialog and must flip those
 * flags in response to the callbacks. If both flags are true, only the loading dialog is shown.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.foundation.background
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
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

@Composable
fun ThriveDiscussionEditScreen(
    originalTitle: String,
    originalBody: String,
    showCancelDialog: Boolean,
    showLoadingDialog: Boolean,
    onSend: (String) -> Unit,
    onCancelRequested: () -> Unit,
    onCancelConfirmed: () -> Unit,
    onCancelDialogDismissed: () -> Unit,
    brandingColor: Color,
    modifier: Modifier = Modifier,
) {
    // The state survives recomposition and saved-instance restore, including the cursor and
    // selection, through TextFieldValue.Saver. Because rememberSaveable is given no keys,
    // originalBody is read only when the state is first created, so a later change to originalBody
    // does not reset text the user has already typed.
    var postBody by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(originalBody))
    }

    // The Box scope is what supplies the align modifier used on the AlertDialog further down; the
    // Column below holds all of the visible page content.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Header
            Surface(
                modifier = Modifier.height(48.dp),
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 2.dp,
            ) {
                Row(
                    modifier = Modifier
                        .background(Color.White)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Cancel discards nothing by itself; it only reports the request, and the
                    // confirmation dialog appears only once the caller sets showCancelDialog.
                    TextButton(
                        onClick = onCancelRequested,
                    ) {
                        Text(
                            text = stringResource(android.R.string.cancel),
                            color = brandingColor,
                            fontSize = 17.sp,
                        )
                    }
                    // weight(1f) gives this row the width left over between the two buttons, so
                    // the icon and title are centered in that space rather than across the full
                    // header. maxLines = 1 with Ellipsis keeps a long title from pushing the
                    // buttons out.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon keeps the fixed discussion color from the theme, while the two
                        // header buttons use brandingColor.
                        Icon(
                            painter = painterResource(R.drawable.thrive_type_discussion),
                            contentDescription = stringResource(R.string.ThriveItemTypeDiscussion),
                            modifier = Modifier.width(18.dp),
                            tint = ThriveColors.content_discussion,
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = stringResource(R.string.ThriveDiscussionEditTitle),
                            color = Color.Black,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    // Send is enabled only when the text contains a non-whitespace character; for
                    // example, "   " leaves it disabled while " a" enables it. Only postBody.text
                    // is passed on, so the selection and composition data in the TextFieldValue
                    // are dropped.
                    TextButton(
                        onClick = {onSend(postBody.text)},
                        enabled = !postBody.text.isBlank(),
                    ) {
                        Text(
                            text = stringResource(R.string.ThriveDiscussionComposeSend),
                            color = brandingColor,
                            fontSize = 17.sp,
                        )
                    }
                }
            }
            // The brand-color background shows behind the title block and around the rounded top
            // corners of the white surface below it. The verticalScroll lets the title and body
            // scroll together when the content is taller than the screen.
            Column(
                modifier = Modifier
                    .background(brandingColor)
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Column {
                    Text(
                        text = stringResource(R.string.ThriveDiscussionComposeTitleLabel),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = ThriveColors.tertiary_inverse,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 18.sp,
                    )
                    // The title is displayed but cannot be edited here; only the body goes back
                    // through onSend.
                    Text(
                        text = originalTitle,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 16.dp)
                            .fillMaxWidth(),
                        color = ThriveColors.primary_inverse,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 25.sp,
                    )
                }
                // The 12dp rounded top corners and the shadow make the body area look like a sheet
                // lifted above the brand-color block.
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                    color = Color.White,
                    shadowElevation = 4.dp,
                ) {
                    // Each edit replaces postBody wholesale, which keeps the cursor position in
                    // step with the text. ImeAction.Send puts a send key on the soft keyboard. The
                    // keyboard action repeats the blank check because the header button's enabled
                    // flag has no effect on it. The transparent focused and unfocused borders hide
                    // the outline, so the field blends into the white surface.
                    OutlinedTextField(
                        value = postBody,
                        onValueChange = {postBody = it},
                        modifier = Modifier.fillMaxSize(),
                        textStyle = TextStyle(
                            color = ThriveColors.primary,
                            fontSize = 17.sp,
                            lineHeight = 22.sp
                        ),
                        placeholder = {},
                        keyboardOptions = KeyboardOptions(
                            imeAction = ImeAction.Send
                        ),
                        keyboardActions = KeyboardActions(
                            onSend = { if (!postBody.text.isBlank()) onSend(postBody.text) }
                        ),
                        colors = OutlinedTextFieldDefaults.colors(
                            // Container Background Key Colors
                            unfocusedContainerColor = Color.White,
                            focusedContainerColor = Color.White,

                            // Border Key Colors
                            focusedBorderColor = Color.Transparent,
                            unfocusedBorderColor = Color.Transparent,
                            disabledBorderColor = Color.White
                        ),
                    )
                }
            }
        }
        // This branch is checked first, so the loading dialog takes precedence over the cancel
        // dialog. The empty onDismissRequest and the disabled back-press and outside-click
        // dismissal mean the user cannot close it; it disappears only when the caller clears
        // showLoadingDialog.
        if(showLoadingDialog) {
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false,
                )
            ) {
                // A fixed 100dp white square with rounded corners frames the spinner, which is
                // tinted with the brand color.
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(
                            Color.White,
                            RoundedCornerShape(8.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = brandingColor)
                }
            }
        }
        else if(showCancelDialog) {
            // The empty onDismissRequest leaves the dialog open on back press or an outside tap,
            // so the user has to pick one of the two buttons. The icon, title and text slots are
            // empty lambdas, so only the buttons' labels are shown. onCancelDialogDismissed tells
            // the caller to clear showCancelDialog and return to editing.
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(
                        onClick = onCancelConfirmed
                    ) {
                        Text(
                            text = stringResource( R.string.ThriveCancelEditingYes),
                            color = brandingColor
                        )
                    }
                },
                modifier = Modifier.align(Alignment.Center),
                dismissButton = {
                    TextButton(onClick = onCancelDialogDismissed) {
                        Text(
                            text = stringResource( R.string.ThriveCancelEditingNo),
                            color = brandingColor
                        )
                    }
                },
                icon = {},
                title = {},
                text = {},
                containerColor = Color.White
            )
        }
    }
}

/**
 * The preview sets both dialog flags to false and passes no-op callbacks, so it renders only the
 * header, title block and editor, seeded with the sample body.
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    ThriveDiscussionEditScreen(
        originalTitle = "Test Title",
        originalBody = "Test Body",
        showCancelDialog = false,
        showLoadingDialog = false,
        onSend = { _ -> },
        onCancelRequested = {},
        onCancelConfirmed = {},
        onCancelDialogDismissed = {},
        brandingColor = ThriveColors.fakeBrandingColor,
    )
}
