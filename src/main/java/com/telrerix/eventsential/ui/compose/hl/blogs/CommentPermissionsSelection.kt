/*
 * Bundles a comment-permissions value with the list's dismiss and select callbacks, so one
 * invocation closes the list first and then reports that value.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import com.telrerix.eventsential.model.hl.ThriveBlogCommentPermissions

internal class CommentPermissionsSelection(
    private val onCommentPermissionsListDismissed: () -> Unit,
    private val onCommentPermissionsSelected: (ThriveBlogCommentPermissions) -> Unit,
    private val permissions: ThriveBlogCommentPermissions
) {
    operator fun invoke() {
        onCommentPermissionsListDismissed()
        onCommentPermissionsSelected(permissions)
    }
}
