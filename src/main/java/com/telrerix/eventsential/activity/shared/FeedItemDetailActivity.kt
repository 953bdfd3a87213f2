/*
 * Shows one feed item taken from ContentStash.activeFeedItem in a FeedItemDetailFragment and uses
 * the item's title as the toolbar title. The item is handed to the fragment by setting its item
 * property directly instead of through an arguments Bundle. The activity finishes on an invalid
 * context, on a missing stashed item, on resume with contextInvalid set, or when home is pressed.
 */
package com.telrerix.eventsential.activity.shared

import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.shared.FeedItemDetailFragment
import com.telrerix.eventsential.model.ContentStash
import timber.log.Timber

class FeedItemDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)
        if (!contextInvalid) {
            val item = ContentStash.activeFeedItem
            // Without a stashed item there is nothing to display, so the else branch logs an error
            // and finishes.
            if (item != null) {
                val toolbar = findViewById<Toolbar>(R.id.toolbar)
                val actionBar = setUpActionBar(toolbar, brandingColor, false)

                val vdrawerLayout = findViewById<ViewGroup>(R.id.root)
                setUpInsets(vdrawerLayout, this.findViewById(R.id.statusBarInset), this.findViewById(R.id.navBarInset), brandingColor, false)

                val feedDetailFragment = FeedItemDetailFragment()
                // Set as a plain property before the transaction commits; unlike the other stub
                // activities, no Bundle arguments are used.
                feedDetailFragment.item = item
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragmentStub, feedDetailFragment, "FeedItemDetailFragment")
                    .commit()

                if (actionBar != null) {
                    // The title comes straight from the item, with no HTML conversion as in the
                    // feed list screen.
                    actionBar.title = item.title
                }
            }
            else {
                Timber.e("No feed item found!")
                finish()
            }
        }
        else finish()
    }

    public override fun onResume() {
        super.onResume()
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
