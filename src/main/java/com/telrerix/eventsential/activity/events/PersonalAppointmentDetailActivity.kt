/*
 * Checks the event context, sets up the toolbar without a title, and places a
 * PersonalAppointmentDetailFragment in the stub. The fragment gets the "AppointmentID" extra, or 0
 * when it is absent. It is added only on first creation; after recreation the fragment manager
 * restores it. Every resume re-checks the context, and home finishes the screen.
 */
package com.telrerix.eventsential.activity.events

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.events.PersonalAppointmentDetailFragment

/**
 * Hosts a personal appointment's details (extra "AppointmentID") on phones.
 */
class PersonalAppointmentDetailActivity : EventBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)
        if (contextInvalid) {
            finish()
            return
        }

        // No title is set here.
        setUpActionBar(findViewById<Toolbar>(R.id.toolbar), brandingColor, false)
        setUpInsets(findViewById(R.id.root), findViewById(R.id.statusBarInset), findViewById(R.id.navBarInset), brandingColor)

        // Null only on first creation, so a restored fragment is not added twice.
        if (savedInstanceState == null) {
            val detailFrag = PersonalAppointmentDetailFragment()
            val bundle = Bundle()
            bundle.putLong("AppointmentID", intent.getLongExtra("AppointmentID", 0))
            detailFrag.arguments = bundle
            supportFragmentManager.beginTransaction().replace(R.id.fragmentStub, detailFrag, "AppointmentDetailFragment").commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume, not only at creation.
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
