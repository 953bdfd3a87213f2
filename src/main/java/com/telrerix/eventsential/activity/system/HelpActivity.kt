/*
 * Hosts HelpFragment in the shared fragmentStub layout, with toolbar and insets tinted by
 * brandingColor. It finishes straight away in onCreate or onResume whenever contextInvalid is set.
 * A non-blank "Name" extra becomes the action bar title, and the toolbar's home item closes the
 * screen.
 */
package com.telrerix.eventsential.activity.system

import android.os.Bundle
import android.view.MenuItem

import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.system.HelpFragment

class HelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragmentstub)
        // The early return keeps a closing activity from setting up its toolbar or adding the
        // fragment.
        if (this.contextInvalid) {
            this.finish()
            return
        }

        val name = this.intent.getStringExtra("Name")

        val actionBar =
            this.setUpActionBar(
                this.findViewById(R.id.toolbar),
                this.brandingColor, false)

        // A null or whitespace-only name leaves the default title unchanged.
        if (name?.isNotBlank() == true) {
            actionBar?.title = name
        }

        this.setUpInsets(
            this.findViewById(R.id.root),
            this.findViewById(R.id.statusBarInset),
            this.findViewById(R.id.navBarInset),
            this.brandingColor)

        // Created without arguments, so nothing from the intent reaches the fragment.
        val helpFragment =
            HelpFragment()

        this.supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragmentStub,
                helpFragment,
                "HelpFragment")
            .commit()
    }

    override fun onResume() {
        super.onResume()
        // Repeats the creation-time check so the screen also closes if contextInvalid is set when
        // it resumes.
        if (this.contextInvalid) {
            this.finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow only finishes this activity.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
