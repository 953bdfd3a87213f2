/*
 * Binds one community choice to a callback, so invoking this argument-free object passes that
 * fixed choice along.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice

internal class AddCommunityAction(
    private val onCommunityAdded: (ThriveCommunityChoice) -> Unit,
    private val choice: ThriveCommunityChoice
) : () -> Unit {

    override fun invoke() = onCommunityAdded(choice)
}
