/*
 * Hosts SessionDetailFragment for one session, whose id comes from the "SessionID" extra and is
 * passed to the fragment in its arguments. The session row is loaded lazily from the DAO, and here
 * it is used only to put its name in the toolbar. Back and the toolbar home button both go through
 * close(). When the "FromNotification" extra was set, close() first opens EventMainActivity on the
 * schedule screen for the selected event, then finishes.
 */
package com.telrerix.eventsential.activity.events

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.events.SessionDetailFragment
import com.telrerix.eventsential.greendao.Session

class SessionDetailActivity : EventBaseActivity() {

    /**
     * The lazy load reads sessionId at first access, so it must not be touched until onCreate has
     * set sessionId. Read earlier, it would load id 0 and cache that result.
     */
    private val session: Session? by lazy { EFApp.getInstance().daoSession.sessionDao.load(sessionId) }
    /**
     * Stays 0 when the extra is missing, and that 0 is still passed on to the fragment.
     */
    private var sessionId: Long = 0
    private var fromNotification: Boolean = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)

        // If this is true then we needn't even bother to display
        // the activity.
        if (contextInvalid){
            finish()
            return
        }

        // Instantiate the fragment and add the arguments passed to it by the calling activity.
        sessionId = intent.getLongExtra("SessionID", 0)

        val s = session

        fromNotification = intent.getBooleanExtra("FromNotification", false)

        findViewById<Toolbar?>(R.id.toolbar)?.let {
            setUpActionBar(it, brandingColor, false)?.apply {
                if (s != null) {
                    title = s.name
                }
            }
        }
        
        setUpInsets(findViewById(R.id.root), findViewById(R.id.statusBarInset), findViewById(R.id.navBarInset), brandingColor)

        // Add the fragment to the activity.
        val detailFrag = SessionDetailFragment()
        val bundle = Bundle()
        bundle.putLong("SessionID", sessionId)
        detailFrag.arguments = bundle

        supportFragmentManager.beginTransaction().replace(R.id.fragmentStub, detailFrag, "SessionDetailFragment").commit()
    }

    override fun onResume() {
        super.onResume()

        // If this is true then we needn't even bother to display
        // the activity.
        if (contextInvalid){
            finish()
            return
        }
    }

    private fun close() {
        // With no selected event the method returns without calling finish, so back and home do
        // nothing in that case.
        val selectedEventId = EFApp.getInstance().selectedEvent?.getId() ?: return

        if (fromNotification) {
            val intent = Intent(this, EventMainActivity::class.java)
            // CLEAR_TOP closes any activities above an existing EventMainActivity in the task
            // instead of stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("EventID", selectedEventId)
            intent.putExtra("ContextEventID", selectedEventId)
            intent.putExtra("SelectedItemHref", "screen://schedule")
            startActivity(intent)
        }

        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                close()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
