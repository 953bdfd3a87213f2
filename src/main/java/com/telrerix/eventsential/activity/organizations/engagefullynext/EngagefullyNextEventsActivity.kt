package com.telrerix.eventsential.activity.organizations.engagefullynext

import android.os.Bundle
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.databinding.ActivityFragmentstubNotoolbarBinding
import com.telrerix.eventsential.fragment.organizations.engagefullynext.EngagefullyNextEventsFragment

/**
 * The selected organization's events as a screen of their own, opened from the org home or menu
 * when the bottom bar has no Events tab. The fragment draws the title (the "Name" extra) and the
 * back arrow itself, so there is no toolbar.
 */
class EngagefullyNextEventsActivity : BaseActivity() {

    private lateinit var binding: ActivityFragmentstubNotoolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentstubNotoolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (contextInvalid) {
            finish()
            return
        }
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)

        if (savedInstanceState == null) {
            val fragment = EngagefullyNextEventsFragment()
            val args = Bundle()
            args.putString("Name", intent.getStringExtra("Name"))
            args.putBoolean("ShowBackArrow", true)
            fragment.arguments = args
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentStub, fragment, "EngagefullyNextEventsFragment")
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
        }
    }
}
