/*
 * Lists the selected event's active session check-ins from local storage, titled with the event's
 * singular term for a session. onCreate sets up only the action bar. onResume fills the list again
 * on each return through showEventBagCheckins with the type "SessionCheckin".
 */
package com.telrerix.eventsential.activity.events.eventbag

import android.os.Bundle
import android.view.MenuItem
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventBaseActivity
import com.telrerix.eventsential.databinding.ActivityEventbagSessioncheckinsBinding
import com.telrerix.eventsential.util.EventTerminologyHelper

/**
 * The session check-ins in the selected event's bag, newest first, with the notes taken at each.
 */
class EventBagSessionCheckinsActivity : EventBaseActivity() {

    private lateinit var binding: ActivityEventbagSessioncheckinsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEventbagSessioncheckinsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)
        if (contextInvalid) {
            finish()
            return
        }
        // The "[Session]" placeholder in the string resource is replaced with the event's own
        // singular term.
        setUpActionBar(binding.toolbar.toolbar, brandingColor, false)?.title =
            getString(R.string.EventBagSessionCheckins).replace("[Session]",
                EventTerminologyHelper.getSessionName(this, EventTerminologyHelper.TerminologyStyle.SINGULAR))
    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
            return
        }
        // Runs on every resume, replacing the adapter so the rows are current. The type string
        // must match the stored Type value exactly.
        showEventBagCheckins(this, binding.recyclerView, "SessionCheckin")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
