/*
 * Comment-permissions callback that drops its argument, so selecting any permission value triggers
 * nothing.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import com.telrerix.eventsential.model.hl.ThriveBlogCommentPermissions

private class ThriveBlogPreview13 : (ThriveBlogCommentPermissions) -> Unit {

    override fun invoke(permissions: ThriveBlogCommentPermissions) { }
}
