/*
 * Renders a full-screen form for writing a comment on a blog post: a header bar with cancel and
 * send actions, a scrollable excerpt of the post being answered, and a borderless text field
 * filling the rest. The typed reply is kept in state local to this composable and leaves it only
 * through onSend. The cancel button only reports onCancelRequested, and the confirmation appears
 * only when the caller passes showCancelDialog as true. That dialog's buttons report
 * onCancelConfirmed or onCancelDialogDismissed. The caller also sets showLoadingDialog, which puts
 * an undismissable spinner over the screen and hides the cancel confirmation while it is up.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import android.content.res.Configuration.UI_MODE_NIGHT_NO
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
import androidx.compose.foundation.layout.heightIn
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions

/**
 * Stateless apart from the reply text. Both dialog flags are owned by the caller, so this screen
 * never opens or closes a dialog on its own. It only reports clicks through the four callbacks and
 * recomposes with whatever flags come back.
 */
@Composable
fun ThriveBlogCommentComposeScreen(
    originalPostTitle: String,
    originalPostMessage: String,
    showCancelDialog : Boolean,
    showLoadingDialog : Boolean,
    onSend: (comment: String) -> Unit,
    onCancelRequested: () -> Unit,
    onCancelConfirmed: () -> Unit,
    onCancelDialogDismissed: () -> Unit,
    brandingColor: Color,
    modifier: Modifier = Modifier,
) {
    // Starts empty on every fresh entry into the composition. It is updated on each keystroke by
    // the text field below and read by the send button, which is what ties the two together.
    var replyText by remember { mutableStateOf("") }

    // The Box is only here so the dialogs below can be declared alongside the main Column. The
    // Column alone makes up the visible layout.
    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .background(color = ThriveColors.gray_100)
                .fillMaxSize()
        ) {
            // White header bar with a small shadow that separates it from the gray page
            // background.
            Surface(
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 2.dp
            ) {
                // Fixed at 48 dp tall with items aligned to the top, so the two TextButtons sit at
                // the top edge of the bar. Only the centered title row stretches to the full
                // height.
                Row(
                    modifier = Modifier
                        .background(color = Color.White)
                        .height(48.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Does not clear replyText or close the screen itself. The caller decides what
                    // follows, usually by showing the cancel dialog.
                    TextButton(
                        onClick = onCancelRequested
                    ) {
                        Text(
                            text = stringResource(android.R.string.cancel),
                            color = brandingColor,
                            fontSize = 17.sp
                        )
                    }

                    // weight(1f) gives this row all the width left between the two buttons. A long
                    // title therefore ellipsizes on its single line instead of pushing Send off
                    // the bar.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.thrive_type_discussion),
                            contentDescription = stringResource(R.string.ThriveItemTypeDiscussion),
                            modifier = Modifier.width(18.dp),
                            tint = ThriveColors.content_discussion
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = stringResource(R.string.ThriveBlogCommentTitle),
                            color = Color.Black,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }

                    // Sends replyText exactly as typed, with no trimming. The button stays
                    // disabled while the text is empty or whitespace only, so input of "   "
                    // cannot be sent. It stays clickable while the loading dialog is shown; the
                    // dialog's own window is what blocks touches.
                    TextButton(
                        onClick = { onSend(replyText) },
                        enabled = replyText.isNotBlank()
                    ) {
                        Text(
                            text = stringResource(R.string.ThriveBlogCommentSend),
                            color = brandingColor,
                            fontSize = 17.sp
                        )
                    }
                }
            }

            // The post excerpt is capped at a third of the screen's height and scrolls on its own,
            // so a long post stays readable without scrolling the reply field off screen.
            Column(
                modifier = Modifier
                    .background(
                        brush = Brush.verticalGradient(
                            0f to Color(0xfff6f3fe),
                            1f to Color(0xfff1f6fd)
                        ),
                        shape = RectangleShape
                    )
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .heightIn(max = (LocalConfiguration.current.screenHeightDp / 3).dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // The label, title and message stack in this scrolling column. For example, on a
                // screen 800 dp tall the integer division caps the column at 266 dp, and anything
                // taller scrolls inside it.
                Text(
                    text = stringResource(R.string.ThriveBlogCommentCommentingOn),
                    color = ThriveColors.tertiary,
                    fontSize = 13.sp,
                    lineHeight = 18.sp
                )

                // The title has no maxLines, so a long title wraps fully and relies on the
                // column's scroll.
                Text(
                    text = originalPostTitle,
                    color = ThriveColors.primary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 20.sp
                )

                // The message is passed through Extensions.trimHLSignature before display and then
                // cut to at most 4 lines with an ellipsis. The full post is never shown here.
                Text(
                    text = Extensions.trimHLSignature(originalPostMessage),
                    modifier = Modifier
                        .padding(top = 6.dp, bottom = 16.dp),
                    color = ThriveColors.secondary,
                    fontSize = 16.sp,
                    lineHeight = 21.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                )
            }

            // Only the top corners are rounded, so the reply sheet appears to rise from the bottom
            // edge under the excerpt.
            val shape = RoundedCornerShape(
                topStart = 12.dp,
                topEnd = 12.dp,
                bottomStart = 0.dp,
                bottomEnd = 0.dp
            )

            // Column measures children in order, so this fillMaxSize gets only the height left
            // after the header and the post excerpt, which is capped at 4 lines.
            Surface(
                modifier = Modifier.fillMaxSize(),
                shape = shape,
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 4.dp
            ) {
                // Styles the typed text only. The placeholder keeps the text field's default
                // styling.
                val textStyle = TextStyle(
                    color = ThriveColors.primary,
                    fontSize = 17.sp,
                    lineHeight = 22.sp
                )

                // Transparent borders in both focus states, on a white container, make the
                // outlined field read as a plain writing area filling the sheet.
                val colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent,
                    disabledBorderColor = Color.White
                )

                // Filling the whole surface makes the entire area below the excerpt tappable for
                // input. Long replies scroll inside the field, since its height is bounded by the
                // remaining space.
                OutlinedTextField(
                    value = replyText,
                    onValueChange = { replyText = it },
                    modifier = Modifier.fillMaxSize(),
                    textStyle = textStyle,
                    placeholder = {
                        Text(
                            text = stringResource(R.string.ThriveBlogCommentPlaceholder)
                        )
                    },
                    colors = colors
                )
            }
        }

        // The loading dialog takes precedence over the cancel confirmation.
        if (showLoadingDialog) {
            // Back press, outside taps and onDismissRequest all do nothing. The spinner leaves
            // only when the caller passes showLoadingDialog as false.
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false)
            ) {
                // A fixed 100 dp white rounded square that frames the spinner, tinted with the
                // branding color.
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(Color.White, RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = brandingColor
                    )
                }
            }
        } else if (showCancelDialog) {
            // onDismissRequest is empty, so back press or a tap outside leaves the dialog up. Only
            // the two buttons report a choice, and the dialog stays visible until the caller
            // clears showCancelDialog.
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(onClick = onCancelConfirmed) {
                        // The confirm action, wired to onCancelConfirmed, which discards the
                        // reply.
                        Text(
                            text = stringResource(R.string.ThriveCancelEditingYes),
                            color = brandingColor
                        )
                    }
                },
                modifier = Modifier
                    .align(alignment = Alignment.Center),
                dismissButton = {
                    TextButton(
                        onClick = onCancelDialogDismissed
                    ) {
                        // The dismiss action, wired to onCancelDialogDismissed. It keeps the reply
                        // text untouched, because replyText lives outside the dialog.
                        Text(
                            text = stringResource(R.string.ThriveCancelEditingNo),
                            color = brandingColor
                        )
                    }
                },
                icon = { Icon(
                    painter = painterResource(R.drawable.thrive_warning),
                    contentDescription = stringResource(R.string.ComposeMessageSendMessageWarning),
                    tint = ThriveColors.secondary,
                ) },
                title = {
                    Text(
                        text = stringResource(R.string.ThriveCancelEditingTitle)
                    )
                },
                text = {
                        Text(
                            text = stringResource(R.string.ThriveCancelEditingMessage),
                            fontSize = 14.sp,
                            lineHeight = 18.sp
                        )
                },
                containerColor = Color.White
            )
        }
    }
}

/**
 * Preview of the light-mode layout only, with both dialogs turned off.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0x000000,
    uiMode = UI_MODE_NIGHT_NO
)
@Composable
private fun Preview() {
    // The long title and message let the preview show the title wrapping and the message being cut
    // to 4 lines inside the capped excerpt. fakeBrandingColor stands in for the color a caller
    // would supply.
    ThriveBlogCommentComposeScreen(
        originalPostTitle = "Post Name, Lorem Ipsum sit Dolor Amet, Consectetur Adipiscing Elit",
        originalPostMessage = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Donec non ipsum mauris. Sed sed justo turpis. Vivamus lobortis a nunc ac finibus. Fusce bibendum urna at tempus accumsan. Vivamus consequat rhoncus est, eget ultrices enim luctus tempus. Mauris placerat iaculis vehicula. Nullam a augue non odio commodo finibus. Morbi tincidunt, lectus eget rutrum fringilla, massa lacus laoreet libero, ut facilisis dui ligula vitae lorem.",
        showCancelDialog = false,
        showLoadingDialog = false,
        onSend = {},
        onCancelRequested = {},
        onCancelConfirmed = {},
        onCancelDialogDismissed = {},
        brandingColor = ThriveColors.fakeBrandingColor)
}
