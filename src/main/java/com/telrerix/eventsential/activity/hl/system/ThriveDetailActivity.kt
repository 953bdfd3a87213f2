package com.telrerix.eventsential.activity.hl.system

import android.content.Intent
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.activity.shared.BaseActivity

/**
 * Base for the activities that host one community (Thrive) item's detail fragment. Knows whether
 * it was opened from a push notification, and [close] then returns to the organization's main
 * screen instead of leaving the app.
 */
open class ThriveDetailActivity : BaseActivity() {

    /** True when a notification opened this activity (the "FromNotification" extra). */
    protected val fromNotification: Boolean
        get() = intent.getBooleanExtra("FromNotification", false)

    /**
     * Closes the screen. When opened from a notification for an organization ("TenantID"), the
     * organization's main screen is brought up first, reusing an existing one.
     */
    fun close() {
        val tenantId = intent.getLongExtra("TenantID", 0)
        if (fromNotification && tenantId > 0) {
            val main = Intent(this, EngagefullyNextMainActivity::class.java)
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            main.putExtra("TenantID", tenantId)
            main.putExtra("ContextTenantID", tenantId)
            startActivity(main)
        }
        finish()
    }
}
