/*
 * Shows the dashboard screen by inflating a generic fragment-stub layout, styling the toolbar and
 * system-bar insets with the branding color, and placing a DashboardFragment in the stub. An
 * optional "Name" extra becomes the toolbar title. The activity closes itself whenever
 * contextInvalid is set, checked on creation and again on every resume, and the toolbar's home
 * button also finishes it.
 */
package com.telrerix.eventsential.activity.events

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.events.DashboardFragment

/**
 * DashboardActivity
 *
 * Host activity for DashboardFragment.
 */
class DashboardActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)
        if (contextInvalid) { finish(); return }

        val name = intent.getStringExtra("Name")

        val actionbar = setUpActionBar(
            findViewById<Toolbar>(R.id.toolbar),
            brandingColor,
            false
        )
        if (actionbar != null) {
            // A missing or blank name leaves whatever title setUpActionBar applied.
            if (!name.isNullOrBlank()) actionbar.title = name
        }

        setUpInsets(
            findViewById<ViewGroup>(R.id.root),
            findViewById<View>(R.id.statusBarInset),
            findViewById<View>(R.id.navBarInset),
            brandingColor
        )

        val frag = DashboardFragment()
        // Replace keeps only one fragment in the stub when onCreate runs again after recreation,
        // instead of stacking a new one over the restored one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentStub, frag, "DashboardFragment")
            .commit()
    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) { finish(); return }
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
