/*
 * Supplies a stateless callback that accepts ThriveBlogViewPermissions and discards them,
 * producing no effect.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import com.telrerix.eventsential.model.hl.ThriveBlogViewPermissions

private object ThriveBlogPreviewViewPermissions :
    (ThriveBlogViewPermissions) -> Unit {
    override fun invoke(permissions: ThriveBlogViewPermissions) {}
}
