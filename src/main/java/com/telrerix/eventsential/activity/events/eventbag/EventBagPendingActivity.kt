/*
 * Queries the local contactless interactions of the selected event whose status is "unsent",
 * newest occurredOn first, and shows them with EventBagRowsAdapter. Each row has a status icon.
 * The layout manager is set once in onCreate. The query and the adapter are rebuilt on each
 * onResume, so scans that have been sent in the meantime drop out. Times are formatted in the zone
 * Tools.getEventDisplayTimezone returns for the event.
 */
package com.telrerix.eventsential.activity.events.eventbag

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventBaseActivity
import com.telrerix.eventsential.databinding.ActivityEventbagPendingBinding
import com.telrerix.eventsential.greendao.dao.ContactlessInteractionDao
import com.telrerix.eventsential.util.Tools
import java.text.DateFormat

/**
 * The selected event's scans that are saved on the device but not yet sent, newest first, each
 * with its scanned label, time, notes and upload state.
 */
class EventBagPendingActivity : EventBaseActivity() {

    private lateinit var binding: ActivityEventbagPendingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEventbagPendingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)
        if (contextInvalid) {
            finish()
            return
        }
        setUpActionBar(binding.toolbar.toolbar, brandingColor, false)?.setTitle(R.string.EventBagPending)
        // Set once here, because onResume only swaps the adapter.
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
            return
        }
        // With no selected event, whatever list was shown before stays in place.
        val event = EFApp.instance.selectedEvent ?: return
        // "unsent" is the status QRScanConfirmActivity writes when it stores a scan. Both places
        // must use the same spelling.
        val scans = EFApp.instance.daoSession.contactlessInteractionDao.queryBuilder()
            .where(
                ContactlessInteractionDao.Properties.EventId.eq(event.id),
                ContactlessInteractionDao.Properties.Status.eq("unsent")
            )
            .orderDesc(ContactlessInteractionDao.Properties.OccurredOn)
            .list()
        val df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        df.timeZone = Tools.getEventDisplayTimezone(this, event)
        // Passed to the status-icon helper as the colour for its error state.
        val errorColor = ContextCompat.getColor(this, R.color.SystemRed)
        // The trailing lambda replaces the adapter's default bindStatus, which would hide the
        // icon. A null occurredOn yields null text for that row's time.
        binding.recyclerView.adapter = EventBagRowsAdapter(scans, { it.label }, { it.occurredOn?.let(df::format) }, { it.notes }) { scan, icon ->
            Tools.configureContactlessInteractionStatusIcon(scan, icon, Color.LTGRAY, Color.BLACK, errorColor)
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
