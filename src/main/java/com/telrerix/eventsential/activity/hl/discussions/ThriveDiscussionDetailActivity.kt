/*
 * Shows one discussion item. The intent's item, thread and community keys and its branding color,
 * along with the inherited fromNotification flag, become arguments of a new
 * ThriveDiscussionDetailFragment placed in a stub layout. The activity closes whenever
 * contextInvalid is set, both in onCreate and on resume.
 */
package com.telrerix.eventsential.activity.hl.discussions

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.hl.system.ThriveDetailActivity
import com.telrerix.eventsential.fragment.hl.discussions.ThriveDiscussionDetailFragment

class ThriveDiscussionDetailActivity : ThriveDetailActivity() {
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
        // Each string extra is null when the intent lacks it, and that null is copied into the
        // arguments unchanged.
        val threadKey = intent.getStringExtra("ThreadKey")
        val communityKey = intent.getStringExtra("CommunityKey")
        // Shadows the inherited brandingColor, so a color from the intent wins and the activity's
        // own color is used otherwise. The insets above always use the inherited value.
        val brandingColor = intent.getIntExtra("BrandingColor", brandingColor)
        val fragment = ThriveDiscussionDetailFragment()
        val args = Bundle()
        args.putString("ItemKey", itemKey)
        args.putString("ThreadKey", threadKey)
        args.putString("CommunityKey", communityKey)
        args.putInt("BrandingColor", brandingColor)
        args.putBoolean("FromNotification", fromNotification)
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
        // close() runs before the superclass back handling.
        close()
        super.onBackPressed()
    }
}
