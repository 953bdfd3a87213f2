/*
 * Shows OrgAlertsFragment under a branded toolbar titled with the "Name" extra. The screen closes
 * if contextInvalid is true in onCreate or onResume, and when the home button is pressed.
 */
package com.telrerix.eventsential.activity.organizations

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.organizations.OrgAlertsFragment

class OrgAlertsActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)

        if (contextInvalid) {
            finish()
            return
        }

        val orgName = intent.getStringExtra("Name")
        val actionBar = setUpActionBar(findViewById<Toolbar>(R.id.toolbar), brandingColor, false)
        // A null or blank name leaves the title as setUpActionBar set it.
        if (actionBar != null && !orgName.isNullOrBlank()) actionBar.title = orgName
        setUpInsets(findViewById<ViewGroup>(R.id.root), findViewById<View>(R.id.statusBarInset), findViewById<View>(R.id.navBarInset), brandingColor)

        val frag = OrgAlertsFragment()
        // The tag lets this fragment be found again by the name "OrgAlertsFragment".
        supportFragmentManager.beginTransaction().replace(R.id.fragmentStub, frag, "OrgAlertsFragment").commit()
    }

    override fun onResume() {
        super.onResume()

        // Checked again on each resume, so the screen also closes if the context becomes invalid
        // while it is paused.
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
