package com.telrerix.eventsential.activity.organizations

import com.telrerix.eventsential.activity.events.EventsActivity

/**
 * The home screen of an organization without year-round features (no `hasBologna`): its list of
 * events (extra "TenantID"), which is [EventsActivity]'s screen.
 */
class OldEventsActivity : EventsActivity()
