/*
 * Takes a preference type and an enabled flag, ignores both and does nothing when invoked.
 */
package com.telrerix.eventsential.ui.compose.hl.system

import com.telrerix.eventsential.model.hl.ThriveNotificationPreferenceType

private object PreviewTypeChanged : (ThriveNotificationPreferenceType, Boolean) -> Unit {

    override fun invoke(preferenceType: ThriveNotificationPreferenceType, enabled: Boolean) = Unit
}
