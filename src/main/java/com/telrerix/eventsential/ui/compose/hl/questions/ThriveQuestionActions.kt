/*
 * Draws an overflow menu for a question: an icon button that toggles a dropdown with an optional
 * edit entry, a subscribe or unsubscribe entry, and a report entry. The composable keeps no state
 * of its own. Whether the menu is open and whether the user is subscribed both come from the
 * caller, and every change goes back out through callbacks. Each entry first asks the caller to
 * close the menu and then fires its own action, so the menu only hides once the caller passes the
 * updated flag back in.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * brandingColor tints only the trigger icon, while every menu icon uses ThriveColors.primary;
 * showEditOption decides whether the menu has two or three entries.
 */
@Composable
fun ThriveQuestionActions(
    showEditOption: Boolean,
    isActionsMenuExpanded: Boolean,
    isSubscribed: Boolean,
    onActionsMenuVisibilityChanged: (Boolean) -> Unit,
    onEditClicked: () -> Unit,
    onReportClicked: () -> Unit,
    onSubscriptionChanged: (Boolean) -> Unit,
    brandingColor: Color
) {
    // wrapContentSize with TopEnd keeps the trigger at the top-right of the space the parent
    // gives, and the DropdownMenu positions itself relative to this Box, so it opens beside the
    // button.
    Box(modifier = Modifier.wrapContentSize(Alignment.TopEnd), contentAlignment = Alignment.TopStart) {
        // Toggles rather than only opens: when isActionsMenuExpanded is true, a tap calls
        // onActionsMenuVisibilityChanged(false).
        IconButton(
            onClick = {
                onActionsMenuVisibilityChanged(!isActionsMenuExpanded)
            }
        ) {
            Icon(
                painter = painterResource(id = R.drawable.thrive_contextmenu),
                contentDescription = stringResource(id = R.string.ThriveContextMenu),
                modifier = Modifier.size(22.dp),
                tint = brandingColor
            )
        }
        // Visibility follows isActionsMenuExpanded exactly; a tap outside the menu triggers
        // onDismissRequest, which only reports false and leaves the actual hiding to the caller.
        DropdownMenu(
            expanded = isActionsMenuExpanded,
            onDismissRequest = { onActionsMenuVisibilityChanged(false) },
            modifier = Modifier.background(Color.White),
        ) {
            // With showEditOption false, only the subscription and report entries are shown.
            if (showEditOption) {
                DropdownMenuItem(
                    text = {
                        Text(
                            text = stringResource(R.string.ThriveQuestionEdit),
                        )
                    },
                    onClick = {
                        onActionsMenuVisibilityChanged(false)
                        onEditClicked()
                    },
                    trailingIcon = {
                        Icon(
                            painter = painterResource(id = R.drawable.thrive_edit),
                            contentDescription = stringResource(R.string.ThriveQuestionEdit),
                            modifier = Modifier.size(20.dp),
                            tint = ThriveColors.primary
                        )
                    }
                )
            }

            // Label, icon and callback describe the action rather than the current state: with
            // isSubscribed = true, the entry reads unsubscribe, shows the notifications-off icon
            // and calls onSubscriptionChanged(false). This is also the only entry whose text is
            // coloured primary.
            DropdownMenuItem(
                text = {
                    Text(
                        text = if (isSubscribed)
                            stringResource(R.string.ThriveQuestionUnsubscribe)
                        else
                            stringResource(R.string.ThriveQuestionSubscribe),
                        color = ThriveColors.primary
                    )
                },
                onClick = {
                    onActionsMenuVisibilityChanged(false)
                    onSubscriptionChanged(!isSubscribed)
                },
                trailingIcon = {
                    Icon(
                        painter = if (isSubscribed)
                            painterResource(R.drawable.thrive_notifications_off)
                        else
                            painterResource(R.drawable.thrive_notifications),
                        contentDescription = if (isSubscribed)
                            stringResource(R.string.ThriveQuestionUnsubscribe)
                        else
                            stringResource(R.string.ThriveQuestionSubscribe),
                        modifier = Modifier.size(20.dp),
                        tint = ThriveColors.primary
                    )
                }
            )

            // The report entry is always shown and, like the others, closes the menu before
            // calling onReportClicked.
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(R.string.ThriveQuestionReport),
                    )
                },
                onClick = {
                    onActionsMenuVisibilityChanged(false)
                    onReportClicked()
                },
                trailingIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.thrive_report),
                        contentDescription = stringResource(R.string.ThriveQuestionReport),
                        modifier = Modifier.size(20.dp),
                        tint = ThriveColors.primary
                    )
                }
            )
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // Renders the menu expanded, subscribed and with edit enabled, so all three entries and the
    // unsubscribe wording appear; the no-op callbacks mean taps change nothing.
    ThriveQuestionActions(
        showEditOption = true,
        isActionsMenuExpanded = true,
        isSubscribed = true,
        onActionsMenuVisibilityChanged = { },
        onEditClicked = { },
        onReportClicked = { },
        onSubscriptionChanged = { },
        brandingColor = ThriveColors.fakeBrandingColor
    )
}
