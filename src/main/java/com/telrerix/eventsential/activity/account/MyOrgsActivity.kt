/*
 * Hosts the organisations list fragment in a stub layout, with a branded toolbar and insets. Two
 * intent flags control the screen. AllowClose, true by default, decides whether the toolbar shows
 * a home/up button. AllowReselection, false by default, is passed on untouched. Both flags are
 * forwarded to the fragment as arguments under the same keys.
 */
package com.telrerix.eventsential.activity.account

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.organizations.MyOrgsFragment

class MyOrgsActivity : BaseActivity() {
    private var allowClose = true
    private var allowReselection = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)

        allowClose = intent.getBooleanExtra("AllowClose", true)
        allowReselection = intent.getBooleanExtra("AllowReselection", false)

        val appBar = setUpActionBar(
            findViewById<View>(R.id.toolbar) as Toolbar,
            brandingColor,
            true
        )
        // setUpActionBar can return null, so the up-button settings apply only when an action bar
        // exists; with AllowClose false all three are turned off.
        if (appBar != null) {
            appBar.setHomeButtonEnabled(allowClose)
            appBar.setDisplayShowHomeEnabled(allowClose)
            appBar.setDisplayHomeAsUpEnabled(allowClose)
        }

        // Set up view
        setUpInsets(
            findViewById(R.id.root),
            findViewById(R.id.statusBarInset),
            findViewById(R.id.navBarInset),
            brandingColor
        )

        val frag =
            MyOrgsFragment()
        // The fragment reads its copies of the flags from these arguments, so the key names must
        // match what the fragment expects.
        val args = Bundle()
        args.putBoolean("AllowClose", allowClose)
        args.putBoolean("AllowReselection", allowReselection)
        frag.arguments = args
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragmentStub, frag, "MyOrgsFragment")
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Even without a visible up button this handler stays active, but it only fires for the
        // home item.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
