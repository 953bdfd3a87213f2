package com.telrerix.eventsential.social

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.model.Constants
import org.junit.Assert.assertTrue

/** Signs [email] in and loads organization 101 and event 201 as the app does when the event opens. */
fun enterEvent(email: String = "attendee@example.com", password: String = "Attendee2025!") {
    val app = EFApp.instance
    assertTrue(EFAccountManager.login(app, email, password, null).success)
    StandIn.awaitBroadcast(Constants.INTENT_FILTER_ORG_LOADED) { app.fetchOrganizationDetails(101, null) }
    StandIn.awaitBroadcast(Constants.INTENT_FILTER_EVENT_LOADED) {
        app.fetchEventDetails(app, 201, false, null, null, true, null, null, "test")
    }
    app.selectedOrg = app.daoSession.tenantDao.load(101L)
    app.selectedEvent = app.daoSession.eventDao.load(201L)
}

/** Presses the positive button of the confirmation dialog that [activity] shows under [tag]. */
fun confirm(activity: androidx.fragment.app.FragmentActivity, tag: String = "YesNoDialogFragment") {
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    val dialog = (activity.supportFragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment).dialog
    (dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
}

/** The event's timeline as the API now has it (for [itemId] only when given). */
fun apiPosts(itemId: Long? = null) =
    com.telrerix.eventsential.api.ef.TimelineApi.getTimeline(EFApp.instance, null, 201, itemId, null, false, null).data!!.posts
