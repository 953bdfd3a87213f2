/*
 * Shows a full-screen editor for a question's answer: a top bar with cancel, title and send
 * actions, a scrollable borderless text field, and an optional blocking overlay on top. The typed
 * text lives only in local Compose state, seeded once from the answer body the caller passes in.
 * The caller owns both dialog flags and learns of every user action through callbacks. A cancel
 * tap only asks the caller to show the confirmation dialog, whose buttons then report back. Send
 * hands the current text upward, and the loading overlay wins over the cancel dialog when both
 * flags are set.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * Stateless toward the caller except for the edited text. Nothing here changes showCancelDialog or
 * showLoadingDialog, so each callback must update those flags for the screen to react.
 */
@Composable
fun ThriveQuestionAnswerEditScreen(
    originalAnswerBody: String,
    showCancelDialog: Boolean,
    showLoadingDialog: Boolean,
    onSend: (String) -> Unit,
    onCancelRequested: () -> Unit,
    onCancelConfirmed: () -> Unit,
    onCancelDialogDismissed: () -> Unit,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {
    // Because remember has no key, a new originalAnswerBody on a later recomposition does not
    // reset the text. The user's edits are kept until this composable leaves composition.
    var replyText by remember { mutableStateOf(originalAnswerBody) }
    // The Box is the layering root, so the dialogs declared after the Column are composed over the
    // editor.
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 2.dp shadow on a white surface is the only visual separation between the top bar
            // and the equally white editor below.
            Surface(
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 2.dp
            ) {
                Row(
                    modifier = Modifier
                        .background(Color.White)
                        .height(48.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // This does not discard anything itself. It only reports the request, and the
                    // caller decides whether to show the confirmation dialog.
                    TextButton(
                        onClick = onCancelRequested
                    ) {
                        Text(
                            text = stringResource(android.R.string.cancel),
                            color = brandingColor,
                            fontSize = 17.sp,
                        )
                    }
                    // weight(1f) gives this row all width left over by the two buttons. The title
                    // is therefore centred in that leftover space, and if the button labels differ
                    // in width it sits off the screen's true centre. Long titles are cut to one
                    // line with an ellipsis.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.thrive_type_question),
                            contentDescription = stringResource(R.string.ThriveItemTypeQuestion),
                            modifier = Modifier.width(18.dp),
                            tint = ThriveColors.content_question
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = stringResource(R.string.ThriveQuestionAnswerEditTitle),
                            color = Color.Black,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // isBlank treats whitespace-only input as empty. For example, "   " keeps Send
                    // disabled, while " ok " enables it, and onSend then receives " ok "
                    // untrimmed.
                    TextButton(
                        enabled = !replyText.isBlank(),
                        onClick = { onSend(replyText) }
                    ) {
                        Text(
                            text = stringResource(R.string.ThriveQuestionAnswerEditSend),
                            color = brandingColor,
                            fontSize = 17.sp
                        )
                    }
                }
            }
            // Once the text grows taller than the space under the top bar, this column scrolls it
            // as a whole.
            Column(
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxWidth()
                    .verticalScroll(state = rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Setting both border colours to transparent, on a white container, makes the
                // outlined field look like plain text on the page.
                OutlinedTextField(
                    value = replyText,
                    onValueChange = { replyText = it },
                    modifier = Modifier.fillMaxSize(),
                    textStyle = TextStyle(
                        color = ThriveColors.primary,
                        fontSize = 17.sp,
                        lineHeight = 22.sp
                    ),
                    placeholder = {
                        Text(text = stringResource(R.string.ThriveQuestionAnswerEditPlaceholder))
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
        // This branch is checked first, so with both flags true only the progress overlay appears,
        // and the cancel dialog waits until loading ends.
        if (showLoadingDialog) {
            // The empty dismiss handler and both disabled dismiss properties mean back presses and
            // outside taps cannot close the overlay. It disappears only when the caller clears
            // showLoadingDialog.
            Dialog(
                onDismissRequest = {},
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
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = brandingColor)
                }
            }
        } else if (showCancelDialog) {
            // The empty onDismissRequest ignores back presses and outside taps, so only the two
            // buttons leave this dialog. Each button reports to the caller, which must clear
            // showCancelDialog.
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(
                        onClick = onCancelConfirmed
                    ) {
                        Text(
                            text = stringResource(R.string.ThriveCancelEditingYes),
                            color = brandingColor
                        )
                    }
                },
                modifier = Modifier.align(Alignment.Center),
                dismissButton = {
                    TextButton(
                        onClick = onCancelDialogDismissed
                    ) {
                        Text(
                            text = stringResource(R.string.ThriveCancelEditingNo),
                            color = brandingColor
                        )
                    }
                },
                icon = {
                    Icon(
                        painter = painterResource(R.drawable.thrive_type_question),
                        contentDescription = null
                    )
                },
                title = {
                    Text(text = stringResource(R.string.ThriveCancelEditingTitle))
                },
                text = {
                    Text(text = stringResource(R.string.ThriveCancelEditingMessage))
                },
                containerColor = Color.White
            )
        }
    }
}

/**
 * Feeds the screen a multi-sentence body so the preview shows wrapping inside the text field. All
 * callbacks are no-ops and both dialog flags are off, so only the editor renders.
 */
@Preview(showBackground = true, showSystemUi = true, backgroundColor = 0xFFFFFF)
@Composable
private fun Preview() {
    // fakeBrandingColor stands in for the caller-supplied accent used by the bar buttons and
    // dialog controls.
    ThriveQuestionAnswerEditScreen(
        originalAnswerBody = "Lorem ipsum dolor sit amet, consectetur adipiscing elit." +
                " Donec non ipsum mauris. Sed sed justo turpis. Vivamus lobortis a nunc ac finibus." +
                " Fusce bibendum urna at tempus accumsan. Vivamus consequat rhoncus est, eget ultrices enim luctus tempus." +
                " Mauris placerat iaculis vehicula. Nullam a augue non odio commodo finibus." +
                " Morbi tincidunt, lectus eget rutrum fringilla, massa lacus laoreet libero, ut facilisis dui ligula vitae lorem.",
        showCancelDialog = false,
        showLoadingDialog = false,
        onSend = {},
        onCancelRequested = {},
        onCancelConfirmed = {},
        onCancelDialogDismissed = {},
        brandingColor = ThriveColors.fakeBrandingColor
    )
}
