/*
 * A suspending extension on the main activity that sends a selected year-round menu item id to the
 * analytics API, passing the account's auth token or null when none is available.
 */
package com.telrerix.eventsential.fragment.organizations.engagefullynext

import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.api.ef.AnalyticsApi
import com.telrerix.eventsential.api.ef.EFAccountManager

internal suspend fun EngagefullyNextMainActivity.logShortcutSelected(menuItemId: Long) {
    AnalyticsApi.logYearRoundMenuItemSelected(
        this,
        EFAccountManager.getToken(this, true)?.authToken,
        menuItemId
    )
}
