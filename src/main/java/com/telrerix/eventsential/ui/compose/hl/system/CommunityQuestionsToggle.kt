/*
 * Turns a tap on one community's questions switch into a no-argument action: each call passes the
 * community key, the QUESTIONS type and the opposite of the current notifyQuestions flag to the
 * stored callback.
 */
package com.telrerix.eventsential.ui.compose.hl.system

import com.telrerix.eventsential.model.hl.ThriveCommunityNotificationSettings
import com.telrerix.eventsential.model.hl.ThriveNotificationPreferenceType

private class CommunityQuestionsToggle(
    private val onCommunityPreferenceUpdated: (
        communityKey: String,
        preferenceType: ThriveNotificationPreferenceType,
        enabled: Boolean,
    ) -> Unit,
    private val community: ThriveCommunityNotificationSettings,
) : () -> Unit {

    override fun invoke() {
        // Negating the flag asks for the opposite state, so a false notifyQuestions sends true.
        onCommunityPreferenceUpdated(
            community.communityKey,
            ThriveNotificationPreferenceType.QUESTIONS,
            !community.notifyQuestions,
        )
    }
}
