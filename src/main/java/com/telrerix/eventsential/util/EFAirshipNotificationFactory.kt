/*
 * Turns Airship push messages into Android notifications for the app, or cancels them when the
 * push only carries a signal. Airship first calls onCreateNotificationArguments, which reads the
 * "type" key of the push bundle and picks a notification channel and ID. It then passes those
 * arguments to onCreateNotification, which parses the event and organization IDs once and branches
 * on the same type string. Each branch may refresh local data, fills one shared NotificationCompat
 * builder with title, text, icon and style, and attaches a TaskStackBuilder PendingIntent that
 * opens the matching screen. Signal types, and pushes that lack an ID a branch requires, return
 * NotificationResult.cancel(), so nothing is shown.
 */
package com.telrerix.eventsential.util

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import com.makeramen.roundedimageview.RoundedTransformationBuilder
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.appts.HostedAppointmentNotificationHandlerActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeHostSlotsListActivity
import com.telrerix.eventsential.activity.events.eventbag.EventBagBusinessCardsActivity
import com.telrerix.eventsential.activity.hl.announcements.ThriveAnnouncementDetailActivity
import com.telrerix.eventsential.activity.hl.blogs.ThriveBlogDetailActivity
import com.telrerix.eventsential.activity.hl.discussions.ThriveDiscussionDetailActivity
import com.telrerix.eventsential.activity.hl.questions.ThriveQuestionDetailActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.activity.shared.MessagesDetailActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.dao.TenantSocialProfileDao
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.push.PushMessage
import com.urbanairship.push.notifications.AirshipNotificationProvider
import com.urbanairship.push.notifications.NotificationArguments
import com.urbanairship.push.notifications.NotificationResult
import com.urbanairship.util.NotificationIdGenerator

import timber.log.Timber

/**
 * Subclasses Airship's notification provider and overrides its two creation hooks; the context and
 * config options are passed straight to the superclass.
 */
