/*
 * Builds the overflow menu for a blog post, plus factory functions that return icon and label
 * slots for the edit, delete and report actions. The factories are composable but only wrap their
 * content in a lambda, so their strings and drawables are resolved when the caller composes the
 * returned lambda, not when the factory is called. ThriveBlogActions keeps no state of its own:
 * the caller decides whether the menu is open and must feed each value sent through
 * onActionsMenuVisibilityChanged back in as isActionsMenuExpanded. showEditOptions chooses between
 * the owner's actions (edit, delete) and the report action, while the subscribe toggle always
 * appears. Each menu item asks for the menu to close before it runs its own callback.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Flag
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
 * Composable slots for the blog edit, delete and report actions.
 */

@Composable
fun thriveBlogEditButtonContent(): @Composable () -> Unit = {
    Icon(
        painter            = painterResource(R.drawable.thrive_compose),
        contentDescription = stringResource(R.string.ThriveBlogEdit),
        modifier           = Modifier.size(20.dp),
        tint               = ThriveColors.primary,
    )
}

/**
 * Text counterpart of the edit icon slot; the edit, delete and report labels all use the primary
 * colour.
 */
@Composable
fun thriveBlogEditButtonLabel(): @Composable () -> Unit = {
    Text(
        text  = stringResource(R.string.ThriveBlogEdit),
        color = ThriveColors.primary,
    )
}

/**
 * Delete icon slot with the same 20dp size and primary tint as the edit icon, so the two line up
 * when shown side by side.
 */
@Composable
fun thriveBlogDeleteButtonContent(): @Composable () -> Unit = {
    Icon(
        painter            = painterResource(R.drawable.thrive_delete),
        contentDescription = stringResource(R.string.ThriveBlogDelete),
        modifier           = Modifier.size(20.dp),
        tint               = ThriveColors.primary,
    )
}

@Composable
fun thriveBlogDeleteButtonLabel(): @Composable () -> Unit = {
    Text(
        text  = stringResource(R.string.ThriveBlogDelete),
        color = ThriveColors.primary,
    )
}

/**
 * Unlike the edit and delete icons, the report icon is tinted red, while its matching label below
 * stays primary.
 */
@Composable
fun thriveBlogReportButtonContent(): @Composable () -> Unit = {
    Icon(
        painter            = painterResource(R.drawable.thrive_warning),
        contentDescription = stringResource(R.string.ThriveBlogReport),
        modifier           = Modifier.size(20.dp),
        tint               = ThriveColors.red,
    )
}

@Composable
fun thriveBlogReportButtonLabel(): @Composable () -> Unit = {
    Text(
        text  = stringResource(R.string.ThriveBlogReport),
        color = ThriveColors.primary,
    )
}

/**
 * brandingColor tints only the context-menu button; inside the menu, the subscribe icon uses the
 * primary colour and the edit, delete and report icons keep the default tint.
 */
@Composable
fun ThriveBlogActions(showEditOptions: Boolean, isActionsMenuExpanded: Boolean, isSubscribed: Boolean, onActionsMenuVisibilityChanged: (Boolean) -> Unit, onEditClicked: () -> Unit, onDeleteClicked: () -> Unit, onReportClicked: () -> Unit, onSubscriptionChanged: (Boolean) -> Unit, brandingColor: Color) {
    // The Box is sized to its button and aligned top-end, and the DropdownMenu opens relative to
    // this parent, so the menu unfolds from the button's corner.
    Box(Modifier.wrapContentSize(Alignment.TopEnd)) {
        // Asks for the opposite of the current flag, e.g. false becomes true; nothing opens unless
        // the caller stores that value and passes it back in as isActionsMenuExpanded.
        IconButton(onClick = { onActionsMenuVisibilityChanged(!isActionsMenuExpanded) }) {
            Icon(
                painter = painterResource(R.drawable.thrive_contextmenu),
                contentDescription = stringResource(R.string.ThriveContextMenu),
                modifier = Modifier.size(22.dp),
                tint = brandingColor
            )
        }
        // onDismissRequest fires when the user taps outside the menu or presses back, and it
        // always asks to close rather than toggle.
        DropdownMenu(
            expanded = isActionsMenuExpanded,
            onDismissRequest = { onActionsMenuVisibilityChanged(false) },
            modifier = Modifier.background(Color.White)
        ) {
            // With showEditOptions true the menu lists Edit, Delete and Subscribe/Unsubscribe;
            // with it false it lists Subscribe/Unsubscribe and Report.
            if (showEditOptions) {
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.ThriveBlogEdit)) },
                    onClick = {
                        onActionsMenuVisibilityChanged(false)
                        onEditClicked()
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Default.Edit,
                            contentDescription = stringResource(R.string.ThriveBlogEdit),
                            modifier = Modifier.size(20.dp)
                        )
                    },
                )
            }

            // Uses the same condition as the Edit item, so Edit and Delete always appear or vanish
            // together.
            if (showEditOptions) {
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.ThriveBlogDelete)) },
                    onClick = {
                        onActionsMenuVisibilityChanged(false)
                        onDeleteClicked()
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Default.Delete,
                            contentDescription = stringResource(R.string.ThriveBlogDelete),
                            modifier = Modifier.size(20.dp)
                        )
                    },
                )
            }

            // Shown for every blog. The label, icon and content description all follow
            // isSubscribed, and a click sends the negated value, e.g. isSubscribed = false shows
            // "subscribe" and calls onSubscriptionChanged(true).
            DropdownMenuItem(
                text = {
                    if (isSubscribed) Text(stringResource(R.string.ThriveBlogUnsubscribe), color = ThriveColors.primary)
                    else Text(stringResource(R.string.ThriveBlogSubscribe), color = ThriveColors.primary)
                },
                onClick = {
                    onActionsMenuVisibilityChanged(false)
                    onSubscriptionChanged(!isSubscribed)
                },
                leadingIcon = {
                    Icon(
                        painter = (
                                if (isSubscribed) {
                                    // A subscribed user sees the notifications-off icon, which
                                    // shows what the click will do rather than the current state.
                                    painterResource(R.drawable.thrive_notifications_off)
                                } else {
                                    painterResource(R.drawable.thrive_notifications)
                                }
                                ),
                        contentDescription = (
                                if (isSubscribed) {
                                    stringResource(R.string.ThriveBlogUnsubscribe)
                                } else {
                                    stringResource(R.string.ThriveBlogSubscribe)
                                }),
                        modifier = Modifier.size(20.dp),
                        tint = ThriveColors.primary
                    )
                },
            )

            // The negated condition makes Report and the owner's edit actions mutually exclusive,
            // so an owner cannot report their own blog.
            if (!showEditOptions) {
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.ThriveBlogReport)) },
                    onClick = {
                        onActionsMenuVisibilityChanged(false)
                        onReportClicked()
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Default.Flag,
                            contentDescription = stringResource(R.string.ThriveBlogReport),
                            modifier = Modifier.size(20.dp)
                        )
                    },
                )
            }

        }
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview() {
    // Arguments are passed by position after the flags, in this order: visibility change, edit,
    // delete, report, subscription. Because the callbacks do nothing, the previewed menu stays
    // open whatever is clicked.
    ThriveBlogActions(showEditOptions = true, isActionsMenuExpanded = true, isSubscribed = false, {}, {}, {}, {}, {}, ThriveColors.fakeBrandingColor)
}
