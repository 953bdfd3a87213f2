/*
 * Shows the older community screen in a toolbar layout. It adds an HLOldCommunityFragment with no
 * arguments, styles the action bar and insets in the inherited branding color, and uses the
 * intent's Name extra as the title. The activity finishes whenever contextInvalid is true in
 * onCreate or onResume, and the toolbar's home button finishes it as well.
 */
package com.telrerix.eventsential.activity.hl.old

import android.os.Bundle
import android.view.MenuItem
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.hl.old.HLOldCommunityFragment

class HLOldCommunityActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)
        if (contextInvalid) {
            finish()
            return
        }
        val name = intent.getStringExtra("Name")
        val fragment = HLOldCommunityFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentStub, fragment, "EventInfoDetailFragment")
            .commit()
        setUpActionBar(
            toolbar = findViewById(R.id.toolbar),
            color = brandingColor,
            showCloseButton = false,
        )?.apply {
            // A null, empty or whitespace-only name leaves the action bar's existing title in
            // place.
            if (!name.isNullOrBlank()) {
                title = name
            }
        }
        setUpInsets(
            root = findViewById(R.id.root),
            statusBarInset = findViewById(R.id.statusBarInset),
            navBarInset = findViewById(R.id.navBarInset),
            insetColor = brandingColor,
        )
    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
            return
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar's home/up button. Returning true consumes it, while any
        // other item falls through to the superclass.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
