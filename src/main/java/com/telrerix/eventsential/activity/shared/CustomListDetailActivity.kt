/*
 * Shows a single custom list item. A CustomContentDetailFragment receives the Long "id" extra, and
 * the toolbar title comes from the item loaded under the same id from the app's DAO session. The
 * item is loaded lazily through listItem and cached in cachedItem, so itemId must be set from the
 * intent before listItem is first read; an earlier read would query id 0. Like the other stub
 * activities, it finishes when contextInvalid is set at creation or resume, or when home is
 * pressed.
 */
package com.telrerix.eventsential.activity.shared

import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.shared.CustomContentDetailFragment
import com.telrerix.eventsential.greendao.CustomListItem

class CustomListDetailActivity : BaseActivity() {

    /**
     * Stays 0 until onCreate reads the intent, and 0 is also the fallback when the "id" extra is
     * missing.
     */
    private var itemId: Long = 0
    private var cachedItem: CustomListItem? = null

    private val listItem: CustomListItem?
        get() {
            // Only a non-null load result is kept, so a missing item is queried again on every
            // access.
            if (cachedItem == null) {
                val appDaoSession = EFApp.instance.daoSession
                cachedItem = appDaoSession.customListItemDao.load(itemId)
            }
            return cachedItem
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)
        if (contextInvalid) {
            finish()
        } else {
            itemId = intent.getLongExtra("id", 0)

            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            val actionBar = setUpActionBar(toolbar, brandingColor, false)

            val vdrawerLayout = findViewById<ViewGroup>(R.id.root)
            setUpInsets(vdrawerLayout, this.findViewById(R.id.statusBarInset), this.findViewById(R.id.navBarInset), brandingColor, false)


            val customListDetailFragment = CustomContentDetailFragment()
            val args = Bundle()
            args.putLong("id", itemId)
            customListDetailFragment.setArguments(args)

            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentStub, customListDetailFragment, "CustomListDetailFragment")
                .commit()

            if (actionBar != null) {
                // The local copy gives a stable value for the null check and smart cast, since the
                // property getter may run a query.
                val listItem = listItem
                if (listItem != null) {
                    actionBar.setTitle(listItem.name)
                }
            }
        }
    }

    public override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
        }
    }

    public override fun onPause() {
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button closes this screen rather than navigating elsewhere.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
