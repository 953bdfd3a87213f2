/*
 * Ignores the community choice passed to it; the body holds only a comment and no statements.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice

private class ThriveBlogPreview7 : (ThriveCommunityChoice) -> Unit {

    override fun invoke(ignoredCommunityChoice: ThriveCommunityChoice) {
        // Not used in preview.
    }
}
