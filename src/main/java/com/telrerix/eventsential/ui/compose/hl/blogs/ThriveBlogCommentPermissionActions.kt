/*
 * Renders a control for choosing a blog's comment permission: a text button showing the current
 * choice, with a dropdown menu listing both options. The composable holds no state of its own. The
 * caller owns whether the menu is open and which permission is selected, and receives every change
 * through the two callbacks. The menu therefore opens, closes or changes its label only when the
 * caller updates those values.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveBlogCommentPermissions
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

@Composable
fun ThriveBlogCommentPermissionActions(
    isActionsMenuExpanded: Boolean,
    selectedPermission: ThriveBlogCommentPermissions,
    onActionsMenuVisibilityChanged: (isVisible : Boolean) -> Unit,
    onPermissionSelected: (permission : ThriveBlogCommentPermissions) -> Unit
) {
    // Top-end alignment places the content at the top-end corner, so the dropdown opens from
    // there.
    Box(
        modifier = Modifier
            .wrapContentSize(Alignment.TopEnd)
    ) {
        // The click asks for the opposite of the current state. For example, when
        // isActionsMenuExpanded is false the button requests true, and the caller must pass true
        // back to open the menu.
        TextButton(
            onClick = { onActionsMenuVisibilityChanged(!isActionsMenuExpanded) },
            modifier = Modifier
                .padding(horizontal = 16.dp),
            content = {
                Text(
                    text = when (selectedPermission) {
                        // Because this when is used as an expression, it must cover every
                        // permission case. Adding a case needs a branch here and a matching menu
                        // item below.
                        ThriveBlogCommentPermissions.MembersOnly -> stringResource(R.string.ThriveBlogCommentPermissionMembersOnly)
                        ThriveBlogCommentPermissions.NoComments -> stringResource(R.string.ThriveBlogCommentPermissionNoComments)
                    },
                    color = ThriveColors.primary_inverse,
                    fontSize = 13.sp
                )
                Spacer(Modifier.width(4.dp))
                Icon(
                    painter = painterResource(R.drawable.thrive_indicator_down),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = ThriveColors.primary_inverse
                )
            }
        )
        // A tap outside the menu or a back press only requests closing. Whether it closes depends
        // on the caller.
        DropdownMenu(
            expanded = isActionsMenuExpanded,
            onDismissRequest = { onActionsMenuVisibilityChanged(false) },
            modifier = Modifier.background(Color.White),
        ) {
            // The item asks to close the menu first, then reports the choice. Picking the
            // permission that is already selected still calls onPermissionSelected.
            DropdownMenuItem(
                text = { Text(stringResource(R.string.ThriveBlogCommentPermissionMembersOnly)) },
                onClick = {
                    onActionsMenuVisibilityChanged(false)
                    onPermissionSelected(ThriveBlogCommentPermissions.MembersOnly)})
            DropdownMenuItem(
                text = { Text(stringResource(R.string.ThriveBlogCommentPermissionNoComments)) },
                onClick = {
                    onActionsMenuVisibilityChanged(false)
                    onPermissionSelected(ThriveBlogCommentPermissions.NoComments)})
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // The preview passes true and no-op callbacks, so the menu renders open and clicks have no
    // effect.
    ThriveBlogCommentPermissionActions(isActionsMenuExpanded = true,
        selectedPermission = ThriveBlogCommentPermissions.MembersOnly,
        onActionsMenuVisibilityChanged = {},
        onPermissionSelected = {})
}
