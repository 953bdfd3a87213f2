/*
 * Hosts the question detail screen in an edge-to-edge, no-toolbar layout. It passes the intent's
 * item key, community key and branding color, plus the inherited fromNotification flag, to a
 * ThriveQuestionDetailFragment. A new fragment replaces the container's content on every onCreate.
 * The activity finishes whenever contextInvalid is true, and back calls close() first.
 */
package com.telrerix.eventsential.activity.hl.questions

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.hl.system.ThriveDetailActivity
import com.telrerix.eventsential.fragment.hl.questions.ThriveQuestionDetailFragment

class ThriveQuestionDetailActivity : ThriveDetailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is called before super.onCreate so the edge-to-edge layout applies to the first
        // frame. The status bar uses white as the light scrim and brandingColor as the dark one.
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
            root = findViewById(R.id.root),
            statusBarInset = findViewById(R.id.statusBarInset),
            navBarInset = findViewById(R.id.navBarInset),
            insetColor = brandingColor,
        )
        val itemKey = intent.getStringExtra("ItemKey")
        val communityKey = intent.getStringExtra("CommunityKey")
        // A missing extra falls back to the inherited brandingColor; this local value reaches only
        // the fragment.
        val brandingColor = intent.getIntExtra(
            "BrandingColor",
            this.brandingColor,
        )
        val fragment = ThriveQuestionDetailFragment()
        fragment.arguments = Bundle().apply {
            putString("ItemKey", itemKey)
            putString("CommunityKey", communityKey)
            putInt("BrandingColor", brandingColor)
            putBoolean("FromNotification", fromNotification)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentStub, fragment, null)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
            return
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // close() runs before the default back handling, which then takes over.
        close()
        super.onBackPressed()
    }

}
