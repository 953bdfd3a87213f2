/*
 * Hosts a CustomContentListFragment in the shared fragment-stub layout. It passes the fragment the
 * String "id" extra from the launching intent and shows the optional "Name" extra as the toolbar
 * title. The activity finishes whenever contextInvalid is set, both at creation and on each
 * resume, and the toolbar's home button also finishes it.
 */
package com.telrerix.eventsential.activity.shared

import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.shared.CustomContentListFragment

class CustomContentListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)
        // All setup below needs a valid context; otherwise the activity closes without adding a
        // fragment.
        if (!contextInvalid) {
            val id = intent.getStringExtra("id")
            val name = intent.getStringExtra("Name")

            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            val actionBar = setUpActionBar(toolbar, brandingColor, false)

            val vdrawerLayout = findViewById<ViewGroup>(R.id.root)
            setUpInsets(vdrawerLayout, this.findViewById(R.id.statusBarInset), this.findViewById(R.id.navBarInset), brandingColor, false)

            val customListDetailFragment = CustomContentListFragment()
            val args = Bundle()
            // The id is forwarded as a String, which is null when the extra is absent; the
            // fragment reads it back from its arguments.
            args.putString("id", id)
            customListDetailFragment.setArguments(args)

            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentStub, customListDetailFragment, "CustomListDetailFragment")
                .commit()

            if (actionBar != null) {
                // A null or blank name leaves whatever title setUpActionBar applied.
                if (!name.isNullOrBlank()) {
                    actionBar.setTitle(name)
                }
            }
        }
        else finish()
    }

    public override fun onResume() {
        super.onResume()
        // Checked again on each resume, so the activity also closes if contextInvalid is true when
        // it returns to the foreground.
        if (contextInvalid) {
            finish()
        }
    }

    public override fun onPause() {
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
