/*
 * Hosts the about-this-app screen inside the shared fragmentStub layout. onCreate first checks
 * contextInvalid from BaseActivity and stops if it is set. Otherwise it tints the toolbar and
 * insets with brandingColor and may take the action bar title from the "Name" extra. It then
 * places an AboutThisAppFragment that receives the "DebrandedContent" and "ProductFlavor" extras.
 * onResume repeats the validity check, and the toolbar's home item closes the screen.
 */
package com.telrerix.eventsential.activity.system

import android.os.Bundle
import android.view.MenuItem

import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.system.AboutThisAppFragment

class AboutThisAppActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragmentstub)
        // The check runs after setContentView, so a layout is already set when finish is called,
        // and the return skips all toolbar and fragment setup for a screen that is closing.
        if (this.contextInvalid) {
            this.finish()
            return
        }

        val name = this.intent.getStringExtra("Name")

        val actionBar =
            this.setUpActionBar(
                this.findViewById(R.id.toolbar), this.brandingColor, false)

        // A missing or blank name such as "  " fails this test, and the action bar keeps whatever
        // title setUpActionBar or the layout gave it.
        if (name?.isNotBlank() == true) {
            actionBar?.title = name
        }

        this.setUpInsets(
            this.findViewById(R.id.root),
            this.findViewById(R.id.statusBarInset),
            this.findViewById(R.id.navBarInset),
            this.brandingColor)

        val aboutThisAppFragment = AboutThisAppFragment()

        val aboutThisAppFragmentBundle = Bundle()

        // Each extra is copied only when the intent has it, so the fragment finds the key absent
        // rather than mapped to null.
        this.intent.getStringExtra("DebrandedContent")?.let {
            aboutThisAppFragmentBundle.putString(
                "DebrandedContent", it)
        }

        this.intent.getStringExtra("ProductFlavor")?.let {
            aboutThisAppFragmentBundle.putString(
                "ProductFlavor", it)
        }

        aboutThisAppFragment.arguments = aboutThisAppFragmentBundle

        // This runs on every onCreate, including recreation with saved state, so replace swaps any
        // restored fragment in fragmentStub for this new one.
        this.supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragmentStub,
                aboutThisAppFragment,
                "AboutThisAppFragment")
            .commit()
    }

    override fun onResume() {
        super.onResume()
        // If contextInvalid is true when the screen returns to the foreground, it closes.
        if (this.contextInvalid) {
            this.finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow simply finishes this activity rather than navigating to a
            // parent.
            android.R.id.home -> {
                this.finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
