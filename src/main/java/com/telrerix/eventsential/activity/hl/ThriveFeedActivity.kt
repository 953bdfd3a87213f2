/*
 * Shows the feed screen by placing a new ThriveFeedFragment into a stub layout, after styling the
 * status bar and insets. The activity closes itself whenever contextInvalid is set, both at
 * creation and on each later resume.
 */
package com.telrerix.eventsential.activity.hl

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.hl.ThriveFeedFragment

class ThriveFeedActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(Color.WHITE, brandingColor),
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub_notoolbar)
        // Returning right after finish() skips the inset setup and the fragment commit for an
        // activity that is already closing.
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
        val fragment = ThriveFeedFragment()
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

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow closes the screen and returns true so the event is consumed; other items
        // fall through to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
