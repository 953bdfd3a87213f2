/*
 * Draws a small action button for a discussion reply that opens and closes a dropdown of actions,
 * and hands each chosen action to a callback from the caller. Whether the menu is open is one
 * remembered Boolean. The button toggles it, dismissing the menu clears it, and every item clears
 * it before calling its callback. The reply and report entries appear only when their flags are
 * true. Hide thread, expand all and view on web are always listed.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Shows a menu of actions that can be performed on a reply.
 * @param canReply true if user can reply
 * @param canReport true if user can report the comment as inappropriate
 * @param onReplyClicked called when the reply option is selected
 * @param onHideThreadClicked called when hide thread is selected
 * @param onExpandAllClicked called when expand all is selected
 * @param onViewOnWebClicked called when view on web is selected
 * @param onReportClicked called when the report content is selected
 */
@Composable
fun ThriveDiscussionReplyActions(
    canReply: Boolean,
    canReport: Boolean,
    onReplyClicked: () -> Unit,
    onHideThreadClicked: () -> Unit,
    onExpandAllClicked: () -> Unit,
    onViewOnWebClicked: () -> Unit,
    onReportClicked: () -> Unit
) {
    // The flag is held only in this composition through remember. It survives recomposition, but
    // the caller cannot read it or set it.
    var isActionsMenuExpanded by remember { mutableStateOf(false) }

    // wrapContentSize(Alignment.TopEnd) shrinks the Box to its content and pins it to the top-end
    // corner of the space it gets, so the DropdownMenu anchors to the button there.
    Box(
        modifier = Modifier
            .wrapContentSize(Alignment.TopEnd)
    ) {
        // The click flips the flag instead of setting it to true, so tapping the icon while the
        // menu is open closes it.
        IconButton(
            onClick = {
                isActionsMenuExpanded = !isActionsMenuExpanded
            },
        ) {
            // The icon is sized 20 by 20, with each dimension passed through dpToCurrentDensity,
            // and tinted with ReplyActionsButtonTint.
            ReplyActionsMenuIcon(
            tint = ReplyActionsButtonTint,
                modifier = Modifier.size(
                    width = 20.dpToCurrentDensity(),
                    height = 20.dpToCurrentDensity()
                )
            )
        }
        // onDismissRequest runs when the user dismisses the menu without picking an item. Besides
        // the item handlers, it is the only place that closes the menu.
        DropdownMenu(
            expanded = isActionsMenuExpanded,
            onDismissRequest = {
                isActionsMenuExpanded = false
            },
            modifier = Modifier
                .background(Color.White)
        ) {
            // With canReply and canReport both false, the menu still shows three entries: hide
            // thread, expand all and view on web.
            if (canReply) {
                // Every item sets the flag to false and then calls its callback in the same click
                // handler, so the menu closes whatever the callback does.
                DropdownMenuItem(onClick = {
                    isActionsMenuExpanded = false
                    onReplyClicked()
                },
                text ={
                ReplyActionMenuItemText(
                    textStyle = ReplyActionMenuTextStyle,
                    modifier = Modifier
                        .padding(start = 16.dpToCurrentDensity())
                ) {
                    // Each label comes from the stringValue of a ReplyActionLabel entry, inside
                    // ReplyActionMenuItemText with a 16 start padding.
                    Text(text = ReplyActionLabel.ReplyToReply.stringValue)
                }
            },
                trailingIcon = { ThriveDiscussionReplyIcon() },
                )
            }
            // This entry has no flag guard, so it is always shown.
            DropdownMenuItem(onClick = {
                isActionsMenuExpanded = false
                onHideThreadClicked()
            },
            text ={
            ReplyActionMenuItemText(
                textStyle = ReplyActionMenuTextStyle,
                modifier = Modifier
                    .padding(start = 16.dpToCurrentDensity())
            ) {
                Text(text = ReplyActionLabel.HideThread.stringValue)
            }
    },
        trailingIcon = { ThriveDiscussionHideThreadIcon() },
                )
            DropdownMenuItem(onClick = {
                isActionsMenuExpanded = false
                onExpandAllClicked()
            },
            text ={
            ReplyActionMenuItemText(
                textStyle = ReplyActionMenuTextStyle,
                modifier = Modifier
                    .padding(start = 16.dpToCurrentDensity())
            ) {
                Text(text = ReplyActionLabel.ExpandAll.stringValue)
            }
    },
        trailingIcon = { ThriveDiscussionExpandAllIcon() },
                )
            DropdownMenuItem(onClick = {
                isActionsMenuExpanded = false
                onViewOnWebClicked()
            },
            text ={
            ReplyActionMenuItemText(
                textStyle = ReplyActionMenuTextStyle,
                modifier = Modifier
                    .padding(start = 16.dpToCurrentDensity())
            ) {
                Text(text = ReplyActionLabel.ViewOnTheWeb.stringValue)
            }
    },
        trailingIcon = { ThriveDiscussionViewOnWebIcon() },
                )
            // When canReport is true, the report entry comes last, after view on web.
            if (canReport) {
                DropdownMenuItem(onClick = {
                    isActionsMenuExpanded = false
                    onReportClicked()
                },
                text ={
                ReplyActionMenuItemText(
                    textStyle = ReplyActionMenuTextStyle,
                    modifier = Modifier
                        .padding(start = 16.dpToCurrentDensity())
                ) {
                    Text(text = ReplyActionLabel.ReportContent.stringValue)
                }
            },
                    trailingIcon = { ThriveDiscussionReportContentIcon() },
                )
        }
    }
}
}
