/*
 * Base class for event-context activities: on creation it only logs an error when the intent lacks
 * a "ContextEventID" extra, and the activity continues anyway.
 */
package com.telrerix.eventsential.activity.events

import android.os.Bundle

import com.telrerix.eventsential.activity.shared.BaseActivity

import timber.log.Timber

open class EventBaseActivity : BaseActivity() {

    override fun onCreate( savedInstanceState: Bundle? ) {
        super.onCreate(savedInstanceState)
        if( !intent.hasExtra( "ContextEventID" ) ) {
            Timber.e("This is an event-context activity, but no context event ID was supplied." )
        }
    }
}
