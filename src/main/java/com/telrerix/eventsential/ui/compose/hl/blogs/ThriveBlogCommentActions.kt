/*
 * Renders the overflow menu for a single blog comment, plus slot factories for the comment menu
 * button and the comment edit action. Unlike the blog-level menu, ThriveBlogCommentActions keeps
 * its open/closed flag in remembered local state, so callers supply only which actions apply and
 * what each one does. showEditActions chooses between Edit and Delete and a single Report item.
 * Each item resets the flag to close the menu and then runs its callback.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * Composable slots for the blog comment context menu button and edit action.
 */

@Composable
fun thriveBlogCommentActionButtonContent(): @Composable () -> Unit = {
    Icon(
        painter            = painterResource(R.drawable.thrive_minor_contextmenu),
        contentDescription = stringResource(R.string.ThriveContextMenu),
        modifier           = Modifier.size(22.dp),
        tint               = ThriveColors.tertiary,
    )
}

/**
 * Shares the compose drawable, 20dp size and primary tint with the blog edit icon, but uses the
 * comment-edit string as its accessibility description.
 */
@Composable
fun thriveBlogCommentEditButtonContent(): @Composable () -> Unit = {
    Icon(
        painter            = painterResource(R.drawable.thrive_compose),
        contentDescription = stringResource(R.string.ThriveBlogCommentEdit),
        modifier           = Modifier.size(20.dp),
        tint               = ThriveColors.primary,
    )
}

/**
 * Label partner of the comment edit icon, drawn in the primary colour.
 */
@Composable
fun thriveBlogCommentEditButtonLabel(): @Composable () -> Unit = {
    Text(
        text  = stringResource(R.string.ThriveBlogCommentEdit),
        color = ThriveColors.primary,
    )
}

/**
 * The remembered flag lasts only while this call site stays in composition; if the comment leaves
 * composition and comes back, for example in a scrolled-away list item, the menu starts closed
 * again.
 */
@Composable
fun ThriveBlogCommentActions(
    showEditActions: Boolean,
    onEditClicked: () -> Unit,
    onDeleteClicked: () -> Unit,
    onReportClicked: () -> Unit,
) {
    // Hooks
    var isActionsMenuExpanded by remember { mutableStateOf(false) }

    // UI
    Box(
        modifier = Modifier
            .wrapContentSize(Alignment.TopEnd),
    ) {
        // Flips the local flag directly, so a second tap on the button closes an open menu. The
        // icon is 26dp high and made square with aspectRatio(1f).
        IconButton(
            onClick = { isActionsMenuExpanded = !isActionsMenuExpanded },
            content = {
                BlogCommentActionsMenuIcon(
                    modifier = Modifier
                        .height(26.dp)
                        .aspectRatio(1f),
                )
            },
        )
        // Dismissing by an outside tap or the back button clears the flag, so the next button tap
        // opens the menu again.
        DropdownMenu(
            expanded = isActionsMenuExpanded,
            onDismissRequest = { isActionsMenuExpanded = false },
            modifier = Modifier
                .background(Color.White),
        ) {
            // Own comments can be edited or deleted; others can only be reported
            if (showEditActions) {
                // The item texts here are literal strings, not string resources, and are drawn
                // with gray600 and the Overline text style, with the icon trailing the text.
                DropdownMenuItem(
                    text = {
                        Text(
                            text = "Edit",
                            color = DesignStyles.design.gray600,
                            style = BlogCommentActionTextStyles.Overline
                        )
                    },
                    onClick = {
                        isActionsMenuExpanded = false
                        onEditClicked()
                    },
                    trailingIcon = {
                        BlogCommentEditIcon()
                    },
                )
                // Clears the flag before calling onDeleteClicked, the same order the Edit item
                // uses, so the menu is already marked closed when the caller reacts.
                DropdownMenuItem(
                    text = {
                        Text(
                            text = "Delete",
                            color = DesignStyles.design.gray600,
                            style = BlogCommentActionTextStyles.Overline
                        )
                    },
                    onClick = {
                        isActionsMenuExpanded = false
                        onDeleteClicked()
                    },
                    trailingIcon = {
                        BlogCommentDeleteIcon()
                    },
                )
            }

            // The opposite of the condition above, so exactly one of the two groups appears. This
            // comment menu has no subscribe item, unlike the blog menu.
            if (!showEditActions) {
                DropdownMenuItem(
                    text = {
                        Text(
                            text = "Report",
                            color = DesignStyles.design.gray600,
                            style = BlogCommentActionTextStyles.Overline
                        )
                    },
                    onClick = {
                        isActionsMenuExpanded = false
                        onReportClicked()
                    },
                    trailingIcon = {
                        BlogCommentReportIcon()
                    },
                )
            }
        }
    }
}
