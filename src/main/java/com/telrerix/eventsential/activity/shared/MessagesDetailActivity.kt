/*
 * Hosts the conversation detail fragment for one user, inside either an event or an organization,
 * using IDs read from the intent extras. onCreate checks those extras and closes with a toast when
 * they are unusable; otherwise it sets up the toolbar and insets, then loads the fragment.
 * onNewIntent reads the extras again and swaps in a fresh fragment. Back and the toolbar Up arrow
 * both go through close(). When the screen was opened from a notification, close() first starts
 * the owning event or organization screen on its conversations item, with the event taking
 * precedence.
 */
package com.telrerix.eventsential.activity.shared

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.fragment.shared.ConversationDetailFragment
import com.telrerix.eventsential.util.Extensions.toast
import timber.log.Timber

/**
 * MessagesDetailActivity - Container for conversation detail fragment
 */
class MessagesDetailActivity : BaseActivity() {

    /**
     * These four fields are filled from the extras in onCreate and again in onNewIntent, and
     * setUpFragment and close read them, so they must be assigned before either runs.
     */
    private var userId: String? = null
    /**
     * A missing TenantID or EventID extra reads as 0, which this class treats as "no organization"
     * or "no event".
     */
    private var orgId: Long = 0
    private var eventId: Long = 0
    private var fromNotification: Boolean = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragmentstub)

        userId = intent.getStringExtra("UserID")
        orgId = intent.getLongExtra("TenantID", 0)
        eventId = intent.getLongExtra("EventID", 0)
        fromNotification = intent.getBooleanExtra("FromNotification", false)
        
        // At least one context ID is required: UserID "abc" with TenantID 0 and EventID 0 is
        // rejected, while TenantID 5 with EventID 0 passes. The return keeps the rest of setup
        // from running after finish().
        if (userId.isNullOrBlank() || (orgId == 0L && eventId == 0L)) {
            Timber.e("Unable to open conversation! userId: $userId, orgId: $orgId, eventId: $eventId")
            toast(R.string.ErrorUnableToLoadConversation)
            finish()
            return
        }

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setUpActionBar(toolbar, brandingColor, false)

        setUpInsets(
            findViewById(R.id.root),
            findViewById(R.id.statusBarInset),
            findViewById(R.id.navBarInset),
            brandingColor
        )

        // The fragment is added last, after the fields it reads into its arguments have been
        // assigned.
        setUpFragment()
    }

    /**
     * Every field is overwritten from the new intent, so an extra it lacks resets that field to
     * null, 0 or false.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        
        // Update extras from new intent
        userId = intent.getStringExtra("UserID")
        orgId = intent.getLongExtra("TenantID", 0)
        eventId = intent.getLongExtra("EventID", 0)
        fromNotification = intent.getBooleanExtra("FromNotification", false)
        
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setUpActionBar(toolbar, brandingColor, false)
        
        setUpFragment()
    }

    private fun setUpFragment() {
        // A new fragment is built on each call; replace() swaps out whatever fragment currently
        // fills the stub.
        val fragment = ConversationDetailFragment()
        
        val args = Bundle()
        args.putString("UserID", userId)
        args.putLong("TenantID", orgId)
        args.putLong("EventID", eventId)
        fragment.arguments = args
        
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentStub, fragment, "MessagesDetailFragment")
            .commit()
    }

    // When opened from a notification, return to the owning event or organization's conversations screen
    private fun close() {
        if (fromNotification) {
            // If both IDs are set, for example EventID 7 and TenantID 3, the event screen is
            // opened; if neither is above 0, nothing is started and the activity just finishes.
            if (eventId > 0) {
                val em = Intent(this, EventMainActivity::class.java)
                // With CLEAR_TOP, an instance of the target activity already in the task has the
                // activities above it cleared and receives this intent.
                em.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                em.putExtra("EventID", eventId)
                em.putExtra("ContextEventID", eventId)
                em.putExtra("SelectedItemHref", "screen://conversations")
                startActivity(em)
            } else if (orgId > 0) {
                val omc = Intent(this, EngagefullyNextMainActivity::class.java)
                omc.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                omc.putExtra("TenantID", orgId)
                omc.putExtra("ContextTenantID", orgId)
                omc.putExtra("SelectedItemHref", "screen://conversations")
                startActivity(omc)
            }
        }
        
        // Reached on every path, so close() always ends this activity.
        finish()
    }

    /**
     * Back goes through close() so a launch from a notification lands on the conversations screen
     * rather than just leaving.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            close()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }
}
