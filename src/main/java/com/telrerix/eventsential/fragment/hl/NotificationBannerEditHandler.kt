/*
 * Forwards a no-argument callback to the fragment's onNotificationBannerEditClicked.
 */
package com.telrerix.eventsential.fragment.hl

class NotificationBannerEditHandler(private val fragment: ThriveFeedFragment) :
    () -> Unit {
    override fun invoke() = fragment.onNotificationBannerEditClicked()
}
