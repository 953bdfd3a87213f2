/*
 * Hosts the alert detail fragment under a branded toolbar. onCreate inflates the stub layout and
 * finishes at once when the context is invalid. Otherwise it sets insets and the action bar, and
 * on a first creation adds the fragment with the alert ID passed through. onResume repeats the
 * validity check, and the toolbar's up arrow closes the screen.
 */
package com.telrerix.eventsential.activity.organizations.engagefullynext

import android.os.Bundle
import android.view.MenuItem
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.databinding.ActivityFragmentstubBinding
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextAlertDetailFragment

/**
 * One organization announcement ("AlertID" extra), opened from the alerts tab, the org home or a
 * push notification. The fragment shows the alert and marks it seen.
 */
class EngagefullyNextAlertDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityFragmentstubBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentstubBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An invalid context finishes the activity, and the return skips the insets, toolbar and
        // fragment setup.
        if (contextInvalid) {
            finish()
            return
        }
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)
        setUpActionBar(binding.toolbar.toolbar, brandingColor, false)?.title =
            getString(R.string.ActivityTitleEngagefullyNextAlertList)

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it with its arguments, and a second replace would drop its state.
        if (savedInstanceState == null) {
            val fragment = EngagefullyNextAlertDetailFragment()
            val args = Bundle()
            // A missing extra arrives as 0, and the fragment receives that 0 as the alert ID.
            args.putLong("AlertID", intent.getLongExtra("AlertID", 0))
            fragment.arguments = args
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentStub, fragment, "EngagefullyNextAlertDetailFragment")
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
        // The up arrow finishes this activity instead of navigating to a parent screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
