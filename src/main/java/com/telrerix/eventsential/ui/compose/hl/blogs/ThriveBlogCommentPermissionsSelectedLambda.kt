/*
 * Closes the permission list and then passes the captured comment permissions to the selection
 * callback each time it is invoked.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import com.telrerix.eventsential.model.hl.ThriveBlogCommentPermissions

internal class ThriveBlogCommentPermissionsSelectedLambda(
    private val onCommentPermissionsListDismissed: () -> Unit,
    private val onCommentPermissionsSelected: (ThriveBlogCommentPermissions) -> Unit,
    private val permissions: ThriveBlogCommentPermissions
) : () -> Unit {
    override fun invoke() = run {
        // Dismissal runs first, so the list is closed before the selection handler runs.
        onCommentPermissionsListDismissed()
        onCommentPermissionsSelected(permissions)
    }
}
