/*
 * Opens one timeline post on its own screen. The "PostID" extra and the selected event's id are
 * both required, and the post is looked up in the local TimelinePost table. Any miss shows an
 * error toast and finishes before the toolbar or fragment is set up. When the post exists, the
 * toolbar title names the post's author from the event's user profile, and a
 * TimelinePostDetailFragment receives the post id and the caller's "Refresh" flag.
 */
package com.telrerix.eventsential.activity.events

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.events.TimelinePostDetailFragment
import com.telrerix.eventsential.greendao.dao.TimelinePostDao
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Tools

class TimelinePostDetailActivity : EventBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)
        if (contextInvalid) {
            finish()
            return
        }

        val postId = intent.getStringExtra("PostID")

        val event = EFApp.getInstance().selectedEvent
        val eventId = event?.id

        // Fails on a null, empty or whitespace-only post id, and also when there is no selected
        // event or the event has no id.
        if (postId.isNullOrBlank() || eventId == null) {
            with(Extensions) { toast(R.string.ErrorUnableToLoadItem) }
            finish()
            return
        }

        // unique() returns null when no row matches, and the next check handles that case.
        val post = EFApp.getInstance().daoSession.timelinePostDao.queryBuilder()
            .where(TimelinePostDao.Properties.Id.eq(postId))
            .unique()
        if (post == null) {
            with(Extensions) { toast(R.string.ErrorUnableToLoadItem) }
            finish()
            return
        }

        val actionBar =
            setUpActionBar(findViewById<View>(R.id.toolbar) as Toolbar?, brandingColor, false)


        if (actionBar != null) {
            val profile =
                Tools.locateEventUserProfile(EFApp.getInstance().daoSession, eventId, post.userId)
            // The title is set only when a profile is found, and it joins the fixed prefix, the
            // given name and the family name with single spaces.
            if (profile != null) actionBar.title =
                getString(R.string.TimelinePostToolbarTitle) + " " + profile.profile.givenName + " " + profile.profile.familyName
            val selectedEvent = EFApp.getInstance().selectedEvent
            if (selectedEvent != null) {
                actionBar.subtitle = selectedEvent.name
            }
        }

        setUpInsets(
            findViewById(R.id.root),
            findViewById(R.id.statusBarInset),
            findViewById(R.id.navBarInset),
            brandingColor
        )

        val f = TimelinePostDetailFragment()
        val extras = Bundle()
        extras.putString("PostID", postId)
        // Refresh defaults to false when the caller did not pass it.
        extras.putBoolean("Refresh", intent.getBooleanExtra("Refresh", false))
        f.setArguments(extras)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentStub, f, "TimelinePostDetailFragment")
            .commit()

    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
