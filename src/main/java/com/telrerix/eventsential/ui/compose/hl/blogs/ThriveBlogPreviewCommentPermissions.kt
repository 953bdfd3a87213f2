/*
 * Supplies a stateless callback that accepts ThriveBlogCommentPermissions and discards them,
 * producing no effect.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import com.telrerix.eventsential.model.hl.ThriveBlogCommentPermissions

private object ThriveBlogPreviewCommentPermissions :
    (ThriveBlogCommentPermissions) -> Unit {
    override fun invoke(permissions: ThriveBlogCommentPermissions) {}
}
