/*
 * Hosts SpeakerDetailFragment for the speaker named by the "SpeakerID" extra and passes along the
 * "SessionID" extra as well. It fills the toolbar with the speaker's name and a subtitle built
 * from job title and company. The speaker row is loaded lazily from the DAO after the fragment
 * transaction is committed, and only for the toolbar text. The activity finishes in onCreate and
 * onResume when the inherited contextInvalid flag is set.
 */
package com.telrerix.eventsential.activity.events

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.events.SpeakerDetailFragment
import com.telrerix.eventsential.greendao.Speaker

class SpeakerDetailActivity : EventBaseActivity() {

    /**
     * Reads speakerId at first access, so it must not be used before onCreate assigns it. Earlier
     * access would cache the load for id 0.
     */
    private val speaker: Speaker? by lazy { EFApp.getInstance().daoSession.speakerDao.load(speakerId) }
    private var speakerId: Long = 0
    /**
     * 0 when the caller passes no SessionID, and that 0 is forwarded to the fragment.
     */
    private var sessionId: Long = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)

        // If this is true then we needn't even bother to display
        // the activity.
        if (contextInvalid){
            finish()
            return
        }

        // Instantiate the fragment and add the arguments passed to it by the calling activity.
        speakerId = intent.getLongExtra("SpeakerID", 0)
        sessionId = intent.getLongExtra("SessionID", 0)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val actionBar = setUpActionBar(toolbar, brandingColor, false)

        setUpInsets(findViewById(R.id.root), findViewById(R.id.statusBarInset), findViewById(R.id.navBarInset), brandingColor)

        // Add the fragment to the activity.
        val detailFrag = SpeakerDetailFragment()
        val bundle = Bundle()
        bundle.putLong("SpeakerID", speakerId)
        bundle.putLong("SessionID", sessionId)
        detailFrag.arguments = bundle

        supportFragmentManager.beginTransaction().replace(R.id.fragmentStub, detailFrag, "SpeakerDetailFragment").commit()

        val s = speaker
        if (s != null && actionBar != null) {
            actionBar.title = s.name
            val title = s.title
            val company = s.company
            // Blank fields and the literal text "null" both count as missing. For example, title
            // "CTO" with company "Org" gives "CTO, Org"; title "null" with company "Org" gives
            // "Org"; both missing gives an empty string.
            var subtitle = if (!title.isNullOrBlank() && title != "null") title else if (!company.isNullOrBlank() && company != "null") company else ""
            if (!title.isNullOrBlank() && title != "null" && !company.isNullOrBlank() && company != "null") {
                subtitle += ", " + company
            }
            // An empty subtitle is set to null so the toolbar shows no subtitle line.
            if (subtitle.isNotEmpty()) actionBar.subtitle = subtitle else actionBar.subtitle = null
        }
    }

    override fun onResume() {
        super.onResume()

        // If this is true then we needn't even bother to display
        // the activity.
        if (contextInvalid){
            finish()
            return
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
