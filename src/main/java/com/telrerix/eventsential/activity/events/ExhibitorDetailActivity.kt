/*
 * Checks the event context and titles the action bar from the exhibitor row when one exists. It
 * then places an ExhibitorDetailFragment carrying the same "ExhibitorID" into the stub. The
 * fragment is added only on first creation. After recreation the fragment manager restores it, so
 * adding it again would stack a second copy.
 */
package com.telrerix.eventsential.activity.events

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.events.ExhibitorDetailFragment

/**
 * Hosts an exhibitor's details (extra "ExhibitorID") on phones, titled with the exhibitor's name.
 */
class ExhibitorDetailActivity : EventBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)
        if (contextInvalid) {
            finish()
            return
        }

        val exhibitorId = intent.getLongExtra("ExhibitorID", 0)
        // A missing exhibitor just leaves the title unset; the fragment is still added with the
        // id.
        setUpActionBar(findViewById<Toolbar>(R.id.toolbar), brandingColor, false)?.let { actionBar ->
            EFApp.instance.daoSession.exhibitorDao.load(exhibitorId)?.let { actionBar.title = it.name }
        }
        setUpInsets(findViewById(R.id.root), findViewById(R.id.statusBarInset), findViewById(R.id.navBarInset), brandingColor)

        // Null only on first creation; otherwise the restored fragment is reused.
        if (savedInstanceState == null) {
            val detailFrag = ExhibitorDetailFragment()
            val bundle = Bundle()
            bundle.putLong("ExhibitorID", exhibitorId)
            detailFrag.arguments = bundle
            supportFragmentManager.beginTransaction().replace(R.id.fragmentStub, detailFrag, "ExhibitorDetailFragment").commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume, so an invalid context closes the screen even after it was
        // shown.
        if (contextInvalid) {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
