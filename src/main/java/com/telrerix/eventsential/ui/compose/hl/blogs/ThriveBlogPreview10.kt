/*
 * Accepts view permissions and ignores them, so any permission choice changes nothing when
 * invoked.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import com.telrerix.eventsential.model.hl.ThriveBlogViewPermissions

private class ThriveBlogPreview10 : (ThriveBlogViewPermissions) -> Unit {
    override fun invoke(permissions: ThriveBlogViewPermissions) { }
}
