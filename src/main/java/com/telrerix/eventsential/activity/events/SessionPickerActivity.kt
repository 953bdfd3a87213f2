/*
 * Hosts ScheduleFragment in picker mode, flagged through the "IsPickerMode" argument. The toolbar
 * title is built from a string resource containing a "[session]" placeholder, filled with the
 * event's singular term for a session. The activity finishes in onCreate and onResume when the
 * inherited contextInvalid flag is set, and the home button simply finishes it.
 */
package com.telrerix.eventsential.activity.events

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.events.ScheduleFragment
import com.telrerix.eventsential.util.EventTerminologyHelper

import java.util.Locale

class SessionPickerActivity : EventBaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)

        // If this is true then we needn't even bother to display
        // the activity.
        if (contextInvalid){
            finish()
            return
        }

        findViewById<Toolbar?>(R.id.toolbar)?.let {
            // The third argument is true here, while every other event screen in this package
            // passes false.
            setUpActionBar(it, brandingColor, true)?.apply {
                val title = getString(R.string.ActivityTitleTimelineTagSession)
                // The singular term is lowercased in the default locale before substitution. For
                // example, a term "Session" and a resource "Tag a [session]" give "Tag a session".
                val sessionName = EventTerminologyHelper.getSessionName(
                    this@SessionPickerActivity,
                    EventTerminologyHelper.TerminologyStyle.SINGULAR
                ).lowercase(Locale.getDefault())
                // this.title is needed because inside apply the local val title shadows the action
                // bar's title property.
                this.title = title.replace("[session]", sessionName)
            }
        }

        setUpInsets(findViewById(R.id.root), findViewById(R.id.statusBarInset), findViewById(R.id.navBarInset), brandingColor)

        // Add the fragment to the activity.
        val scheduleFragment = ScheduleFragment()
        val bundle = Bundle()
        bundle.putBoolean("IsPickerMode", true)
        scheduleFragment.arguments = bundle

        supportFragmentManager.beginTransaction().replace(R.id.fragmentStub, scheduleFragment, "SessionPickerFragment").commit()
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

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
