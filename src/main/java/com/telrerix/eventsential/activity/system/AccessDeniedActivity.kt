/*
 * Shows an access-denied message by hosting AccessDeniedFragment in the shared fragmentStub
 * layout, with toolbar and insets tinted by brandingColor. The "Title" and "Subtitle" intent
 * extras are passed straight through to the fragment as arguments, and the toolbar's home item
 * finishes the activity. Unlike the other screens in this package, it never checks contextInvalid.
 */
package com.telrerix.eventsential.activity.system

import android.os.Bundle
import android.view.MenuItem

import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.system.AccessDeniedFragment

class AccessDeniedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragmentstub)

        // The returned action bar is not kept, so no title is applied here.
        this.setUpActionBar(
            this.findViewById(R.id.toolbar), this.brandingColor, false)

        this.setUpInsets(
            this.findViewById(R.id.root),
            this.findViewById(R.id.statusBarInset),
            this.findViewById(R.id.navBarInset),
            this.brandingColor)

        val accessDeniedFragment = AccessDeniedFragment()

        val accessDeniedFragmentBundle = Bundle()

        // Both extras are put unconditionally, so a missing extra becomes a "Title" or "Subtitle"
        // key mapped to null in the fragment's arguments.
        accessDeniedFragmentBundle.putString(
            "Title",
            this.intent.getStringExtra("Title"))

        accessDeniedFragmentBundle.putString(
            "Subtitle",
            this.intent.getStringExtra("Subtitle"))

        accessDeniedFragment.arguments = accessDeniedFragmentBundle

        this.supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragmentStub,
                accessDeniedFragment,
                "AccessDeniedFragment")
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow closes this activity only.
            android.R.id.home -> {
                this.finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
