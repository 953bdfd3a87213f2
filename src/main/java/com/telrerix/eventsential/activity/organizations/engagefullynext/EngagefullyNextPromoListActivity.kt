/*
 * Hosts the promotion list fragment under a branded toolbar with a fixed title. Unlike the other
 * hosts here, this activity extends OrgBaseActivity and gives the fragment no arguments. The
 * activity finishes when its context is invalid, both on create and on every resume. The up arrow
 * closes the screen.
 */
package com.telrerix.eventsential.activity.organizations.engagefullynext

import android.os.Bundle
import android.view.MenuItem
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.organizations.OrgBaseActivity
import com.telrerix.eventsential.databinding.ActivityFragmentstubBinding
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextPromoListFragment

/**
 * All current promotions of the organization ("ContextTenantID" extra), opened from the org home's
 * promotions carousel.
 */
class EngagefullyNextPromoListActivity : OrgBaseActivity() {

    private lateinit var binding: ActivityFragmentstubBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentstubBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The layout is already set when this check runs, and the return skips the insets, toolbar
        // and fragment.
        if (contextInvalid) {
            finish()
            return
        }
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)
        setUpActionBar(binding.toolbar.toolbar, brandingColor, false)?.title =
            getString(R.string.ActivityTitleEngagefullyNextPromoList)

        // The fragment is added only on a fresh start. A recreated activity gets the restored
        // fragment back from the fragment manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentStub, EngagefullyNextPromoListFragment(), "EngagefullyNextPromoListFragment")
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home/up button finishes this activity and reports the item as handled.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
