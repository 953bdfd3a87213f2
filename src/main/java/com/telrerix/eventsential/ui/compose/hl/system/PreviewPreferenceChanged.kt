/*
 * Has the shape of the three-argument community preference callback (key, type, enabled), but it
 * ignores every argument and returns Unit, so a call has no effect.
 */
package com.telrerix.eventsential.ui.compose.hl.system

import com.telrerix.eventsential.model.hl.ThriveNotificationPreferenceType

private object PreviewPreferenceChanged : (String, ThriveNotificationPreferenceType, Boolean) -> Unit {

    override fun invoke(
        communityKey: String,
        preferenceType: ThriveNotificationPreferenceType,
        enabled: Boolean,
    ) = Unit
}
