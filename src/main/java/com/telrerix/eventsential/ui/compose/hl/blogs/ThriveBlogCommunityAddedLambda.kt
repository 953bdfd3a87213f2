/*
 * Each time it is invoked, passes the captured community choice to the added callback, with no
 * other work.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice

internal class ThriveBlogCommunityAddedLambda(
    private val onCommunityAdded: (ThriveCommunityChoice) -> Unit,
    private val choice: ThriveCommunityChoice
) : () -> Unit {
    override fun invoke() = onCommunityAdded(choice)
}
