/*
 * Supplies a single shared callback that accepts any ThriveCommunityChoice and ignores it.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice

private object ThriveBlogPreviewChoice6 : (ThriveCommunityChoice) -> Unit {
    override fun invoke(choice: ThriveCommunityChoice) {}
}
