/*
 * Turns a tap on one community's replies switch into a no-argument action: each call passes the
 * community key, the REPLIES_TO_MY_CONTENT type and the opposite of the current
 * notifyRepliesToMyContent flag to the stored callback.
 */
package com.telrerix.eventsential.ui.compose.hl.system

import com.telrerix.eventsential.model.hl.ThriveCommunityNotificationSettings
import com.telrerix.eventsential.model.hl.ThriveNotificationPreferenceType

private class CommunityRepliesToggle(
    private val onCommunityPreferenceUpdated: (
        communityKey: String,
        preferenceType: ThriveNotificationPreferenceType,
        enabled: Boolean,
    ) -> Unit,
    private val community: ThriveCommunityNotificationSettings,
) : () -> Unit {

    override fun invoke() {
        // REPLIES_TO_MY_CONTENT is paired with notifyRepliesToMyContent, so a true flag sends
        // false.
        onCommunityPreferenceUpdated(
            community.communityKey,
            ThriveNotificationPreferenceType.REPLIES_TO_MY_CONTENT,
            !community.notifyRepliesToMyContent,
        )
    }
}
