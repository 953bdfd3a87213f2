/*
 * Receives a community choice and discards it, so selection changes have no effect here.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice

private class ThriveBlogPreview6 : (ThriveCommunityChoice) -> Unit {

    override fun invoke(communityChoice: ThriveCommunityChoice) {}
}
