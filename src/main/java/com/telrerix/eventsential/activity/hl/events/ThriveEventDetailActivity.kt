/*
 * Hosts the event detail screen in a no-toolbar layout with an edge-to-edge window. It passes the
 * intent's item key, community key, contributor and branding color, plus the inherited
 * fromNotification flag, to a ThriveEventDetailFragment. A new fragment replaces the container's
 * content on every onCreate. The activity finishes whenever contextInvalid is true, and the back
 * key calls close() before the default handling.
 */
package com.telrerix.eventsential.activity.hl.events

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.hl.system.ThriveDetailActivity
import com.telrerix.eventsential.api.hl.parser.dto.ContributorDto
import com.telrerix.eventsential.fragment.hl.events.ThriveEventDetailFragment

class ThriveEventDetailActivity : ThriveDetailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the window is edge-to-edge from the start.
        // SystemBarStyle.light takes white as the status bar scrim and brandingColor as the
        // dark-mode scrim.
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
        // The typed getParcelableExtra overload exists only from API 33, so older releases fall
        // back to the deprecated untyped one. Both return null when the extra is absent.
        val contributor: ContributorDto? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("Contributor", ContributorDto::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("Contributor")
            }
        // This local value shadows the inherited brandingColor for the fragment only, falling back
        // to it when the extra is missing. The insets set up above still use the inherited value.
        val brandingColor = intent.getIntExtra(
            "BrandingColor",
            this.brandingColor,
        )
        val fragment = ThriveEventDetailFragment()
        fragment.arguments = Bundle().apply {
            putString("ItemKey", itemKey)
            putString("CommunityKey", communityKey)
            putParcelable("Contributor", contributor)
            putInt("BrandingColor", brandingColor)
            putBoolean("FromNotification", fromNotification)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentStub, fragment, null)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        // Repeats the onCreate check each time the activity returns to the foreground.
        if (contextInvalid) {
            finish()
            return
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        close()
        super.onBackPressed()
    }

}
