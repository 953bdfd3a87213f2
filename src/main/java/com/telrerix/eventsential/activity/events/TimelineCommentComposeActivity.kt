/*
 * Hosts a TimelineCommentComposeFragment for the post id passed as "PostID", and reuses the
 * fragment already registered under its tag when the activity is recreated. The toolbar home
 * button and the back button both go through attemptToClose. It asks the fragment whether there
 * are unsaved changes and shows the fragment's cancel prompt instead of finishing when there are.
 */
package com.telrerix.eventsential.activity.events

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.events.TimelineCommentComposeFragment

class TimelineCommentComposeActivity : EventBaseActivity() {

    internal var fragment: TimelineCommentComposeFragment? = null
    internal var postId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)
        if (contextInvalid) {
            finish()
            return
        } else {
            postId = intent.getStringExtra("PostID")
        }

        setUpActionBar(findViewById<View>(R.id.toolbar) as Toolbar?, brandingColor, true)
        setUpInsets(
            findViewById(R.id.root),
            findViewById(R.id.statusBarInset),
            findViewById(R.id.navBarInset),
            brandingColor
        )

        // The tag lookup finds a fragment the fragment manager has restored. Returning early keeps
        // that fragment and its original arguments instead of stacking a second copy.
        fragment = supportFragmentManager.findFragmentByTag("TimelinePostComposeFragment") as? TimelineCommentComposeFragment
        if (fragment != null) return
        fragment = TimelineCommentComposeFragment()
        val extras = Bundle()
        extras.putString("PostID", postId)
        fragment!!.setArguments(extras)
        supportFragmentManager.beginTransaction().replace(R.id.fragmentStub, fragment!!, "TimelinePostComposeFragment").commit()

    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            attemptToClose()
            return true
        }

        when (item.itemId) {
            android.R.id.home -> {
                attemptToClose()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        attemptToClose()
    }

    /**
     * Finishes at once when there is no fragment or the fragment reports no unsaved changes.
     * Otherwise the activity stays open and the fragment's prompt is shown.
     */
    private fun attemptToClose() {
        if (fragment != null && fragment!!.hasUnsavedChanges()) {
            if (fragment != null) fragment!!.displayCancelPrompt()
            return
        }
        finish()
    }
}
