/*
 * Shows one piece of event information, chosen by the "InfoID" intent extra. An ID of -1 shows an
 * EventDescriptionFragment. Any other ID is loaded from the information DAO, and that item's about
 * content goes to a WebViewFragment through ContentStash.activeTextBlob rather than through the
 * fragment arguments. The toolbar title comes from the chosen item, passed through Tools.fromHtml
 * and turned to plain text. The activity closes itself whenever contextInvalid is true at creation
 * or resume.
 */
package com.telrerix.eventsential.activity.events

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.events.EventDescriptionFragment
import com.telrerix.eventsential.fragment.shared.WebViewFragment
import com.telrerix.eventsential.model.ContentStash
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Tools

class EventInfoDetailActivity : EventBaseActivity() {

    private
    var infoId: Long? = 0L

    override
    fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)
        // Finishing and returning here skips all extra reading, fragment and toolbar setup.
        if (contextInvalid) {
            finish()
            return
        }
        infoId = intent.getLongExtra("InfoID", 0L)
        val information = EFApp.instance.daoSession.informationDao.load(infoId)
        val title: String
        // An ID of -1 stands for the event's own description rather than a stored information item
        if (infoId == -1L) {
            title = getString(R.string.EventDetailsDescriptionListItemLabel)
            val eventDescriptionFrag = EventDescriptionFragment()
            val args = Bundle()
            args.putLong("InfoID", -1L)
            eventDescriptionFrag.setArguments(args)
            supportFragmentManager.beginTransaction().replace(R.id.fragmentStub, eventDescriptionFrag, "EventInfoDetailFragment").commit()
        } else {
            // A missing row shows a toast and closes the screen before any fragment or title is
            // set.
            if (information == null) {
                Extensions.toast(this, R.string.ErrorUnableToLoadItem)
                finish()
                return
            }
            title = information.name
            val webViewFrag = WebViewFragment();

            val args = Bundle();
            // The arguments carry only the content type, so this shared slot must be filled before
            // the transaction is committed.
            ContentStash.activeTextBlob = information.aboutContent
            args.putString("ContentType", "HTML")
            webViewFrag.setArguments(args);

            supportFragmentManager.beginTransaction().replace(R.id.fragmentStub, webViewFrag, "EventInfoDetailFragment").commit()
        }

        // The safe call skips setting the title if setUpActionBar returns null.
        setUpActionBar(findViewById<Toolbar>(R.id.toolbar), brandingColor, false)?.title = Tools.fromHtml(title).toString()

        setUpInsets(findViewById(R.id.root), findViewById(R.id.statusBarInset), findViewById(R.id.navBarInset), brandingColor)
    }

    override
    fun onResume() {

        super.onResume()
        // Repeats the creation check every time the activity comes back to the foreground.
        if (contextInvalid) finish()
    }

    override
    fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The toolbar's up arrow closes this screen, and returning true marks the event as
            // handled.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
