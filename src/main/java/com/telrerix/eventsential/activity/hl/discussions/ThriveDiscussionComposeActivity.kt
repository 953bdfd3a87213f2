/*
 * Opens the discussion compose screen. A new ThriveDiscussionComposeFragment receives the intent's
 * community key and branding color, and back presses are handed entirely to that fragment.
 */
package com.telrerix.eventsential.activity.hl.discussions

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.hl.discussions.ThriveDiscussionComposeFragment

class ThriveDiscussionComposeActivity : BaseActivity() {
    /**
     * Assigned in onCreate and kept so that onBackPressed can reach the same fragment instance
     * that was committed.
     */
    lateinit var fragment: ThriveDiscussionComposeFragment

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
        val communityKey = intent.getStringExtra("CommunityKey")
        // Shadows the inherited brandingColor, so if the intent has no BrandingColor extra, the
        // fragment gets the activity's own color.
        val brandingColor = intent.getIntExtra("BrandingColor", brandingColor)
        this.fragment = ThriveDiscussionComposeFragment()
        val args = Bundle()
        args.putString("CommunityKey", communityKey)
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
        // super.onBackPressed() is not called, so pressing back does not finish the activity by
        // itself; the fragment decides what happens.
        fragment.onBackButtonPressed()
    }
}
