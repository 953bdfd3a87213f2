/*
 * Shows EngagefullyNextCommunityFragment full screen under a branded toolbar and passes it
 * ShowHeader=false. The toolbar title comes from the optional "Title" extra. The screen closes if
 * contextInvalid is true in onCreate or in onResume, and also when the home button is pressed.
 */
package com.telrerix.eventsential.activity.hl.system

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextCommunityFragment

class ThriveCommunityActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)

        // Checked after setContentView but before any toolbar or fragment setup, so an invalid
        // context closes the screen without building either.
        if (contextInvalid) {
            finish()
            return
        }

        val actionBar = setUpActionBar(findViewById<Toolbar>(R.id.toolbar), brandingColor, false)
        val title = intent.getStringExtra("Title")
        // When there is no "Title" extra, the title stays as setUpActionBar left it.
        if (title != null && actionBar != null) actionBar.title = title
        setUpInsets(findViewById<ViewGroup>(R.id.root), findViewById<View>(R.id.statusBarInset), findViewById<View>(R.id.navBarInset), brandingColor)

        val frag = EngagefullyNextCommunityFragment()
        val bundle = Bundle()
        bundle.putBoolean("ShowHeader", false)
        frag.arguments = bundle

        // Uses replace instead of add, so when the activity is recreated the restored fragment is
        // swapped for a new one rather than stacked under it.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentStub, frag, null).commit()
    }

    override fun onResume() {
        super.onResume()

        // Checked again on every resume, because the context can become invalid while the screen
        // is in the background.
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
