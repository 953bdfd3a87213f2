package com.telrerix.eventsential.activity.hl.blogs

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.hl.blogs.ThriveBlogCommentComposeFragment

/**
 * Screen for commenting on a community blog entry (extras: ItemKey, CommunityKey, Title, Body, BrandingColor).
 *
 * Hosts [ThriveBlogCommentComposeFragment] and hands it the intent's extras unchanged as its arguments; back presses go to the
 * fragment.
 */
class ThriveBlogCommentComposeActivity : BaseActivity() {

    /** Set in onCreate once the context check passes. */
    lateinit var fragment: ThriveBlogCommentComposeFragment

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
            root = findViewById(R.id.root),
            statusBarInset = findViewById(R.id.statusBarInset),
            navBarInset = findViewById(R.id.navBarInset),
            insetColor = brandingColor,
        )
        val restored = supportFragmentManager.findFragmentById(R.id.fragmentStub) as? ThriveBlogCommentComposeFragment
        if (restored != null) {
            fragment = restored
        } else {
            fragment = ThriveBlogCommentComposeFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentStub, fragment, null)
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        fragment.onBackButtonPressed()
    }
}
