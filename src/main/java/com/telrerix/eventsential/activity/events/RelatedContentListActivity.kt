package com.telrerix.eventsential.activity.events

import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.Fragment

import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.events.RelatedExhibitorsFragment
import com.telrerix.eventsential.fragment.events.RelatedSessionsFragment
import com.telrerix.eventsential.fragment.events.RelatedSpeakersFragment
import com.telrerix.eventsential.fragment.shared.RelatedCustomItemsFragment
import com.telrerix.eventsential.util.Extensions

import timber.log.Timber

/**
 * Hosts one related-items list fragment, chosen by the "ContentType" intent extra.
 */
class RelatedContentListActivity : EventBaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)

        // If this is true then we needn't even bother to display
        // the activity.
        if (contextInvalid){
            finish()
            return
        }

        setUpActionBar(findViewById(R.id.toolbar), brandingColor, false)
        setUpInsets(findViewById(R.id.root), findViewById(R.id.statusBarInset), findViewById(R.id.navBarInset), brandingColor)

        // Determine the type of item we will show in the list.
        val itemType = intent.getStringExtra("ContentType")
        // Without a content type there is nothing to list, so the user gets an error toast and the
        // screen closes.
        if (itemType == null) {
            Timber.e("ItemType was null! Can't display related items.")

            Extensions.toast(this, R.string.ErrorFailedToLoadItems)
            finish()
            return
        }

        // Prepare a fragment for the selected item type.
        val listFrag: Fragment = when (itemType) {
            "Session" -> RelatedSessionsFragment()
            "Exhibitor" -> RelatedExhibitorsFragment()
            "Speaker" -> RelatedSpeakersFragment()
            "Custom" -> RelatedCustomItemsFragment()
            else -> {
                Timber.e("Unrecognized related item type: $itemType")

                Extensions.toast(this, "Unrecognized related item type")
                finish()
                return
            }
        }

        // Add the fragment to the activity.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentStub, listFrag, "RelatedContentListFragment").commit()
    }

    override fun onResume() {
        super.onResume()

        // If this is true then we needn't even bother to display
        // the activity.
        if (contextInvalid){
            finish()
            return
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
