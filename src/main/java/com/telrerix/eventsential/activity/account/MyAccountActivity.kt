/*
 * Hosts the account fragment in a generic fragment-stub layout with a branded toolbar and
 * system-bar insets. The activity finishes itself when contextInvalid is set, both on create and
 * on every resume.
 */
package com.telrerix.eventsential.activity.account

import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.databinding.ActivityFragmentstubBinding
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextMyAccountFragment

class MyAccountActivity : BaseActivity() {
    private lateinit var binding: ActivityFragmentstubBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFragmentstubBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Checked after setContentView; the early return skips the inset, fragment and toolbar
        // setup.
        if (contextInvalid) {
            finish()
            return
        }

        // Set up view
        setUpInsets(
            findViewById<ViewGroup>(R.id.root),
            findViewById(R.id.statusBarInset),
            findViewById(R.id.navBarInset),
            brandingColor
        )

        val frag = EngagefullyNextMyAccountFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentStub, frag, "MyAccountFragment")
            .commit()

        setUpActionBar(binding.toolbar.toolbar, brandingColor, false)
    }

    override fun onResume() {
        super.onResume()

        // The same check runs again on each resume, so the screen also closes if contextInvalid
        // becomes true while it is in the background.
        if (contextInvalid) {
            finish()
            return
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button closes only this activity.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
