/*
 * Forwards a no-argument callback to the fragment's onNotificationBannerDismissed.
 */
package com.telrerix.eventsential.fragment.hl

class NotificationBannerDismissedHandler(private val fragment: ThriveFeedFragment) :
    () -> Unit {
    override fun invoke() = fragment.onNotificationBannerDismissed()
}
