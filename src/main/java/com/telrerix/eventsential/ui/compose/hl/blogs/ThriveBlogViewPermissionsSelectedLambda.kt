/*
 * Closes the view permission list and then hands the captured view permissions to the selection
 * callback each time it is invoked.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import com.telrerix.eventsential.model.hl.ThriveBlogViewPermissions

internal class ThriveBlogViewPermissionsSelectedLambda(
    private val onViewPermissionsListDismissed: () -> Unit,
    private val onViewPermissionsSelected: (ThriveBlogViewPermissions) -> Unit,
    private val permissions: ThriveBlogViewPermissions
) : () -> Unit {
    override fun invoke() = run {
        // Dismissal runs before selection, the same order the comment permission variant uses.
        onViewPermissionsListDismissed()
        onViewPermissionsSelected(permissions)
    }
}
