/*
 * Shows one blog post by handing the intent's item key, community key and branding color, plus the
 * inherited fromNotification flag, to a new ThriveBlogDetailFragment placed in a stub layout.
 */
package com.telrerix.eventsential.activity.hl.blogs

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.hl.system.ThriveDetailActivity
import com.telrerix.eventsential.fragment.hl.blogs.ThriveBlogDetailFragment

class ThriveBlogDetailActivity : ThriveDetailActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(Color.WHITE, brandingColor),
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub_notoolbar)
        // Returning after finish() keeps an invalid context from reaching the inset setup or the
        // fragment commit.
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
        val brandingColor = intent.getIntExtra("BrandingColor", brandingColor)
        val fragment = ThriveBlogDetailFragment()
        val args = Bundle()
        args.putString("ItemKey", itemKey)
        args.putString("CommunityKey", communityKey)
        // The argument keys match the intent extras' names. The color is the intent value, or the
        // inherited brandingColor when the extra is absent.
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
        // Checked again on every resume, so the screen also closes if contextInvalid is set when
        // it returns to the foreground.
        if (contextInvalid) {
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // close() runs first, and then the superclass handles the back press as usual.
        close()
        super.onBackPressed()
    }
}
