package com.telrerix.eventsential.fragment.organizations.engagefullynext

import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventLoaderActivity
import com.telrerix.eventsential.activity.events.EventSelectionActivity
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.util.Extensions.toast

/**
 * Ends adding an event by its preview code on the events tab, on the main thread: closes the
 * loading dialog, then either tells the user the code matched nothing ([event] null) or stores the
 * event, refreshes the list and opens it — the loader when the user already selected it (here or
 * through the API), otherwise its preview.
 */
internal fun addEventResult(fragment: EngagefullyNextEventsFragment, event: Event?, activity: FragmentActivity) {
    (activity.supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment)
        ?.dismissAllowingStateLoss()

    if (event == null) {
        activity.toast(R.string.ErrorUnableToLoadPreviewEvent, Toast.LENGTH_LONG)
        return
    }
    EFApp.instance.daoSession.eventDao.insertOrReplace(event)
    if (fragment.view != null) {
        fragment.loadData()
    }

    val target = if (event.isSelected == true || event.isSelectedInApi == true) {
        EventLoaderActivity::class.java
    } else {
        EventSelectionActivity::class.java
    }
    val intent = Intent(activity, target)
    intent.putExtra("EventID", event.id)
    activity.startActivity(intent)
}
