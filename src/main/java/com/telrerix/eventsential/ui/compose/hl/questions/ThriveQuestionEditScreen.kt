/*
 * Shows an editor for the body of a question. A white top bar holds a cancel button, the question
 * type icon with a heading, and a send button. Below it, a band in the branding color shows the
 * title as read-only text, and a white sheet holds the body field. The typed text lives in
 * saveable state inside the composable. Whether the loading and cancel dialogs show is decided
 * only by the caller's flags; the screen reports taps through the callbacks and never changes
 * those flags itself.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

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
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * The caller owns send and cancel handling and dialog visibility, while the text being edited is
 * kept here.
 */
@Composable
fun ThriveQuestionEditScreen(
    originalTitle: String,
    originalBody: String,
    showCancelDialog: Boolean,
    showLoadingDialog: Boolean,
    onSend: (String, String) -> Unit,
    onCancelRequested: () -> Unit,
    onCancelConfirmed: () -> Unit,
    onCancelDialogDismissed: () -> Unit,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {

    // Without keys, the initializer runs only on first composition, so later changes to
    // originalTitle do not reset the state. TextFieldValue.Saver keeps text and selection across
    // configuration changes and saved-state restore.
    var postTitle: TextFieldValue by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue(originalTitle)) }
    // This is the only value the user edits on this screen; it starts from originalBody and
    // follows the same saving rule as the title.
    var postBody: TextFieldValue by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue(originalBody)) }

    // A Box is used so the dialogs can overlay the editor and the AlertDialog can use the BoxScope
    // align modifier.
    Box(modifier = modifier.fillMaxSize()) {

        Column(modifier = Modifier.fillMaxSize()) {
            // The bar has a fixed 48dp height, and its 2dp shadow separates it from the branded
            // band below.
            Surface(
                modifier = Modifier
                    .height(48.dp),
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 2.dp,
            ) {
                // Top alignment keeps the two text buttons at the top of the bar. The middle row
                // fills the bar's height and centers its own content vertically.
                Row(
                    modifier = Modifier
                        .background(color = Color.White)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Cancel button.
                    TextButton(onClick = onCancelRequested) {
                        Text(
                            stringResource(android.R.string.cancel),
                            fontSize = 17.sp,
                            color = brandingColor
                        )
                    }

                    // Item type icon and text.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Only the width is fixed at 18dp, so the height follows the drawable's
                        // aspect ratio.
                        Icon(
                            painter = painterResource(id = R.drawable.thrive_type_question),
                            contentDescription = stringResource(R.string.ThriveItemTypeQuestion),
                            modifier = Modifier.width(18.dp),
                            tint = ThriveColors.content_question,
                        )

                        Spacer(modifier = Modifier.width(6.dp))

                        // The text is kept to one line with an ellipsis, so a long heading shrinks
                        // within the weighted middle row instead of pushing the buttons off the
                        // bar.
                        Text(
                            text = stringResource(R.string.ThriveQuestionEditTitle),
                            color = Color.Black,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }

                    // Send button.
                    TextButton(
                        enabled = !postBody.text.isBlank(),
                        onClick = { onSend(postTitle.text, postBody.text) },
                    ) {
                        // The enclosing button is enabled only when the body has at least one
                        // non-whitespace character; for example, a body of "  \n" keeps it
                        // disabled. The title is not checked. onSend receives postTitle, which
                        // nothing on this screen changes, so it carries the text of originalTitle.
                        Text(
                            text = stringResource(R.string.ThriveQuestionEditSend),
                            color = brandingColor,
                            fontSize = 17.sp
                        )
                    }
                }
            }

            // This is the part of the screen with the branding color.
            Column(modifier = Modifier
                .background(brandingColor)
                .padding(top = 16.dp)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
            ) {
                // Label text.
                Column {
                    // The label and the title below it sit on the branding color, which is why
                    // they use the inverse colors. The title shows originalTitle directly and
                    // cannot be edited.
                    Text(
                        text = stringResource(R.string.ThriveQuestionComposeTitleLabel),
                        color = ThriveColors.tertiary_inverse,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 18.sp,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                    )

                    // Text of the title.
                    Text(
                        text = originalTitle,
                        color = ThriveColors.primary_inverse,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 25.sp,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 16.dp)
                            .fillMaxWidth()
                    )
                }

                // Inside verticalScroll the available height is unbounded, so fillMaxSize cannot
                // stretch the sheet vertically. The sheet and the field grow with their content,
                // and the whole column scrolls.
                Surface(
                    modifier = Modifier
                        .fillMaxSize(),
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                    color = Color.White,
                    tonalElevation = 0.dp,
                    shadowElevation = 4.dp
                ) {
                    // Each edit is written back to postBody, which triggers recomposition and
                    // re-evaluates whether send is enabled. The focused and unfocused borders are
                    // transparent, so the field reads as plain text on the white sheet.
                    OutlinedTextField(
                        modifier = Modifier
                            .fillMaxSize(),
                        value = postBody,
                        onValueChange = { postBody = it },
                        textStyle = TextStyle(fontSize = 17.sp, color = ThriveColors.primary, lineHeight = 22.sp),
                        colors = OutlinedTextFieldDefaults.colors(
                            unfocusedBorderColor = Color.Transparent,
                            focusedBorderColor = Color.Transparent,
                            disabledBorderColor = Color.White,
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White,
                        ),
                        placeholder = { Text(stringResource(id = R.string.ThriveQuestionComposePlaceholder)) },
                    )
                }
            }
        }

        // The loading dialog is checked first. If both flags are true, only the spinner shows and
        // the cancel dialog stays hidden until loading ends.
        if (showLoadingDialog) {

            // Back press and outside taps are disabled, and the dismiss callback is empty. The
            // dialog stays until the caller sets showLoadingDialog to false.
            Dialog(
                onDismissRequest = { },
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false,
                )
            ) {
                // A 100dp white square with rounded corners centers the spinner so it stands out
                // against the dialog scrim.
                Box(
                    modifier = Modifier.size(100.dp).background(
                        color = Color.White,
                        shape = RoundedCornerShape(8.dp)
                    ),
                    contentAlignment = Alignment.Center
                ) {
                    // The indicator has no progress value, so it spins indefinitely in the
                    // branding color.
                    CircularProgressIndicator(color = brandingColor)
                }
            }

        } else if (showCancelDialog) {

            // The empty onDismissRequest means back press and outside taps do nothing. Only the
            // two buttons react, and the caller must clear showCancelDialog in response.
            AlertDialog(
                modifier = Modifier.align(Alignment.Center),
                onDismissRequest = { },
                icon = { Icon(painter = painterResource(id = R.drawable.thrive_type_question), contentDescription = stringResource(R.string.ThriveItemTypeQuestion), modifier = Modifier.width(30.dp), tint = ThriveColors.content_question) },
                title = { Text(stringResource(R.string.ThriveQuestionCancelDialogTitle)) },
                text = { Text(stringResource(R.string.ThriveQuestionCancelDialogText)) },
                dismissButton = {
                    TextButton(onClick = onCancelDialogDismissed) {
                        // The "no" choice reports onCancelDialogDismissed, and the typed body
                        // stays in state.
                        Text(stringResource(R.string.ThriveCancelEditingNo), color = brandingColor)
                    }
                },
                confirmButton = {
                    TextButton(onClick = onCancelConfirmed) {
                        // The "yes" choice only reports onCancelConfirmed; the screen does not
                        // clear the typed text itself.
                        Text(stringResource(R.string.ThriveCancelEditingYes), color = brandingColor)
                    }
                },
                containerColor = Color.White,
            )

        }

    }
}

/**
 * With both flags false, the preview shows just the editor with sample title and body.
 */
@Preview()
@Composable
private fun Preview() {
    // The callbacks are no-ops, so tapping in the preview changes only the local text state.
    ThriveQuestionEditScreen(
        originalTitle = "Test Title",
        originalBody = "Test Body",
        showCancelDialog = false,
        showLoadingDialog = false,
        onSend = { _, _ -> },
        onCancelRequested = {},
        onCancelConfirmed = {},
        onCancelDialogDismissed = {},
        brandingColor = ThriveColors.fakeBrandingColor,
    )
}
