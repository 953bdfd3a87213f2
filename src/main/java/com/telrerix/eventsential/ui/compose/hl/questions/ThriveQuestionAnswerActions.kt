/*
 * Shows an ellipsis button that opens a dropdown of actions for a question answer. Edit and Mark
 * as best answer appear only when their flags are true, while Report is always shown. One
 * remembered Boolean decides whether the menu is open: the button toggles it, dismissing clears
 * it, and each item clears it before calling its own callback. The composable keeps no other state
 * and passes the user's choice out only through the three lambdas.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.telrerix.eventsential.R

@Composable
fun ThriveQuestionAnswerActions(
    canEdit: Boolean,
    canMarkAsBestAnswer: Boolean,
    onEditClicked: () -> Unit,
    onMarkAsBestAnswerClicked: () -> Unit,
    onReportClicked: () -> Unit
) {
    // remember keeps the flag across recompositions, so a recomposition does not reset an open
    // menu to closed. The flag starts false, so the menu is hidden on first display.
    var isActionsMenuExpanded by remember { mutableStateOf(false) }

    // The DropdownMenu anchors to this Box, so it opens next to the ellipsis button.
    Box(
        modifier = Modifier.wrapContentSize(Alignment.TopEnd),
        contentAlignment = Alignment.TopStart
    ) {
        // The handler toggles the flag instead of setting it to true, so a second tap on the
        // button closes an open menu.
        IconButton(
            onClick = { isActionsMenuExpanded = !isActionsMenuExpanded }
        ) {
            Image(
                ImageVector.vectorResource(
                    id = R.drawable.ic_ellipsis_black_24dp
                ),
                contentDescription = null,
                contentScale = ContentScale.Fit,
            )
        }

        // Tapping outside the menu or pressing back calls onDismissRequest, which closes the menu
        // without invoking any action callback.
        DropdownMenu(
            expanded = isActionsMenuExpanded,
            onDismissRequest = { isActionsMenuExpanded = false },
            modifier = Modifier.background(Color.White)
        ) {
            // When canEdit is false, the Edit row is not composed at all rather than being shown
            // disabled.
            if (canEdit) {
                // The menu is closed before onEditClicked runs, so it does not stay open if the
                // callback opens another screen or dialog.
                DropdownMenuItem(
                    text = {
                        Text(
                            stringResource(
                                id = R.string.action_label_edit
                            )
                        )
                    },
                    onClick = {
                        isActionsMenuExpanded = false
                        onEditClicked()
                    },
                    trailingIcon = {
                        Icon(
                            ImageVector.vectorResource(
                                id = R.drawable.ic_edit_orange_24dp
                            ),
                            contentDescription = ""
                        )
                    }
                )
            }

            // Example: with canEdit true and canMarkAsBestAnswer false, the menu has two rows,
            // Edit and then Report.
            if (canMarkAsBestAnswer) {
                DropdownMenuItem(
                    text = {
                        Text(
                            stringResource(
                                id = R.string.action_label_mark_as_best_answer
                            )
                        )
                    },
                    onClick = {
                        isActionsMenuExpanded = false
                        onMarkAsBestAnswerClicked()
                    },
                    trailingIcon = {
                        Icon(
                            ImageVector.vectorResource(
                                id = R.drawable.ic_check_mark_orange_24dp
                            ),
                            contentDescription = ""
                        )
                    }
                )
            }

            // Report has no flag, so the menu always holds at least this row and never opens
            // empty.
            DropdownMenuItem(
                text = {
                    Text(
                        stringResource(
                            id = R.string.action_label_report
                        )
                    )
                },
                onClick = {
                    isActionsMenuExpanded = false
                    onReportClicked()
                },
                trailingIcon = {
                    Icon(
                        ImageVector.vectorResource(
                            id = R.drawable.ic_report_flag_orange_24dp
                        ),
                        contentDescription = ""
                    )
                }
            )
        }
    }
}
