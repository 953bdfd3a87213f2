/*
 * Forwards a no-argument callback to the fragment's onNotificationSettingsClicked.
 */
package com.telrerix.eventsential.fragment.hl

class NotificationSettingsHandler(private val fragment: ThriveFeedFragment) :
    () -> Unit {
    override fun invoke() = fragment.onNotificationSettingsClicked()
}
