/*
 * Shows a timeline for one session. It reads the session id from the launching intent, passes it
 * to a TimelineFragment and places that fragment in a layout picked by tablet mode. On tablets a
 * TimelinePostDetailFragment fills a second pane beside the list, while phones show only the list.
 * The toolbar title is fixed, and the subtitle comes from the session row, which is loaded lazily
 * from the DAO once sessionId is known.
 */
package com.telrerix.eventsential.activity.events

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.events.TimelineFragment
import com.telrerix.eventsential.fragment.events.TimelinePostDetailFragment
import com.telrerix.eventsential.greendao.Session

class TimelineActivity : EventBaseActivity() {
    private var fragment: TimelineFragment? = null
    private var sessionId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout chosen here decides which container ids exist, so the fragment branch below
        // must test the same tablet flag.
        if (EFApp.getInstance().isTabletMode) setContentView(R.layout.activity_tablet_splitview)
        else setContentView(R.layout.activity_fragmentstub)

        if (contextInvalid) {
            finish()
            return
        } else {
            // A missing extra yields 0, which is passed unchanged to the fragment and to the DAO
            // lookup.
            sessionId = intent.getLongExtra("EventItemID", 0L)
        }

        val actionBar =
            setUpActionBar(findViewById<View>(R.id.toolbar) as Toolbar?, brandingColor, false)
        setUpInsets(
            findViewById(R.id.root),
            findViewById(R.id.statusBarInset),
            findViewById(R.id.navBarInset),
            brandingColor
        )

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        fragment = TimelineFragment()
        val fragmentBundle = Bundle()
        fragmentBundle.putLong("EventItemID", sessionId)
        fragment!!.setArguments(fragmentBundle)


        if (EFApp.getInstance().isTabletMode) {
            transaction.replace(R.id.mainFragmentStub, fragment!!, "TimelineFragment")
            transaction.replace(
                R.id.detailFragmentStub,
                TimelinePostDetailFragment(),
                "TimelinePostDetailFragment"
            )
        } else {
            transaction.replace(R.id.fragmentStub, fragment!!, "TimelineFragment")
        }

        // The commit goes ahead even if the activity state was already saved, so the fragments may
        // be lost instead of an exception being thrown.
        transaction.commitAllowingStateLoss()

        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.ActivityTitleTimeline))
            // Reading session here triggers the lazy load, so it must come after sessionId is
            // assigned above or it would look up id 0.
            if (session != null) {
                actionBar.setSubtitle(session!!.name)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) finish()
    }

    /**
     * Loaded on first access and then cached, and null when no session row has that id.
     */
    private val session: Session? by lazy {
        EFApp.getInstance().daoSession.sessionDao.load(sessionId)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the list fragment. fragment is null if onCreate finished early, so the call
        // is skipped.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
