/*
 * Shows SocialLikesFragment for a list of user ids handed in through the "UserID" extra. That list
 * is forwarded unchanged to the fragment's arguments under the same key. The activity finishes in
 * onCreate and onResume when the inherited contextInvalid flag is set, and the toolbar home button
 * finishes it too.
 */
package com.telrerix.eventsential.activity.events

import android.os.Bundle
import android.view.MenuItem

import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.events.SocialLikesFragment

class SocialLikesActivity : EventBaseActivity() {

    /**
     * Null when the extra is absent. The null is still put in the bundle, so the fragment receives
     * no list rather than an empty one.
     */
    private var userIds: ArrayList<String>? = null
    private var title: String? = null
    private var subtitle: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)

        // If this is true then we needn't even bother to display
        // the activity.
        if (contextInvalid){
            finish()
            return
        }

        userIds = intent.getStringArrayListExtra("UserID")
        title = intent.getStringExtra("Title")
        subtitle = intent.getStringExtra("Subtitle")

        setUpActionBar(findViewById(R.id.toolbar), brandingColor, false)
        setUpInsets(findViewById(R.id.root), findViewById(R.id.statusBarInset), findViewById(R.id.navBarInset), brandingColor)

        // Add the fragment to the activity.
        val detailFrag = SocialLikesFragment()
        val bundle = Bundle()
        bundle.putStringArrayList("UserID", userIds)
        detailFrag.arguments = bundle

        supportFragmentManager.beginTransaction().replace(R.id.fragmentStub, detailFrag, "SocialLikesFragment").commit()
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
