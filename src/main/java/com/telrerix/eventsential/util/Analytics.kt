/*
 * Every public function here forwards to the private log with a kind ("event" or "view"), a fixed
 * entry name, an optional organization and event, and for some entries key/value details. log
 * formats all of them into one Timber debug line. No state is kept, so the functions can be called
 * in any order and from anywhere.
 */
package com.telrerix.eventsential.util

import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.Tenant
import timber.log.Timber

/**
 * Records screen views (logView_*) and user actions (logEvent_*) with the organization and event
 * they happened in. Entries go to the app log; no third-party analytics service is used.
 */
object Analytics {

    /**
     * For example, log("view", "content_feed", null, an event with id 7 and tenantId 3, "id" to
     * 12L) writes "Analytics view 'content_feed' (org=3, event=7, id=12)".
     */
    private fun log(kind: String, name: String, tenant: Tenant?, event: Event?, vararg details: Pair<String, Any?>) {
        // Each pair becomes ", key=value" through a string template, so a null value prints as
        // "null". With no details this is an empty string and the line ends right after the event
        // id.
        val extra = details.joinToString("") { (key, value) -> ", $key=$value" }
        // org takes the tenant's id first and falls back to the event's tenantId. When both are
        // missing it prints "null", as does event when no event is given.
        Timber.d("Analytics $kind '$name' (org=${tenant?.id ?: event?.tenantId}, event=${event?.id}$extra)")
    }

    // Events

    fun logEvent_event_entered(event: Event?) = log("event", "event_entered", null, event)

    fun logEvent_organization_entered(tenant: Tenant?) = log("event", "organization_entered", tenant, null)

    fun logEvent_organization_selected(tenant: Tenant?) = log("event", "organization_selected", tenant, null)

    fun logEvent_organization_events_list_opened(tenant: Tenant?) =
        log("event", "organization_events_list_opened", tenant, null)

    /**
     * appName may be null and is then logged as app=null.
     */
    fun logEvent_memberCentric_launched(tenant: Tenant?, event: Event?, appName: String?) =
        log("event", "memberCentric_launched", tenant, event, "app" to appName)

    fun logEvent_shared_content(tenant: Tenant?, event: Event?, contentType: String, format: String) =
        log("event", "shared_content", tenant, event, "content" to contentType, "format" to format)

    // Views

    fun logView_aboutThisApp(tenant: Tenant?, event: Event?) = log("view", "about_this_app", tenant, event)

    fun logView_announcements(tenant: Tenant?, event: Event?) = log("view", "announcements", tenant, event)

    fun logView_community(tenant: Tenant?, event: Event?) = log("view", "community", tenant, event)

    fun logView_contentFeed(tenant: Tenant?, event: Event?, feedId: Long) =
        log("view", "content_feed", tenant, event, "id" to feedId)

    /**
     * A null contentId is still written, as id=null.
     */
    fun logView_htmlContent(tenant: Tenant?, event: Event?, contentId: Long?) =
        log("view", "html_content", tenant, event, "id" to contentId)

    /**
     * The two conversation_detail entries share one name. They differ only in whether org comes
     * from the tenant or from the event's tenantId.
     */
    fun logView_conversationDetailForBologna(tenant: Tenant) = log("view", "conversation_detail", tenant, null)

    fun logView_conversationDetailForEvent(event: Event) = log("view", "conversation_detail", null, event)

    fun logView_conversationPeopleForBologna(tenant: Tenant) = log("view", "conversation_people", tenant, null)

    fun logView_dashboard(event: Event?) = log("view", "dashboard", null, event)

    fun logView_eventDetails(event: Event?) = log("view", "event_details", null, event)

    fun logView_exhibitors(event: Event?) = log("view", "exhibitors", null, event)

    fun logView_schedule(event: Event?) = log("view", "schedule", null, event)

    fun logView_timeline_posting(event: Event?) = log("view", "timeline_posting", null, event)
}
