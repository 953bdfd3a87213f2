/*
 * Displays a feed through FeedFragment, but only when ContentStash.activeFeedJson holds non-blank
 * content. The JSON itself is not passed; only the "InfoID" and "id" extras (each defaulting to 0)
 * go into the fragment's arguments. The layout comes from view binding, whose toolbar and inset
 * views are handed to setUpActionBar and setUpInsets. The "Name" extra goes through Tools.fromHtml
 * to become the title, and an invalid context or missing feed JSON closes the activity.
 */
package com.telrerix.eventsential.activity.shared

import android.os.Bundle
import android.view.MenuItem
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.ActivityFragmentstubBinding
import com.telrerix.eventsential.fragment.shared.FeedFragment
import com.telrerix.eventsential.model.ContentStash
import com.telrerix.eventsential.util.Tools
import timber.log.Timber

class FeedActivity : BaseActivity() {

    /**
     * Assigned first in onCreate, before any other code reads it.
     */
    private lateinit var binding: ActivityFragmentstubBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentstubBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (!contextInvalid) {
            setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor, false)
            val activeFeedJson = ContentStash.activeFeedJson
            // A null or blank stashed feed means there is nothing to show, so the else branch logs
            // and finishes without adding a fragment.
            if (!activeFeedJson.isNullOrBlank()) {
                val infoId = intent.getLongExtra("InfoID", 0)
                val id = intent.getLongExtra("id", 0)
                val name = intent.getStringExtra("Name")

                val feedFragment = FeedFragment()
                val args = Bundle()
                args.putLong("InfoID", infoId)
                args.putLong("id", id)
                feedFragment.setArguments(args)

                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragmentStub, feedFragment, "FeedFragment")
                    .commit()

                val color = brandingColor
                val actionBar = setUpActionBar(binding.toolbar.toolbar, color, false)

                if (actionBar != null) {
                    if (!name.isNullOrBlank()) {
                        // The name passes through Tools.fromHtml and toString(), so the title is
                        // set from the converted text rather than the raw extra.
                        actionBar.title = Tools.fromHtml(name).toString()
                    }
                }
            }
            else {
                Timber.e("No feed JSON found!")
                finish()
            }
        }
        else finish()
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on resume so the screen also closes if contextInvalid is true when it comes
        // back to the foreground.
        if (contextInvalid) {
            finish()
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
