/*
 * Shows a dropdown picker for a blog's view permission: a text button with the current choice's
 * label and a down arrow, plus a menu of the three permission options. The caller owns both the
 * expansion flag and the selected permission. The composable only reads them and reports changes
 * through the two callbacks. Picking an item first asks the caller to close the menu, then reports
 * the chosen permission.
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
import com.telrerix.eventsential.model.hl.ThriveBlogViewPermissions
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * No local state is kept, so the caller must update isActionsMenuExpanded when
 * onActionsMenuVisibilityChanged fires, or clicks will never open or close the menu.
 */
@Composable
fun ThriveBlogViewPermissionActions(
    isActionsMenuExpanded: Boolean,
    selectedPermission: ThriveBlogViewPermissions,
    onActionsMenuVisibilityChanged: (Boolean) -> Unit,
    onPermissionSelected: (ThriveBlogViewPermissions) -> Unit,
) {
    // The DropdownMenu is positioned relative to this Box, so the menu opens at the button rather
    // than elsewhere on screen.
    Box(
        modifier = Modifier.wrapContentSize(align = Alignment.TopEnd)
    ) {
        // Sends the inverse of the current flag, so a click while open (true) asks the caller to
        // close the menu (false).
        TextButton(
            onClick = { onActionsMenuVisibilityChanged(!isActionsMenuExpanded) },
            modifier = Modifier.padding(horizontal = 16.dp),
        ) {
            // This when has no else branch, so a new permission value will not compile until it
            // gets a label here.
            val permissionAction =
                when (selectedPermission) {
                    ThriveBlogViewPermissions.Public ->
                        stringResource(id = R.string.ThriveBlogViewPermissionPublic)
                    ThriveBlogViewPermissions.Authenticated ->
                        stringResource(id = R.string.ThriveBlogViewPermissionAuthenticated)
                    ThriveBlogViewPermissions.MembersOnly ->
                        stringResource(id = R.string.ThriveBlogViewPermissionMembersOnly)
                }
            Text(
                text = permissionAction,
                color = ThriveColors.primary_inverse,
                fontSize = 13.sp,
            )

            Spacer(
                modifier = Modifier.width(4.dp)
            )

            // The arrow is decorative, so contentDescription is null and accessibility services
            // read only the label text.
            Icon(
                painter = painterResource(id = R.drawable.thrive_indicator_down),
                modifier = Modifier.size(12.dp),
                tint = ThriveColors.primary_inverse,
                contentDescription = null,
            )
        }

        // Dismissing the menu, such as by tapping outside it, only reports false and leaves the
        // selected permission unchanged.
        DropdownMenu(
            expanded = isActionsMenuExpanded,
            onDismissRequest = { onActionsMenuVisibilityChanged(false) },
            modifier = Modifier.background(Color.White)
        ) {
            // The items use the same string resources as the button label, so after a pick the
            // button text matches the chosen item.
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(id = R.string.ThriveBlogViewPermissionPublic),
                    )
                },
                onClick = {
                    onActionsMenuVisibilityChanged(false)
                    onPermissionSelected(ThriveBlogViewPermissions.Public)
                }
            )
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(id = R.string.ThriveBlogViewPermissionAuthenticated),
                    )
                },
                onClick = {
                    onActionsMenuVisibilityChanged(false)
                    onPermissionSelected(ThriveBlogViewPermissions.Authenticated)
                }
            )
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(id = R.string.ThriveBlogViewPermissionMembersOnly),
                    )
                },
                onClick = {
                    onActionsMenuVisibilityChanged(false)
                    onPermissionSelected(ThriveBlogViewPermissions.MembersOnly)
                }
            )
        }
    }
}

/**
 * The preview passes true so the open menu is visible; its no-op callbacks mean clicks in the
 * preview change nothing.
 */
@Preview
@Composable
private fun Preview() {
    ThriveBlogViewPermissionActions(
        isActionsMenuExpanded = true,
        selectedPermission = ThriveBlogViewPermissions.Public,
        onActionsMenuVisibilityChanged = {},
        onPermissionSelected = {},
    )
}
