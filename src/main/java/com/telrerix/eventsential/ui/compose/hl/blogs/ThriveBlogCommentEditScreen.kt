/*
 * Shows a full-screen editor for a blog comment: a top bar with Cancel, a title and Send, a
 * scrollable text field below it, and a dialog layered on top when the caller asks for one. The
 * draft text is held in saveable state inside the composable and starts from body. Send passes the
 * current text out through onSend. Whether a dialog shows is decided only by the caller's two
 * flags, and the screen just reports taps through callbacks. The caller must therefore change
 * showLoadingDialog or showCancelDialog itself for the dialogs to open or close.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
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
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * body only seeds the draft on first composition, and later values passed in are ignored. The four
 * callbacks are the only way user actions leave this screen, and none of them changes the dialog
 * flags here.
 */
@Composable
fun ThriveBlogCommentEditScreen(
    body: String,
    showCancelDialog : Boolean,
    showLoadingDialog : Boolean,
    onSend : (body : String) -> Unit,
    onCancelRequested : () -> Unit,
    onCancelConfirmed : () -> Unit,
    onCancelDialogDismissed : () -> Unit,
    brandingColor : Color,
    modifier: Modifier = Modifier,
) {
    // rememberSaveable has no keys, so a new body from the caller does not reset the field. If the
    // caller first passes "A" and then "B", the field still shows "A" or whatever the user typed.
    // TextFieldValue.Saver keeps both the text and the selection when the state is saved and
    // restored.
    var postBody by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue(body)) }

    // The Box lets the dialogs below be drawn over the Column, and it gives AlertDialog a parent
    // to align it to the center.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Top bar with Cancel/title/Send
            Surface(
                modifier = Modifier.height(48.dp),
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 2.dp
            ) {
                // The row's height matches the Surface at 48dp, so the buttons and title share one
                // fixed-height bar and the shadow sits under all of it.
                Row(
                    modifier = Modifier
                        .background(color = Color.White)
                        .height(48.dp)
                        .fillMaxWidth()
                ) {

                    // Cancel only reports the tap. The screen does not open the confirmation
                    // dialog; showCancelDialog has to become true from the caller.
                    TextButton(onClick = onCancelRequested) {
                        Text(
                            stringResource(android.R.string.cancel),
                            color = brandingColor,
                            fontSize = 17.sp,
                        )
                    }

                    // weight(1f) gives the title row all the width between the two buttons. The
                    // icon and text are centered within that gap, not within the whole screen, and
                    // a long title is cut to one ellipsized line.
                    Row (
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.thrive_type_blog),
                            contentDescription = stringResource(R.string.ThriveItemTypeBlog),
                            modifier = Modifier.width(18.dp),
                            tint = ThriveColors.content_blog,
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            stringResource(R.string.ThriveBlogCommentEditTitle),
                            color = Color.Black,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }

                    // Send is enabled only when the text has a non-whitespace character. For
                    // example, "   " disables it, while "  hi " enables it and is sent untrimmed,
                    // exactly as typed.
                    TextButton(
                        onClick = {
                            onSend(postBody.text)
                        },
                        enabled = !postBody.text.isBlank()
                    ) {
                        Text(
                            stringResource(R.string.ThriveBlogCommentEditSend),
                            color = brandingColor,
                            fontSize = 17.sp,
                        )
                    }
                }
            }

            // Body editor area (multi-line, scrollable)
            Column(
                modifier = Modifier
                    .background(color = Color.White)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                // Each edit replaces the whole TextFieldValue in postBody, which keeps the cursor
                // and selection in step with the text. The transparent focused and unfocused
                // borders hide the outline, so the field looks like a plain page.
                OutlinedTextField(
                    value = postBody,
                    onValueChange = {
                        postBody = it
                    },
                    modifier = Modifier.fillMaxSize(),
                    placeholder = {
                        Text(stringResource(R.string.ThriveBlogCommentEditPlaceholder))
                    },
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        focusedBorderColor = Color.Transparent,
                        unfocusedBorderColor = Color.Transparent,
                        disabledBorderColor = Color.White,
                    ),
                    textStyle = TextStyle(
                        color = ThriveColors.primary,
                        fontSize = 17.sp,
                        lineHeight = 22.sp,
                    ),
                )
            }
        }

        // The loading flag is checked first. If both flags are true, only the spinner shows and
        // the cancel dialog waits until loading is cleared.
        if (showLoadingDialog) {
            // Back press and outside taps are turned off and onDismissRequest does nothing. The
            // user cannot close the spinner, so it stays until the caller sets showLoadingDialog
            // to false.
            Dialog(
                onDismissRequest = {
                },
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            ) {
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
        }
        else if (showCancelDialog) {
            // onDismissRequest is empty, so a back press or an outside tap leaves the dialog open.
            // Only the two buttons act, and each one just calls its callback.
            AlertDialog(
                onDismissRequest = {
                },
                modifier = Modifier.align(Alignment.Center),
                title = {
                    Text(stringResource(R.string.ThriveCancelEditing))
                },
                text = {
                    Text(stringResource(R.string.ThriveCancelEditingPrompt))
                },
                icon = {
                    Image(Icons.Filled.Info, stringResource(R.string.ContentDescriptionInfoIcon))
                },
                confirmButton = {
                    TextButton(
                        onClick = onCancelConfirmed
                    ) {
                        // Yes calls onCancelConfirmed. The screen itself neither clears the draft
                        // nor hides the dialog.
                        Text(stringResource(R.string.ThriveCancelEditingYes), color = brandingColor)
                    }
                },
                dismissButton = {
                    androidx.compose.material3.TextButton(
                        onClick = onCancelDialogDismissed
                    ) {
                        // No calls onCancelDialogDismissed, and the draft in postBody stays as it
                        // was.
                        Text(stringResource(R.string.ThriveCancelEditingNo), color = brandingColor)
                    }
                },
                containerColor = Color.White
            )
        }
    }
}


/**
 * Both dialog flags are false here, so only the bar and editor render, starting with the sample
 * text. All four callbacks do nothing, so Cancel and Send have no visible effect.
 */
@Composable
private fun Preview() {
    ThriveBlogCommentEditScreen(
        "This is a test blog post.",
        false,
        false,
        {
        },
        {
        },
        {
        },
        {
        },
        ThriveColors.fakeBrandingColor
    )
}
