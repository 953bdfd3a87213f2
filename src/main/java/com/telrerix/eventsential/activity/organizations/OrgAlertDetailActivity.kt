/*
 * Shows one tenant alert, chosen by the "AlertID" extra, in OrgAlertDetailFragment. The toolbar
 * shows the alert's title and its timestamp in the device time zone. The alert is loaded lazily
 * through the alert property and cached in _alert. An invalid context closes the screen in
 * onCreate or onResume, and the home button also closes it.
 */
package com.telrerix.eventsential.activity.organizations

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.organizations.OrgAlertDetailFragment
import com.telrerix.eventsential.greendao.TenantAlert
import java.text.DateFormat
import java.util.TimeZone

class OrgAlertDetailActivity : BaseActivity() {

    private var alertId: Long = 0L
    private var _alert: TenantAlert? = null
    /**
     * Loads from the database on first read and keeps a non-null result; a null result is not
     * cached, so every later read tries the load again.
     */
    private val alert: TenantAlert?
        get() {
            if (_alert == null)
                _alert = EFApp.getInstance().daoSession.tenantAlertDao.load(alertId)
            return _alert
        }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)

        if (contextInvalid) {
            finish()
            return
        }

        // Must be set before alert is first read further down in onCreate, because the getter
        // loads by this id.
        alertId = intent.getLongExtra("AlertID", 0L)
        val actionBar = setUpActionBar(findViewById<Toolbar>(R.id.toolbar), brandingColor, false)
        setUpInsets(findViewById<ViewGroup>(R.id.root), findViewById<View>(R.id.statusBarInset), findViewById<View>(R.id.navBarInset), brandingColor)

        val frag = OrgAlertDetailFragment()
        val bundle = Bundle()
        // The fragment receives the same id and looks up the alert on its own.
        bundle.putLong("AlertID", alertId)
        frag.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.fragmentStub, frag, "OrgAlertDetailFragment").commit()

        if (actionBar != null) {
            // Copied to a local so the null check allows a smart cast; the getter itself cannot be
            // smart-cast.
            val alert = alert
            if (alert != null) {
                actionBar.title = alert.title
                // Medium date with short time, in the device's default locale.
                val df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                df.timeZone = TimeZone.getDefault()
                actionBar.subtitle = df.format(alert.datestamp)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (contextInvalid) {
            finish()
            return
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
