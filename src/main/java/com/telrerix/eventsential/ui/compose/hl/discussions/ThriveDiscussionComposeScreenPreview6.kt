/*
 * Accepts a community choice and ignores it, leaving all state as it was.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice

object ThriveDiscussionComposeScreenPreview6 : (ThriveCommunityChoice) -> Unit {
    override fun invoke(p1: ThriveCommunityChoice) {
    }
}
