/*
 * Shows the messages list fragment under a toolbar whose title comes from the "Name" extra. The
 * activity closes itself whenever the inherited contextInvalid flag is set, which is checked in
 * onCreate before any setup and again in each onResume. Results of activities started from here
 * are handed to the list fragment by its tag.
 */
package com.telrerix.eventsential.activity.shared

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.shared.MessagesListFragment

class MessagesListActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragmentstub)

        // The check runs right after setContentView, and the return skips the toolbar and fragment
        // setup.
        if (contextInvalid) {
            finish()
            return
        }

        val title = intent.getStringExtra("Name")

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        val ab = setUpActionBar(toolbar, brandingColor, false)
        // A blank or missing Name leaves the action bar's default title in place.
        ab?.let { if (!title.isNullOrBlank()) it.title = title }

        setUpInsets(
            findViewById(R.id.root),
            findViewById(R.id.statusBarInset),
            findViewById(R.id.navBarInset),
            brandingColor
        )

        val f = MessagesListFragment()
        // This tag has to match the lookup in onActivityResult, or results are not delivered.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentStub, f, "MessagesListFragment")
            .commit()
    }

    /** The list starts the recipient picker from this activity, so its result is passed on. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If no fragment carries the tag, the lookup yields null and the result is dropped.
        supportFragmentManager.findFragmentByTag("MessagesListFragment")?.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onResume() {
        super.onResume()

        // Checked on every resume, so coming back after the context has become invalid closes the
        // screen.
        if (contextInvalid)
            finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up simply finishes; no parent activity is started.
            finish()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }
}
