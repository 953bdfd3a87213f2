/*
 * Binds a community choice to a handler as a no-argument callback.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice

private class ThriveCommunityAddedCallback(
    private val onCommunityAdded: (ThriveCommunityChoice) -> Unit,
    private val choice: ThriveCommunityChoice
) : () -> Unit {

    /**
     * Each call forwards the same stored choice.
     */
    override fun invoke() = onCommunityAdded(choice)
}
