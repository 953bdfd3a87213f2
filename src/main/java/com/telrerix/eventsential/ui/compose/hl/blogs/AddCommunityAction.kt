/*
 * Binds one community choice to a callback, so calling the object hands that choice on.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice

internal class AddCommunityAction(
    private val onCommunityAdded: (ThriveCommunityChoice) -> Unit,
    private val choice: ThriveCommunityChoice,
) {
    operator fun invoke() {
        onCommunityAdded(choice)
    }
}
