/*
 * Opens the older profile screen. It reads the ContactKey and Provider extras, styles the toolbar
 * and insets in the inherited branding color, and hands both values to an HLOldProfileFragment
 * tagged HLProfileFragment. No contextInvalid check is made here, and a new fragment replaces the
 * container's content on every onCreate.
 */
package com.telrerix.eventsential.activity.hl.old

import android.os.Bundle
import android.view.MenuItem
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.hl.old.HLOldProfileFragment

class HLProfileActivity : BaseActivity() {

    /**
     * Both fields hold the raw intent extras and are null when an extra is missing. They are read
     * only to build the fragment arguments.
     */
    private var contactKey: String? = null
    private var provider: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)
        contactKey = intent.getStringExtra("ContactKey")
        provider = intent.getStringExtra("Provider")
        setUpActionBar(
            toolbar = findViewById(R.id.toolbar),
            color = brandingColor,
            showCloseButton = false,
        )
        setUpInsets(
            root = findViewById(R.id.root),
            statusBarInset = findViewById(R.id.statusBarInset),
            navBarInset = findViewById(R.id.navBarInset),
            insetColor = brandingColor,
        )
        val fragment = HLOldProfileFragment()
        fragment.arguments = Bundle().apply {
            putString("ContactKey", contactKey)
            putString("Provider", provider)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentStub, fragment, "HLProfileFragment")
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home/up button finishes the activity and consumes the event; other items
        // go to the superclass.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
