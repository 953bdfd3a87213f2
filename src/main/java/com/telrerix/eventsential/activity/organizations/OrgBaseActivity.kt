package com.telrerix.eventsential.activity.organizations

import android.os.Bundle
import com.telrerix.eventsential.activity.shared.BaseActivity
import timber.log.Timber

/**
 * Base for activities that run in an organization's context: [BaseActivity] checks and restores
 * the organization named by the "ContextTenantID" extra.
 */
open class OrgBaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This only logs; an activity without ContextTenantID still starts.
        if (!intent.hasExtra("ContextTenantID")) {
            Timber.e("This is an organization-context activity, but no context organization ID was supplied.")
        }
    }
}