class EFAirshipNotificationFactory(ctx: Context, configOptions: AirshipConfigOptions)
    : AirshipNotificationProvider(ctx, configOptions) {

    /**
     * Maps the push type, compared case-insensitively, to a channel ID. Several types share a
     * channel: the four appointment types go to "hosted-appointment", the four thrive types go to
     * "thrive", and invalidateSession and reloadExternalProfiles both go to "status". A missing,
     * empty or unknown type is logged and falls back to "announcement", so this method always
     * returns arguments.
     */
    override fun onCreateNotificationArguments(ctx: Context, message: PushMessage): NotificationArguments {
        val pushBundle = message.pushBundle
        val type = pushBundle.getString("type")
        val notificationChannel: String

        // Null and empty are handled first, so every later equals call sees a non-empty string.
        if (type.isNullOrEmpty()) {
            // TODO Should we cancel the notification instead?
            notificationChannel = "announcement"
            Timber.e("Notification type was not specified, using default notification channel")
        } else if (type.equals("privateMessage", ignoreCase = true)) {
            notificationChannel = "privateMessage"
        } else if (type.equals("announcement", ignoreCase = true)) {
            notificationChannel = "announcement"
        } else if (type.equals("org-announce", ignoreCase = true)) {
            notificationChannel = "org-announce"
        } else if (type.equals("invalidateSession", ignoreCase = true)) {
            notificationChannel = "status"
        } else if (type.equals("registrant-bag", ignoreCase = true)) {
            notificationChannel = "registrant-bag"
        } else if (type.equals("community-activity", ignoreCase = true)) {
            notificationChannel = "community-activity"
        } else if (type.equals("appointmentInvitation", ignoreCase = true) || type.equals("appointmentBooking", ignoreCase = true)
                || type.equals("appointmentReminder", ignoreCase = true) || type.equals("appointmentCancellation", ignoreCase = true)) {
            notificationChannel = "hosted-appointment"
        } else if (type.equals("thrive-discussion", ignoreCase = true) || type.equals("thrive-announcement", ignoreCase = true)
                || type.equals("thrive-question", ignoreCase = true) || type.equals("thrive-blog", ignoreCase = true)) {
            notificationChannel = "thrive"
        } else if (type.equals("reloadExternalProfiles", ignoreCase = true)) {
            notificationChannel = "status"
        } else {
            // Unknown types fall back to the announcement channel
            notificationChannel = "announcement"
            // type!! cannot throw here, because the first branch has already handled null.
            Timber.e("Unknown notification type: " + type!!)
            // Should this be a cancel type of message?
        }

        // Each call takes the next ID from Airship's NotificationIdGenerator and pairs it with the
        // push's own notification tag. The chosen channel ID is what onCreateNotification reads
        // back from these arguments.
        return NotificationArguments.newBuilder(message)
                .setNotificationChannelId(notificationChannel)
                .setNotificationId(message.notificationTag, NotificationIdGenerator.nextID())
                .build()
    }

    /**
     * Builds the notification for one push, or returns cancel(). The builder starts on the channel
     * picked by onCreateNotificationArguments, with all defaults and auto-cancel, and each branch
     * adds to it. A type that matches no branch, including null, reaches the final return with
     * only those settings. Branches that need an ID check for it before doing any work and cancel
     * when it is missing.
     */
    override fun onCreateNotification(ctx: Context, arguments: NotificationArguments): NotificationResult {
        val builder = NotificationCompat.Builder(ctx, arguments.notificationChannelId)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)

        // Get the extra content of the received notification
        val message = arguments.message
        val pushBundle = message.pushBundle
        val type = pushBundle.getString("type")
        val eventIdText = pushBundle.getString("eventId")
        val organizationIdText = pushBundle.getString("organizationId")
        // An ID is null when its text is absent, empty, "0" or not a valid Long. For example "42"
        // gives 42, "0" gives null without parsing, and "4x2" throws NumberFormatException, which
        // is caught and logged and also gives null.
        val eventId: Long?
        if (eventIdText.isNullOrEmpty() || eventIdText == "0") {
            eventId = null
        } else {
            eventId = try {
                eventIdText.toLong()
            } catch (ex: Exception) {
                Timber.e("Failed to parse event ID: " + eventIdText)
                null
            }
        }
        // Same rules as eventId. A parse failure is logged, not thrown, so one bad ID does not
        // stop the notification.
        val organizationId: Long?
        if (organizationIdText.isNullOrEmpty() || organizationIdText == "0") {
            organizationId = null
        } else {
            organizationId = try {
                organizationIdText.toLong()
            } catch (ex: Exception) {
                Timber.e("Failed to parse organization ID: " + organizationIdText)
                null
            }
        }

        // These two are assigned only in the private message branch; the other branches read their
        // own extras.
        val messageText: String?
        val senderName: String?
        if (type.equals("privateMessage", ignoreCase = true)) {
            val senderId = pushBundle.getString("senderId")

            // The alert is split once on a colon followed by whitespace, into at most two parts.
            // "Ana: See you at 3: ok" gives ["Ana", "See you at 3: ok"]. An alert without a colon
            // and space gives a single part, so neither fallback below uses it.
            val split = if (message.alert != null) message.alert!!.split(":\\s".toRegex(), limit = 2).toTypedArray() else null
            // Explicit bundle keys win over the split alert, and the string resources are the last
            // resort. containsKey checks the key, not the value, so a key that is present with a
            // null value still yields a null sender name or text.
            senderName = if (pushBundle.containsKey("senderName")) pushBundle.getString("senderName")
                         else if (split != null && split.size == 2) split[0]
                         else ctx.getString(R.string.NotificationMessageSingleTitle)
            messageText = if (pushBundle.containsKey("messageText")) pushBundle.getString("messageText")
                          else if (split != null && split.size == 2) split[1]
                          else ctx.getString(R.string.NotificationMessageGenericContent)

            // The content text is the collapsed line, and BigTextStyle shows the same full message
            // when the notification is expanded.
            builder.setContentTitle(senderName)
                    .setContentText(messageText)
                    .setSmallIcon(R.drawable.ic_stat_message)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setChannelId("privateMessage")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(messageText))

            // Identifies the conversation; used as the pending intent request code
            val tag: String?
            if (!(senderId.isNullOrEmpty()) && !(eventIdText.isNullOrEmpty())) {
                // The tag is built from the raw ID texts, not the parsed IDs. With eventIdText
                // "42" and senderId "u7" it is "E=42/S=u7", and an event ID text that is "0" or
                // fails to parse still goes into the tag. The event form wins over the
                // organization form when both texts are present.
                tag = "E=[eventId]/S=[senderId]"
                        .replace("[eventId]", eventIdText)
                        .replace("[senderId]", senderId)
            } else if (!(senderId.isNullOrEmpty()) && !(organizationIdText.isNullOrEmpty())) {
                tag = "O=[orgId]/S=[senderId]"
                        .replace("[orgId]", organizationIdText)
                        .replace("[senderId]", senderId)
            } else if (!(senderId.isNullOrEmpty())) {
                tag = "S=[senderId]"
                        .replace("[senderId]", senderId)
            } else {
                tag = null
            }

            // A picture is looked up only when there is a sender ID. The source follows the parsed
            // IDs, so an event ID that failed to parse falls through to the organization's social
            // profiles.
            val pictureUrl: String?
            if (!(senderId.isNullOrEmpty())) {
                // The sender picture comes from the event's profiles when the event ID parsed,
                // otherwise from the organization's social profiles.
                if (eventId != null) {
                    // A missing profile, or a profile without a picture, leaves pictureUrl null
                    // through the safe calls.
                    val sender = Tools.locateEventUserProfile(EFApp.instance.daoSession, eventId, senderId)
                    pictureUrl = sender?.profile?.pictureUrl
                } else if (organizationId != null) {
                    // unique() returns the single social profile for this organization and user
                    // pair; no match gives null, and then no large icon is set.
                    val socialProfile = EFApp.instance.daoSession.tenantSocialProfileDao
                            .queryBuilder()
                            .where(TenantSocialProfileDao.Properties.TenantId.eq(organizationId),
                                    TenantSocialProfileDao.Properties.UserId.eq(senderId))
                            .unique()
                    pictureUrl = socialProfile?.pictureUrl
                } else {
                    pictureUrl = null
                }
            } else {
                pictureUrl = null
            }

            // Load the sender's picture and set it as the large icon.  If the image doesn't load, just don't set the icon
            try {
                // The literal string "null" is rejected along with null and empty, because such a
                // value cannot be loaded as an image.
                if (!(pictureUrl.isNullOrEmpty()) && pictureUrl != "null") {
                    val resources = ctx.resources
                    // The platform's large icon dimensions are read in pixels and truncated to
                    // Int. They size both the request and the final bitmap.
                    val height = resources.getDimension(android.R.dimen.notification_large_icon_height).toInt()
                    val width = resources.getDimension(android.R.dimen.notification_large_icon_width).toInt()
                    // PicassoHttp.getInstance may return null. In that case no request is made and
                    // no icon is set.
                    val toRequest = PicassoHttp.getInstance(ctx)
                            ?.load(pictureUrl.withMaxSize(width, height))
                    if (toRequest != null) {
                        // An oval transformation crops the loaded picture to a circle.
                        val transform = RoundedTransformationBuilder()
                                .oval(true)
                                .build()
                        toRequest
                                .transform(transform)
                        // get() loads synchronously, so building the notification waits for the
                        // download. Any failure goes to the catch below, and the notification is
                        // still shown without a large icon.
                        val bitmap = toRequest.get()
                        if (bitmap != null) {
                            // createScaledBitmap forces the result to exactly width by height,
                            // whatever size the loaded image had.
                            builder.setLargeIcon(Bitmap.createScaledBitmap(bitmap, width, height, true))
                        }
                    }
                }
            } catch (ex: Exception) {
                Timber.e(ex, "Failed to load notification picture")
            }

            // Event messages are fetched when the event ID parsed; otherwise organization messages
            // are fetched. With neither ID nothing is fetched, but the notification is still
            // built.
            if (eventId != null) {
                EFApp.instance.fetchEventMessages(ctx, eventId)
            } else if (organizationId != null) {
                EFApp.instance.fetchOrgMessages(ctx, organizationId)
            }

            // activityClass supplies only the parent stack; the screen that opens is always
            // MessagesDetailActivity. The else branch runs whenever eventId is null, so
            // organizationId may itself be null when it is put into the extras.
            val activityClass: Class<*>
            val resultIntent = Intent(ctx, MessagesDetailActivity::class.java)
            if (eventId != null) {
                activityClass = EventMainActivity::class.java
                resultIntent.putExtra("EventID", eventId)
                resultIntent.putExtra("ContextEventID", eventId)
            } else {
                activityClass = EngagefullyNextMainActivity::class.java
                resultIntent.putExtra("TenantID", organizationId)
                resultIntent.putExtra("ContextTenantID", organizationId)
            }

            // senderId is passed exactly as the push carried it and may be null.
            resultIntent.putExtra("UserID", senderId)
            resultIntent.putExtra("FromNotification", true)

            // addParentStack pushes the manifest-declared parent chain of activityClass ahead of
            // the result intent, so Back from the messages screen leads into that chain.
            val stackBuilder = TaskStackBuilder.create(ctx)
            stackBuilder.addParentStack(activityClass)
            stackBuilder.addNextIntent(resultIntent)
            // The request code is the conversation tag's hash, so each conversation gets its own
            // PendingIntent and its own extras. UPDATE_CURRENT rewrites the extras of any earlier
            // PendingIntent for the same conversation, so tapping opens with the newest push's
            // sender and IDs. A null tag uses request code 0.
            builder.setContentIntent(stackBuilder.getPendingIntent((tag?.hashCode() ?: 0), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        } else if (type.equals("announcement", ignoreCase = true)) {
            // An event announcement cannot be routed without an event, so a missing or invalid
            // event ID cancels the notification.
            if (eventId == null) {
                Timber.e("Event ID wasn't found, could not process event announcement push notification")
                return NotificationResult.cancel()
            }

            try {
                // A failed refresh is only logged, and the notification is still shown.
                EFApp.instance.fetchEventAnnouncements(eventId)
            } catch (ex: Exception) {
                Timber.e(ex, "Failed to retrieve new event announcements")
            }

            // The title comes from a string resource, and the alert text fills both the collapsed
            // and the expanded views.
            builder.setContentTitle(ctx.getString(R.string.EventNotificationSingleTitle))
                    .setContentText(message.alert)
                    .setSmallIcon(R.drawable.ic_stat_notification)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_EMAIL)
                    .setChannelId("announcement")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message.alert))

            // Send this announcement ID to the event main page view so it can consume it to mark as read
            val resultIntent = Intent(ctx, EventMainActivity::class.java)
            // EventID and ContextEventID carry the same parsed ID, and the announcements screen is
            // selected through SelectedItemHref.
            resultIntent.putExtra("EventID", eventId)
            resultIntent.putExtra("ContextEventID", eventId)
            resultIntent.putExtra("SelectedItemHref", "screen://announcements")
            // getExtra with a default of "" always returns text. toLongOrNull yields null for ""
            // or non-numeric text, so the extra is added only for a real number, such as "15"
            // giving 15.
            val announcementIdText = message.getExtra("announcementId", "")
            val announcementId = announcementIdText.toLongOrNull()
            if (announcementId != null) {
                Timber.v("Found embedded announcement ID: $announcementId")
                resultIntent.putExtra("InResponseToAlertId", announcementId)
            }
            val stackBuilder = TaskStackBuilder.create(ctx)
            stackBuilder.addParentStack(EventMainActivity::class.java)
            stackBuilder.addNextIntent(resultIntent)
            // Every event announcement uses request code 0 with UPDATE_CURRENT. A newer
            // announcement's event and announcement IDs therefore replace the extras of an earlier
            // matching PendingIntent.
            builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        } else if (type.equals("org-announce", ignoreCase = true)) {
            if (organizationId == null) {
                Timber.e("Organization ID wasn't found, could not process organization announcement push notification")
                return NotificationResult.cancel()
            }

            try {
                // Same pattern as event announcements: refresh, log any failure, and still notify.
                EFAccountManager.fetchOrganizationAnnouncements(ctx, organizationId)
            } catch (ex: Exception) {
                Timber.e(ex, "Failed to fetch organization announcements")
            }

            builder.setContentTitle(ctx.getString(R.string.OrgNotificationSingleTitle))
                    .setContentText(message.alert)
                    .setSmallIcon(R.drawable.ic_stat_notification)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_EMAIL)
                    .setChannelId("org-announce")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message.alert))

            // Send this announcement ID to the organization main view so it can consume it to mark as read
            val resultIntent = Intent(ctx, EngagefullyNextMainActivity::class.java)
            // Targets the organization main view with the tenant IDs. The announcement ID extra is
            // parsed the same way as in the event branch.
            resultIntent.putExtra("TenantID", organizationId)
            resultIntent.putExtra("ContextTenantID", organizationId)
            resultIntent.putExtra("SelectedItemHref", "screen://announcements")
            val announcementIdText = message.getExtra("announcementId", "")
            val announcementId = announcementIdText.toLongOrNull()
            if (announcementId != null) {
                Timber.v("Found embedded announcement ID: $announcementId")
                resultIntent.putExtra("InResponseToAlertId", announcementId)
            }
            val stackBuilder = TaskStackBuilder.create(ctx)
            stackBuilder.addParentStack(EventMainActivity::class.java)
            stackBuilder.addNextIntent(resultIntent)
            builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        } else if (type.equals("invalidateSession", ignoreCase = true)) {
            // Nothing is shown for this type. The session is invalidated with a reason string, and
            // the result cancels the notification.
            Timber.i("Received push signal to invalidate local session")
            // This issues a "notification not needed"
            EFAccountManager.invalidateSession(ctx, "Invalidation via push notification")
            return NotificationResult.cancel()
        } else if (type.equals("registrant-bag", ignoreCase = true)) {
            // eventId is logged before the null check, so this line may show null just before the
            // cancel.
            Timber.i("Received push signal to update registrant bag for event $eventId")

            if (eventId == null) {
                Timber.e("Event ID wasn't found, could not process event bag update notification")
                return NotificationResult.cancel()
            }

            try {
                // The bag update is called with a null third argument and an empty mutable list. A
                // failure is logged, and the notification is still built.
                EFAccountManager.updateEventBag(ctx, eventId, null, mutableListOf())
            } catch (ex: Exception) {
                Timber.e(ex, "Failed to retrieve new event bag content")
            }

            // TODO Allow user to control in Settings
            builder.setContentTitle(ctx.getString(R.string.RegistrantBagNotificationTitle))
                    .setContentText(message.alert)
                    .setSmallIcon(R.drawable.ic_stat_bag)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                    .setChannelId("registrant-bag")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message.alert))

            // Opens the business cards screen with the event main screen's parent chain behind it.
            val activityClass = EventMainActivity::class.java
            val resultIntent = Intent(ctx, EventBagBusinessCardsActivity::class.java)
            resultIntent.putExtra("ContextEventID", eventId)
            resultIntent.putExtra("EventID", eventId)
            resultIntent.putExtra("FromNotification", true)

            val stackBuilder = TaskStackBuilder.create(ctx)
            stackBuilder.addParentStack(activityClass)
            stackBuilder.addNextIntent(resultIntent)
            // Request code 0 with UPDATE_CURRENT means a newer bag push replaces the event IDs in
            // the extras of an earlier matching PendingIntent.
            builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        } else if (type.equals("community-activity", ignoreCase = true)) {
            // Only the organization ID is required, and no data is refreshed for this type before
            // notifying.
            if (organizationId == null) {
                Timber.e("Organization ID wasn't found, could not process organization community activity push notification")
                return NotificationResult.cancel()
            }

            // TODO Decide whether these should be tied to thrive communities
            // TODO Add ability to detect change in the organization's custom forum and attempt to support that
            // TODO Allow user to control in Settings
            builder.setContentTitle(ctx.getString(R.string.OrgDiscussionNotificationTitle))
                    .setContentText(message.alert)
                    .setSmallIcon(R.drawable.ic_stat_community_activity)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                    .setChannelId("community-activity")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message.alert))

            // Open the organization main view, then the linked page if a URL was supplied
            val resultIntent = Intent(ctx, EngagefullyNextMainActivity::class.java)
            resultIntent.putExtra("TenantID", organizationId)
            resultIntent.putExtra("ContextTenantID", organizationId)

            val stackBuilder = TaskStackBuilder.create(ctx)
            stackBuilder.addParentStack(EngagefullyNextMainActivity::class.java)
            stackBuilder.addNextIntent(resultIntent)

            // When the push has a non-blank "url" extra, a WebViewActivity intent is pushed on
            // top. The tap then opens the page with the organization main view beneath it;
            // otherwise the main view is the top screen.
            val url = message.getExtra("url")
            if (!url.isNullOrBlank()) {
                val urlIntent = Intent(ctx, WebViewActivity::class.java)
                urlIntent.putExtra("URL", url)
                stackBuilder.addNextIntent(urlIntent)
            }
            // The whole stack, including the optional web view, becomes one PendingIntent under
            // request code 0.
            builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        } else if (type.equals("appointmentInvitation", ignoreCase = true)) {
            // An invitation requires an event. When the event row exists locally, its stored
            // preview, version and catch-up fields are passed to fetchEventDetails to refresh it;
            // a missing row only skips the refresh. The trailing label string differs at each call
            // site in this class.
            if (eventId == null) {
                Timber.e("Event ID wasn't found, could not process hosted appointment invitation push notification")
                return NotificationResult.cancel()
            }

            val event = EFApp.instance.daoSession.eventDao.load(eventId)
            if (event != null) {
                EFApp.instance.fetchEventDetails(null, eventId, event.isPreview, event.previewCode,
                        event.lastVersion, false, event.catchUpFrom, event.caughtUpThrough, "EFAirshipNotificationFactory 1")
            }

            val senderId = pushBundle.getString("senderId")
            // The host and configuration IDs are passed as strings and may be null.
            val configurationId = pushBundle.getString("appointmentConfigurationId")

            // TODO Allow user to control in Settings
            builder.setContentTitle(message.title)
                    .setContentText(message.alert)
                    .setSmallIcon(R.drawable.ic_stat_hosted_appointments)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setChannelId("hosted-appointment")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message.alert))

            // The host slots list opens for the inviting host and the given configuration.
            val resultIntent = Intent(ctx, HostedAppointmentsAttendeeHostSlotsListActivity::class.java)
            resultIntent.putExtra("ConfigID", configurationId)
            resultIntent.putExtra("HostID", senderId)
            resultIntent.putExtra("EventID", eventId)
            resultIntent.putExtra("ContextEventID", eventId)
            resultIntent.putExtra("FromNotification", true)
            // With senderId "h1" and configurationId "c9", the request code is "h1/c9".hashCode().
            // Missing values are interpolated as "null", so "null/null" is a possible key.
            val stackBuilder = TaskStackBuilder.create(ctx)
            stackBuilder.addParentStack(EventMainActivity::class.java)
            stackBuilder.addNextIntent(resultIntent)
            // ONE_SHOT lets this content intent fire at most once. The request code is per host and
            // configuration, so each invitation keeps its own extras.
            builder.setContentIntent(stackBuilder.getPendingIntent("$senderId/$configurationId".hashCode(), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE))
        } else if (type.equals("appointmentBooking", ignoreCase = true)) {
            // Booking, reminder and cancellation share one shape. An event ID and a numeric
            // appointmentId are both required, or the notification is cancelled, and the tap opens
            // the handler activity with the appointment and event IDs.
            if (eventId == null) {
                Timber.e("Event ID wasn't found, could not process hosted appointment booking push notification")
                return NotificationResult.cancel()
            }

            val event = EFApp.instance.daoSession.eventDao.load(eventId)
            if (event != null) {
                EFApp.instance.fetchEventDetails(null, eventId, event.isPreview, event.previewCode,
                        event.lastVersion, false, event.catchUpFrom, event.caughtUpThrough, "EFAirshipNotificationFactory 2")
            }

            val appointmentIdText = pushBundle.getString("appointmentId")
            // The safe call and toLongOrNull give null both for a missing key and for non-numeric
            // text, and both cases cancel.
            val appointmentId = appointmentIdText?.toLongOrNull()
            if (appointmentId == null) {
                Timber.e("Appointment ID wasn't found, could not process hosted appointment booking push notification")
                return NotificationResult.cancel()
            }

            // TODO Allow user to control in Settings
            builder.setContentTitle(message.title)
                    .setContentText(message.alert)
                    .setSmallIcon(R.drawable.ic_stat_hosted_appointments)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setChannelId("hosted-appointment")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message.alert))

            // The handler activity receives only IDs; the appointment itself is not loaded here.
            val resultIntent = Intent(ctx, HostedAppointmentNotificationHandlerActivity::class.java)
            resultIntent.putExtra("AppointmentID", appointmentId)
            resultIntent.putExtra("EventID", eventId)
            resultIntent.putExtra("ContextEventID", eventId)
            val stackBuilder = TaskStackBuilder.create(ctx)
            stackBuilder.addParentStack(EventMainActivity::class.java)
            stackBuilder.addNextIntent(resultIntent)
            // Long.hashCode folds the high and low 32 bits with xor, so appointment 1234 gives
            // request code 1234. With ONE_SHOT, each appointment's content intent can be sent only
            // once.
            builder.setContentIntent(stackBuilder.getPendingIntent(appointmentId.hashCode(), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE))
        } else if (type.equals("appointmentReminder", ignoreCase = true)) {
            // Unlike booking and cancellation, the reminder does not refresh event details, and it
            // posts at high priority.
            if (eventId == null) {
                Timber.e("Event ID wasn't found, could not process hosted appointment reminder push notification")
                return NotificationResult.cancel()
            }

            val appointmentIdText = pushBundle.getString("appointmentId")
            val appointmentId = appointmentIdText?.toLongOrNull()
            if (appointmentId == null) {
                Timber.e("Appointment ID wasn't found, could not process hosted appointment reminder push notification")
                return NotificationResult.cancel()
            }

            // TODO Allow user to control in Settings
            // TODO Allow user to control reminders in Settings
            builder.setContentTitle(message.title)
                    .setContentText(message.alert)
                    .setSmallIcon(R.drawable.ic_stat_hosted_appointments)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setChannelId("hosted-appointment")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message.alert))

            val resultIntent = Intent(ctx, HostedAppointmentNotificationHandlerActivity::class.java)
            resultIntent.putExtra("AppointmentID", appointmentId)
            resultIntent.putExtra("EventID", eventId)
            resultIntent.putExtra("ContextEventID", eventId)
            val stackBuilder = TaskStackBuilder.create(ctx)
            stackBuilder.addParentStack(EventMainActivity::class.java)
            stackBuilder.addNextIntent(resultIntent)
            builder.setContentIntent(stackBuilder.getPendingIntent(appointmentId.hashCode(), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE))
        } else if (type.equals("appointmentCancellation", ignoreCase = true)) {
            if (eventId == null) {
                Timber.e("Event ID wasn't found, could not process hosted appointment cancellation push notification")
                return NotificationResult.cancel()
            }

            // Cancellation refreshes event details like booking, with its own call-site label, and
            // posts at high priority like the reminder.
            val event = EFApp.instance.daoSession.eventDao.load(eventId)
            if (event != null) {
                EFApp.instance.fetchEventDetails(null, eventId, event.isPreview, event.previewCode,
                        event.lastVersion, false, event.catchUpFrom, event.caughtUpThrough, "EFAirshipNotificationFactory 3")
            }

            val appointmentIdText = pushBundle.getString("appointmentId")
            val appointmentId = appointmentIdText?.toLongOrNull()
            if (appointmentId == null) {
                Timber.e("Appointment ID wasn't found, could not process hosted appointment reminder push notification")
                return NotificationResult.cancel()
            }

            // TODO Allow user to control in Settings
            builder.setContentTitle(message.title)
                    .setContentText(message.alert)
                    .setSmallIcon(R.drawable.ic_stat_hosted_appointments)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setChannelId("hosted-appointment")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message.alert))

            val resultIntent = Intent(ctx, HostedAppointmentNotificationHandlerActivity::class.java)
            resultIntent.putExtra("AppointmentID", appointmentId)
            resultIntent.putExtra("EventID", eventId)
            resultIntent.putExtra("ContextEventID", eventId)
            val stackBuilder = TaskStackBuilder.create(ctx)
            stackBuilder.addParentStack(EventMainActivity::class.java)
            stackBuilder.addNextIntent(resultIntent)
            builder.setContentIntent(stackBuilder.getPendingIntent(appointmentId.hashCode(), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE))
        } else if (type.equals("thrive-discussion", ignoreCase = true)) {
            // All four thrive types require only the organization ID. Their keys come from
            // message.getExtra, which returns null for absent keys.
            if (organizationId == null) {
                Timber.e("Organization ID wasn't found, could not process Thrive discussion push notification")
                return NotificationResult.cancel()
            }

            // TODO Allow user to control discussions/announcements/questions/blogs in settings fragment
            val itemKey = message.getExtra("discussionPostKey")
            val threadKey = message.getExtra("discussionThreadKey")
            val communityKey = message.getExtra("communityKey")
            val communityName = message.getExtra("communityName")
            val messageText = message.getExtra("messageBody")
            val messageSubject = message.getExtra("messageSubject")
            val author = message.getExtra("authorName")
            val imageUrl = message.getExtra("imageUrl")

            // Load the image and set it as the large icon.  If the image doesn't load, just don't set the icon
            if (!(imageUrl.isNullOrBlankOrStrNull())) {
                try {
                    val resources = ctx.resources
                    val height = resources.getDimension(android.R.dimen.notification_large_icon_height).toInt()
                    val width = resources.getDimension(android.R.dimen.notification_large_icon_width).toInt()
                    val toRequest = PicassoHttp.getInstance(ctx)?.load(imageUrl)
                    if (toRequest != null) {
                        val transform = RoundedTransformationBuilder()
                                .oval(true)
                                .build()
                        toRequest.transform(transform)
                        val bitmap = toRequest.get()
                        if (bitmap != null) {
                            builder.setLargeIcon(Bitmap.createScaledBitmap(bitmap, width, height, true))
                        }
                    }
                } catch (ex: Exception) {
                    Timber.e(ex, "Failed to load notification picture")
                }
            }

            builder.setContentTitle(ctx.getString(R.string.OrgDiscussionNotificationTitle))
                    .setContentText(message.alert)
                    .setSmallIcon(R.drawable.ic_stat_content)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                    .setChannelId("thrive")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message.alert))

            // Construct the detail view they will need to see
            val resultIntent = Intent(ctx, ThriveDiscussionDetailActivity::class.java)
            // The discussion screen gets the post key and the thread key, plus the community key
            // and tenant IDs.
            resultIntent.putExtra("ItemKey", itemKey)
            resultIntent.putExtra("ThreadKey", threadKey)
            resultIntent.putExtra("CommunityKey", communityKey)
            resultIntent.putExtra("TenantID", organizationId)
            resultIntent.putExtra("ContextTenantID", organizationId)
            resultIntent.putExtra("FromNotification", true)
            val stackBuilder = TaskStackBuilder.create(ctx)
            stackBuilder.addParentStack(EngagefullyNextMainActivity::class.java)
            stackBuilder.addNextIntent(resultIntent)
            // Without UPDATE_CURRENT, an existing PendingIntent with the same request code and a
            // matching intent is returned unchanged, keeping its earlier extras. A null post key
            // uses request code 0.
            builder.setContentIntent(stackBuilder.getPendingIntent(itemKey?.hashCode() ?: 0, PendingIntent.FLAG_IMMUTABLE))
        } else if (type.equals("thrive-announcement", ignoreCase = true)) {
            if (organizationId == null) {
                Timber.e("Organization ID wasn't found, could not process Thrive announcement push notification")
                return NotificationResult.cancel()
            }

            // TODO Allow user to control discussions/announcements/questions/blogs in settings fragment
            val itemKey = message.getExtra("announcementKey")
            val messageText = message.getExtra("announcementText")
            val communityKey = message.getExtra("communityKey")
            val communityName = message.getExtra("communityName")
            val author = message.getExtra("authorName")
            val imageUrl = message.getExtra("imageUrl")

            // Load the image and set it as the large icon.  If the image doesn't load, just don't set the icon
            if (!(imageUrl.isNullOrBlankOrStrNull())) {
                try {
                    val resources = ctx.resources
                    val height = resources.getDimension(android.R.dimen.notification_large_icon_height).toInt()
                    val width = resources.getDimension(android.R.dimen.notification_large_icon_width).toInt()
                    val toRequest = PicassoHttp.getInstance(ctx)?.load(imageUrl)
                    if (toRequest != null) {
                        val transform = RoundedTransformationBuilder()
                                .oval(true)
                                .build()
                        toRequest.transform(transform)
                        val bitmap = toRequest.get()
                        if (bitmap != null) {
                            builder.setLargeIcon(Bitmap.createScaledBitmap(bitmap, width, height, true))
                        }
                    }
                } catch (ex: Exception) {
                    Timber.e(ex, "Failed to load notification picture")
                }
            }

            // Unlike the discussion branch, the title here comes from the thrive announcement
            // resource and the small icon is the general notification icon.
            builder.setContentTitle(ctx.getString(R.string.ThriveAnnouncementNotificationTitle))
                    .setContentText(message.alert)
                    .setSmallIcon(R.drawable.ic_stat_notification)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                    .setChannelId("thrive")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message.alert))

            // Construct the detail view they will need to see
            val resultIntent = Intent(ctx, ThriveAnnouncementDetailActivity::class.java)
            resultIntent.putExtra("ItemKey", itemKey)
            resultIntent.putExtra("CommunityKey", communityKey)
            resultIntent.putExtra("TenantID", organizationId)
            resultIntent.putExtra("ContextTenantID", organizationId)
            resultIntent.putExtra("FromNotification", true)
            val stackBuilder = TaskStackBuilder.create(ctx)
            stackBuilder.addParentStack(EngagefullyNextMainActivity::class.java)
            stackBuilder.addNextIntent(resultIntent)
            builder.setContentIntent(stackBuilder.getPendingIntent(itemKey?.hashCode() ?: 0, PendingIntent.FLAG_IMMUTABLE))
        } else if (type.equals("thrive-question", ignoreCase = true)) {
            if (organizationId == null) {
                Timber.e("Organization ID wasn't found, could not process Thrive question/answer push notification")
                return NotificationResult.cancel()
            }

            // TODO Allow user to control discussions/announcements/questions/blogs in settings fragment
            val itemKey = message.getExtra("itemKey")
            val title = message.getExtra("itemTitle")
            val messageText = message.getExtra("itemText")
            val parentItemKey = message.getExtra("parentItemKey")
            val communityKey = message.getExtra("communityKey")
            val communityName = message.getExtra("communityName")
            val author = message.getExtra("authorName")
            val imageUrl = message.getExtra("imageUrl")
            // The screen opens on the parent item when there is one, otherwise on the item itself.
            // parentItemKey "q1" with itemKey "a5" gives "q1", a rejected parent gives "a5", and
            // if both are rejected the result is null.
            val detailKey = if (!(parentItemKey.isNullOrBlankOrStrNull())) parentItemKey else if (!(itemKey.isNullOrBlankOrStrNull())) itemKey else null

            // Load the image and set it as the large icon.  If the image doesn't load, just don't set the icon
            if (!(imageUrl.isNullOrBlankOrStrNull())) {
                try {
                    val resources = ctx.resources
                    val height = resources.getDimension(android.R.dimen.notification_large_icon_height).toInt()
                    val width = resources.getDimension(android.R.dimen.notification_large_icon_width).toInt()
                    val toRequest = PicassoHttp.getInstance(ctx)?.load(imageUrl)
                    if (toRequest != null) {
                        val transform = RoundedTransformationBuilder()
                                .oval(true)
                                .build()
                        toRequest.transform(transform)
                        val bitmap = toRequest.get()
                        if (bitmap != null) {
                            builder.setLargeIcon(Bitmap.createScaledBitmap(bitmap, width, height, true))
                        }
                    }
                } catch (ex: Exception) {
                    Timber.e(ex, "Failed to load notification picture")
                }
            }

            // The title comes from the itemTitle extra and may be null, unlike the resource-based
            // titles of the other branches.
            builder.setContentTitle(title)
                    .setContentText(message.alert)
                    .setSmallIcon(R.drawable.ic_stat_question)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                    .setChannelId("thrive")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message.alert))

            // Construct the detail view they will need to see
            val resultIntent = Intent(ctx, ThriveQuestionDetailActivity::class.java)
            resultIntent.putExtra("ItemKey", detailKey)
            resultIntent.putExtra("CommunityKey", communityKey)
            resultIntent.putExtra("TenantID", organizationId)
            resultIntent.putExtra("ContextTenantID", organizationId)
            resultIntent.putExtra("FromNotification", true)
            val stackBuilder = TaskStackBuilder.create(ctx)
            stackBuilder.addParentStack(EngagefullyNextMainActivity::class.java)
            stackBuilder.addNextIntent(resultIntent)
            // The request code hashes itemKey, not detailKey, so two answers under one question
            // get different request codes.
            builder.setContentIntent(stackBuilder.getPendingIntent(itemKey?.hashCode() ?: 0, PendingIntent.FLAG_IMMUTABLE))
        } else if (type.equals("thrive-blog", ignoreCase = true)) {
            if (organizationId == null) {
                Timber.e("Organization ID wasn't found, could not process Thrive blog push notification")
                return NotificationResult.cancel()
            }

            // TODO Allow user to control discussions/announcements/questions/blogs in settings fragment
            val itemKey = message.getExtra("itemKey")
            val title = message.getExtra("itemTitle")
            val messageText = message.getExtra("itemText")
            val parentItemKey = message.getExtra("parentItemKey")
            val communityKey = message.getExtra("communityKey")
            val communityName = message.getExtra("communityName")
            val author = message.getExtra("authorName")
            val imageUrl = message.getExtra("imageUrl")
            // Blog posts pick the detail key the same way questions do: the parent first, then the
            // item.
            val detailKey = if (!(parentItemKey.isNullOrBlankOrStrNull())) parentItemKey else if (!(itemKey.isNullOrBlankOrStrNull())) itemKey else null

            // Load the image and set it as the large icon.  If the image doesn't load, just don't set the icon
            if (!(imageUrl.isNullOrBlankOrStrNull())) {
                try {
                    val resources = ctx.resources
                    val height = resources.getDimension(android.R.dimen.notification_large_icon_height).toInt()
                    val width = resources.getDimension(android.R.dimen.notification_large_icon_width).toInt()
                    val toRequest = PicassoHttp.getInstance(ctx)?.load(imageUrl)
                    if (toRequest != null) {
                        val transform = RoundedTransformationBuilder()
                                .oval(true)
                                .build()
                        toRequest.transform(transform)
                        val bitmap = toRequest.get()
                        if (bitmap != null) {
                            builder.setLargeIcon(Bitmap.createScaledBitmap(bitmap, width, height, true))
                        }
                    }
                } catch (ex: Exception) {
                    Timber.e(ex, "Failed to load notification picture")
                }
            }

            // As in the question branch, the title is the pushed itemTitle extra, which may be
            // null.
            builder.setContentTitle(title)
                    .setContentText(message.alert)
                    .setSmallIcon(R.drawable.ic_stat_content)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                    .setChannelId("thrive")
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message.alert))

            // Construct the detail view they will need to see
            val resultIntent = Intent(ctx, ThriveBlogDetailActivity::class.java)
            resultIntent.putExtra("ItemKey", detailKey)
            resultIntent.putExtra("CommunityKey", communityKey)
            resultIntent.putExtra("TenantID", organizationId)
            resultIntent.putExtra("ContextTenantID", organizationId)
            resultIntent.putExtra("FromNotification", true)
            val stackBuilder = TaskStackBuilder.create(ctx)
            stackBuilder.addParentStack(EngagefullyNextMainActivity::class.java)
            stackBuilder.addNextIntent(resultIntent)
            // As for questions, the request code comes from itemKey even though ItemKey carries
            // detailKey.
            builder.setContentIntent(stackBuilder.getPendingIntent(itemKey?.hashCode() ?: 0, PendingIntent.FLAG_IMMUTABLE))
        } else if (type.equals("reloadExternalProfiles", ignoreCase = true)) {
            // No notification is shown for this type. Identities are refreshed only when the
            // organization ID parsed, and the result is cancel either way.
            Timber.i("Received push signal to refresh organization external identities for org $organizationId")
            if (organizationId != null) {
                EFAccountManager.getOrganizationIdentities(ctx, organizationId)
            }
            return NotificationResult.cancel()
        }

        // Reached by every branch that did not return cancel, and by any type that matched no
        // branch. The built notification is handed back to Airship to post.
        return NotificationResult.notification(builder.build())
    }
}
