/*
 * Pairs a view-permissions value with dismiss and select callbacks; invoking it closes the list
 * first, then reports the stored value.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import com.telrerix.eventsential.model.hl.ThriveBlogViewPermissions

internal class ViewPermissionsSelection(
    private val onViewPermissionsListDismissed: () -> Unit,
    private val onViewPermissionsSelected: (ThriveBlogViewPermissions) -> Unit,
    private val permissions: ThriveBlogViewPermissions
) {
    operator fun invoke() {
        onViewPermissionsListDismissed()
        onViewPermissionsSelected(permissions)
    }
}
