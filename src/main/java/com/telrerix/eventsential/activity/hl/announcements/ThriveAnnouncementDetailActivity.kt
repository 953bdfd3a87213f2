/*
 * Shows one announcement by copying the launching intent's item key, community key and optional
 * branding color into the arguments of a new ThriveAnnouncementDetailFragment, together with the
 * inherited fromNotification flag. The activity closes at creation or on resume whenever
 * contextInvalid is set. On back it calls close() before the superclass back handling.
 */
package com.telrerix.eventsential.activity.hl.announcements

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.hl.system.ThriveDetailActivity
import com.telrerix.eventsential.fragment.hl.announcements.ThriveAnnouncementDetailFragment

class ThriveAnnouncementDetailActivity : ThriveDetailActivity() {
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
        val communityKey = intent.getStringExtra("CommunityKey")
        // This local shadows the inherited brandingColor, so an intent without a BrandingColor
        // extra falls back to the activity's own color, while the insets above still use the
        // inherited value. Missing string extras stay null and are passed on as null.
        val brandingColor = intent.getIntExtra("BrandingColor", brandingColor)
        val fragment = ThriveAnnouncementDetailFragment()
        val args = Bundle()
        args.putString("ItemKey", itemKey)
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
        close()
        super.onBackPressed()
    }
}
