/*
 * Shows one alert's details. The id from the "AlertID" extra is handed to an
 * EventAlertDetailFragment placed in the stub layout, and the same id loads the Alert through the
 * greenDAO session so the toolbar can show its title and timestamp. The activity finishes when
 * contextInvalid is set, both on create and on resume, and when the home button is pressed.
 */
package com.telrerix.eventsential.activity.events

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.events.EventAlertDetailFragment
import com.telrerix.eventsential.greendao.Alert
import java.text.DateFormat
import java.util.TimeZone

class EventAlertDetailActivity : BaseActivity() {

    /**
     * Stays 0 when the extra is absent, so the lookup then asks the DAO for id 0.
     */
    private var alertId: Long = 0
    private var cachedAlert: Alert? = null

    /**
     * Loads on first access and then reuses the result; a null result is not cached, so every
     * later access tries the load again.
     */
    private val alert: Alert?
        get() {
            if (cachedAlert == null) {
                cachedAlert = EFApp.getInstance().daoSession.alertDao.load(alertId)
            }
            return cachedAlert
        }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)

        if (contextInvalid == true) {
            finish()
            return
        }

        // Must be set before alert is read, since the getter loads by this id.
        alertId = intent.getLongExtra("AlertID", 0)

        val actionbar = setUpActionBar(
            findViewById<Toolbar>(R.id.toolbar),
            brandingColor,
            false
        )

        setUpInsets(
            findViewById<ViewGroup>(R.id.root),
            findViewById<View>(R.id.statusBarInset),
            findViewById<View>(R.id.navBarInset),
            brandingColor
        )

        val fragment = EventAlertDetailFragment()
        val args = Bundle()
        args.putLong("AlertID", alertId)
        fragment.setArguments(args)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentStub, fragment, "AlertDetailFragment")
            .commit()

        // Without a toolbar or a stored alert, the title and subtitle are left unchanged.
        if (actionbar != null && this.alert != null) {
            actionbar.title = this.alert!!.title
            // Formats a medium date and a short time in the device's current time zone.
            val dateFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
            dateFormatter.timeZone = TimeZone.getDefault()
            actionbar.subtitle = dateFormatter.format(this.alert!!.datestamp)
        }
    }

    public override fun onResume() {
        super.onResume()

        if (contextInvalid == true) {
            finish()
            return
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }
}
