/*
 * Renders a discussion's overflow actions: an icon button that toggles a dropdown with edit,
 * signature visibility, subscription and report entries. The composable keeps no state of its own.
 * The expansion, signature and subscription flags arrive as parameters, and each change goes back
 * out through a callback, so the caller must store the new value and recompose before the UI
 * changes. Every menu item first asks the caller to close the menu and then fires its own action.
 * A private preview renders the menu open with all four items.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Report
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
 * Toggles pass the negated current flag: with isSubscribed = true, the subscription item calls
 * onSubscriptionChanged(false). brandingColor tints only the trigger icon. The menu item icons use
 * ThriveColors.primary, except the report icon, which is red.
 */
@Composable
fun ThriveDiscussionActions(
    areSignaturesShown: Boolean,
    showEditOption: Boolean,
    isActionsMenuExpanded: Boolean,
    isSubscribed: Boolean,
    onActionsMenuVisibilityChanged: (Boolean) -> Unit,
    onSignaturesVisibilityChanged: (Boolean) -> Unit,
    onEditClicked: () -> Unit,
    onSubscriptionChanged: (Boolean) -> Unit,
    onReportClicked: () -> Unit,
    brandingColor: Color,
) {
    // The DropdownMenu is placed relative to this Box, so sizing the Box to its content and
    // aligning it to the top end anchors the popup at the button.
    Box(modifier = Modifier.wrapContentSize(Alignment.TopEnd)) {
        // The button flips the flag: it requests true while the menu is closed and false while it
        // is open. The menu only appears once the caller passes the new value back in.
        IconButton(onClick = { onActionsMenuVisibilityChanged(!isActionsMenuExpanded) }) {
            Icon(
                painter = painterResource(id = R.drawable.thrive_contextmenu),
                contentDescription = stringResource(id = R.string.ThriveContextMenu),
                modifier = Modifier.size(22.dp),
                tint = brandingColor
            )
        }

        // A dismiss request always asks for false rather than toggling, so a dismissal can only
        // close the menu.
        DropdownMenu(
            expanded = isActionsMenuExpanded,
            onDismissRequest = { onActionsMenuVisibilityChanged(false) },
            modifier = Modifier.background(Color.White)
        ) {
            // When showEditOption is false, the edit item is left out entirely and only the three
            // remaining items are shown.
            if (showEditOption) {
                DropdownMenuItem(
                    text = {
                        Text(stringResource(R.string.ThriveEdit))
                    },
                    onClick = {
                        onActionsMenuVisibilityChanged(false)
                        onEditClicked()
                    },
                    trailingIcon = {
                        Icon(
                            imageVector = Icons.Filled.Edit,
                            contentDescription = stringResource(R.string.ThriveEdit),
                            modifier = Modifier.size(20.dp),
                            tint = ThriveColors.primary
                        )
                    }
                )
            }
            // The label and icon both follow areSignaturesShown. When signatures are shown, the
            // item offers hiding them with an up indicator; otherwise it offers showing them with
            // a down indicator. A click requests the opposite state.
            DropdownMenuItem(
                text = {
                    if (areSignaturesShown) {
                        Text(stringResource(R.string.ThriveDiscussionHideSignatures), color = ThriveColors.primary)
                    } else {
                        Text(stringResource(R.string.ThriveDiscussionShowSignatures), color = ThriveColors.primary)
                    }
                },
                onClick = {
                    onActionsMenuVisibilityChanged(false)
                    onSignaturesVisibilityChanged(!areSignaturesShown)
                },
                trailingIcon = {
                    if (areSignaturesShown) {
                        Icon(
                            painter = painterResource(id = R.drawable.thrive_indicator_up),
                            contentDescription = stringResource(R.string.ThriveDiscussionHideSignatures),
                            modifier = Modifier.size(20.dp),
                            tint = ThriveColors.primary
                        )
                    } else {
                        Icon(
                            painter = painterResource(id = R.drawable.thrive_indicator_down),
                            contentDescription = stringResource(R.string.ThriveDiscussionShowSignatures),
                            modifier = Modifier.size(20.dp),
                            tint = ThriveColors.primary
                        )
                    }
                }
            )
            // This item follows the same pattern with isSubscribed: while subscribed it offers
            // unsubscribing with the notifications-off icon, and otherwise it offers subscribing
            // with the plain notifications icon.
            DropdownMenuItem(
                text = {
                    Text(
                        if (isSubscribed) stringResource(R.string.ThriveDiscussionUnsubscribe)
                        else stringResource(R.string.ThriveDiscussionSubscribe),
                        color = ThriveColors.primary
                    )
                },
                onClick = {
                    onActionsMenuVisibilityChanged(false)
                    onSubscriptionChanged(!isSubscribed)
                },
                trailingIcon = {
                    Icon(
                        painter = if (isSubscribed) {
                            painterResource(id = R.drawable.thrive_notifications_off)
                        } else {
                            painterResource(id = R.drawable.thrive_notifications)
                        },
                        contentDescription = if (isSubscribed) stringResource(R.string.ThriveDiscussionUnsubscribe)
                        else stringResource(R.string.ThriveDiscussionSubscribe),
                        modifier = Modifier.size(20.dp),
                        tint = ThriveColors.primary
                    )
                }
            )
            // The report item has no condition, so it appears in every menu. Its icon is tinted
            // Color.Red instead of the primary color.
            DropdownMenuItem(
                text = {
                    Text(stringResource(R.string.ThriveDiscussionReportUser))
                },
                onClick = {
                    onActionsMenuVisibilityChanged(false)
                    onReportClicked()
                },
                trailingIcon = {
                    Icon(
                        imageVector = Icons.Filled.Report,
                        contentDescription = stringResource(R.string.ThriveDiscussionReportUser),
                        modifier = Modifier.size(20.dp),
                        tint = Color.Red
                    )
                }
            )
        }
    }
}

/**
 * The preview's positional arguments mean: signatures hidden, edit shown, menu expanded,
 * subscribed, no-op callbacks, and a fake branding color. With these values the expanded menu
 * shows the edit, show-signatures, unsubscribe and report items.
 */
@Preview
@Composable
private fun Preview() {
    ThriveDiscussionActions(
        false, true, true, true, {}, {}, {}, {}, {},
        ThriveColors.fakeBrandingColor
    )
}
