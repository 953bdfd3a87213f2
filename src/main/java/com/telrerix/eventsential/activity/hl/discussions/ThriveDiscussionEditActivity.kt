/*
 * Opens the edit screen for a discussion. A new ThriveDiscussionEditFragment gets the intent's
 * item key and branding color, and back presses go to that fragment instead of the activity.
 */
package com.telrerix.eventsential.activity.hl.discussions

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.hl.discussions.ThriveDiscussionEditFragment

class ThriveDiscussionEditActivity : BaseActivity() {
    /**
     * Assigned in onCreate and read by onBackPressed so that back presses reach the committed
     * fragment.
     */
    lateinit var fragment: ThriveDiscussionEditFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(Color.WHITE, brandingColor),
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub_notoolbar)
        if (contextInvalid) {
            finish()
            return
        }
        setUpInsets(
            findViewById(R.id.root),
            findViewById(R.id.statusBarInset),
            findViewById(R.id.navBarInset),
            brandingColor,
        )
        val itemKey = intent.getStringExtra("ItemKey")
        // When the intent has no BrandingColor extra, the inherited brandingColor is passed on
        // instead, and a missing ItemKey stays null.
        val brandingColor = intent.getIntExtra("BrandingColor", brandingColor)
        this.fragment = ThriveDiscussionEditFragment()
        val args = Bundle()
        args.putString("ItemKey", itemKey)
        args.putInt("BrandingColor", brandingColor)
        fragment.arguments = args
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragmentStub,
                fragment,
                null,
            ).commit()
    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Without a call to super.onBackPressed(), the activity stays open unless the fragment
        // closes it.
        fragment.onBackButtonPressed()
    }
}
