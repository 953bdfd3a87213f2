/*
 * Shows one promotion through the shared custom content detail fragment. The promotion ID is read
 * once from the intent and used for two things: loading the custom list item whose name titles the
 * action bar, and the fragment's "id" argument. An invalid context finishes the activity on create
 * and on every resume, and the up arrow finishes it.
 */
package com.telrerix.eventsential.activity.organizations.engagefullynext

import android.os.Bundle
import android.view.MenuItem
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.databinding.ActivityFragmentstubBinding
import com.telrerix.eventsential.fragment.shared.CustomContentDetailFragment

/**
 * One promotion ("id" extra: its custom list item id). A promotion is a custom content item, so
 * its detail is the custom content detail, titled with the promotion's name.
 */
class EngagefullyNextPromoDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityFragmentstubBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentstubBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (contextInvalid) {
            finish()
            return
        }
        // A missing extra becomes 0, and the same value is used for the title lookup and the
        // fragment argument.
        val promoId = intent.getLongExtra("id", 0)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)
        // The item is loaded from greenDAO on the main thread. An ID with no stored item sets a
        // null title, and a null action bar skips the assignment.
        setUpActionBar(binding.toolbar.toolbar, brandingColor, false)?.title =
            EFApp.instance.daoSession.customListItemDao.load(promoId)?.name

        // The fragment is added only on a fresh start, so a recreated activity keeps the restored
        // fragment and its state.
        if (savedInstanceState == null) {
            val fragment = CustomContentDetailFragment()
            val args = Bundle()
            args.putLong("id", promoId)
            fragment.arguments = args
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentStub, fragment, "CustomListDetailFragment")
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
        }
    }

    /**
     * The up arrow closes the screen; other items go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
