/*
 * Hosts SocialProfileFragment, copying each profile field from the launching intent into the
 * fragment's arguments. Unlike the event screens, it extends BaseActivity and makes no
 * contextInvalid check, so it opens regardless of that flag. The toolbar home button finishes it.
 */
package com.telrerix.eventsential.activity.events

import android.os.Bundle
import android.view.MenuItem

import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.shared.SocialProfileFragment

class SocialProfileActivity : BaseActivity() {

    /**
     * Each field mirrors one extra. String fields are null when their extra is absent, and that
     * null is written into the bundle as is.
     */
    private var id: String? = null
    private var userId: String? = null
    private var givenName: String? = null
    private var familyName: String? = null
    private var title: String? = null
    private var org: String? = null
    private var pictureUrl: String? = null
    private var emailHash: String? = null
    /**
     * 0 when the EventID extra is missing, and the fragment then receives 0 as well.
     */
    private var eventId: Long = 0
    private var hideSendMessageButton: Boolean = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)

        // Extras are read under the same key names that the bundle below uses, so a renamed key
        // must change on both sides.
        id = intent.getStringExtra("id")
        userId = intent.getStringExtra("UserID")
        eventId = intent.getLongExtra("EventID", 0)
        givenName = intent.getStringExtra("GivenName")
        familyName = intent.getStringExtra("FamilyName")
        title = intent.getStringExtra("Title")
        // org and pictureUrl are the only fields whose names differ from their keys, "Company" and
        // "URL".
        org = intent.getStringExtra("Company")
        pictureUrl = intent.getStringExtra("URL")
        emailHash = intent.getStringExtra("EmailHash")

        // Defaults to false, so the send-message button flag is off unless the caller asks for it.
        hideSendMessageButton = intent.getBooleanExtra("HideSendMessageButton", false)

        setUpActionBar(findViewById(R.id.toolbar), brandingColor, false)
        setUpInsets(findViewById(R.id.root), findViewById(R.id.statusBarInset), findViewById(R.id.navBarInset), brandingColor)

        // Add the fragment to the activity.
        val detailFrag = SocialProfileFragment()
        val bundle = Bundle()
        bundle.putString("id", id)
        bundle.putString("UserID", userId)
        bundle.putLong("EventID", eventId)
        bundle.putString("GivenName", givenName)
        bundle.putString("FamilyName", familyName)
        bundle.putString("Title", title)
        bundle.putString("Company", org)
        bundle.putString("URL", pictureUrl)
        bundle.putString("EmailHash", emailHash)
        bundle.putBoolean("HideSendMessageButton", hideSendMessageButton)
        detailFrag.arguments = bundle

        supportFragmentManager.beginTransaction().replace(R.id.fragmentStub, detailFrag, "SocialProfileFragment").commit()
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
