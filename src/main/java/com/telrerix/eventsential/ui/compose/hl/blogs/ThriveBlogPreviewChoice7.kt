/*
 * Supplies a stateless callback taking a ThriveCommunityChoice; whichever choice arrives is
 * discarded.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice

private object ThriveBlogPreviewChoice7 : (ThriveCommunityChoice) -> Unit {
    override fun invoke(choice: ThriveCommunityChoice) {}
}
