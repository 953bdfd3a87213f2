/*
 * Builds a one-fragment screen: onCreate inflates the shared fragment-stub layout, stops early
 * when contextInvalid holds, sets up the branded toolbar and insets, then places the fragment in
 * the stub. onResume repeats the contextInvalid check, and the toolbar's home button closes the
 * activity.
 */
package com.telrerix.eventsential.activity.system

import android.os.Bundle
import android.view.MenuItem

import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.system.OrgShortcutInfoFragment

/**
 * Hosts OrgShortcutInfoFragment without arguments. Only the "Name" extra is read, and only for
 * the action bar title.
 */
class OrgShortcutInfoActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragmentstub)
        // Returning right after finish skips the toolbar, inset and fragment setup below.
        if (this.contextInvalid) {
            this.finish()
            return
        }

        val name = this.intent.getStringExtra("Name")

        val actionBar =
            this.setUpActionBar(
                this.findViewById(R.id.toolbar),
                this.brandingColor, false)

        // A null, empty or blank name keeps whatever title setUpActionBar left.
        if (name?.isNotBlank() == true) {
            actionBar?.title = name
        }

        this.setUpInsets(
            this.findViewById(R.id.root),
            this.findViewById(R.id.statusBarInset),
            this.findViewById(R.id.navBarInset),
            this.brandingColor)

        val shortcutInfoFragment =
            OrgShortcutInfoFragment()

        // After a recreation, replace swaps out any restored fragment in the stub, so only one
        // instance remains.
        this.supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragmentStub,
                shortcutInfoFragment,
                "OrgShortcutInfoFragment")
            .commit()
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so returning to the screen closes it once contextInvalid
        // holds.
        if (this.contextInvalid) {
            this.finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                this.finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
