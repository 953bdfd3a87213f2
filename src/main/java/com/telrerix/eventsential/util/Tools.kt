package com.telrerix.eventsential.util

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Insets
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowInsets
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.ContactlessInteraction
import com.telrerix.eventsential.greendao.DiagnosticEvent
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.EventDirectoryEntry
import com.telrerix.eventsential.greendao.SocialProfile
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.TenantNavMenuItemShortcut
import com.telrerix.eventsential.greendao.TimelineComment
import com.telrerix.eventsential.greendao.TimelineLike
import com.telrerix.eventsential.greendao.TimelinePost
import com.telrerix.eventsential.greendao.TimelineSnapshotComment
import com.telrerix.eventsential.greendao.TimelineSnapshotLike
import com.telrerix.eventsential.greendao.TimelineSnapshotPost
import com.telrerix.eventsential.greendao.dao.AlertDao
import com.telrerix.eventsential.greendao.dao.DaoSession
import com.telrerix.eventsential.greendao.dao.EventDao
import com.telrerix.eventsential.greendao.dao.EventDirectoryEntryDao
import com.telrerix.eventsential.greendao.dao.MessageDao
import com.telrerix.eventsential.greendao.dao.SocialProfileDao
import com.telrerix.eventsential.greendao.dao.TenantAlertDao
import com.telrerix.eventsential.greendao.dao.TenantNavMenuItemShortcutDao
import com.telrerix.eventsential.greendao.dao.UserRoleDao
import com.telrerix.eventsential.greendao.dao.WidgetDao
import com.telrerix.eventsential.model.EventUserProfile
import com.telrerix.eventsential.model.GroupedListItem
import com.telrerix.eventsential.model.GroupedListItemType
import com.telrerix.eventsential.model.OrgMenuItemContainer
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.widget.DashboardWidgetProvider
import org.greenrobot.greendao.query.QueryBuilder
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.security.MessageDigest
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import kotlin.math.min
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * Collection of useful tools used throughout Eventsential.
 */
object Tools {

    // Universal Date Formats for parsing dates returned from the web service.  Two versions
    // are provided: one for strings ending with 'Z' and one for strings with a time offset.
    // Which one is used depends on whether the date string ends with 'Z'.
    private val udf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
    private val udfTz: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US)

    /** Tests to see if any View passed into the argument is visible */
    fun isAnyVisible(vararg views: View): Boolean {
        // Views that are INVISIBLE or GONE do not count, and no views at all gives false.
        return views.any { it.visibility == View.VISIBLE }
    }

    /** Converts dips into pixels on the current device */
    fun convertDipsIntoPx(ctx: Context, dp: Int): Int {
        // The result is rounded, for example 16dp at density 2.625 gives 42px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), ctx.resources.displayMetrics).roundToInt()
    }

    fun getScreenWidth(activity: Activity): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // New ways in Android 11
            val windowMetrics = activity.windowManager.currentWindowMetrics
            // Insets are taken ignoring visibility, so the width is the same whether the system
            // bars are shown or hidden.
            val insets: Insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            windowMetrics.bounds.width() - insets.left - insets.right
        } else {
            // Android 10 and below
            val dm = DisplayMetrics()
            @Suppress("DEPRECATION") activity.windowManager.defaultDisplay.getMetrics(dm)
            dm.widthPixels
        }
    }

    /**
     * Attempts to read a String value from a [JSONObject].  Returns the optString value unless the value is missing
     * or the JSON null object.  In that case the default value is returned, unless it is null or the text "null"
     * (ignoring case), in which case null is returned.
     */
    @JvmOverloads
    fun optString(o: JSONObject, key: String, defaultValue: String? = null): String? {
        // A missing key and JSON null are handled the same way. A default of "null" in any case
        // turns into null. A present non-string value comes back as its text, so 5 becomes "5".
        return if (!o.has(key) || o.isNull(key)) {
            if (defaultValue === null || defaultValue.equals("null", ignoreCase = true)) null else defaultValue
        } else {
            o.optString(key)
        }
    }

    /**
     * Attempts to read a String value from a [JSONArray].  Returns the optString value unless the value is
     * the JSON null object.
     */
    fun optString(a: JSONArray, index: Int): String? {
        // isNull is also true for an index past the end, so an out-of-range index returns null
        // instead of throwing.
        return if (!a.isNull(index)) {
            a.optString(index)
        } else {
            null
        }
    }

    /**
     * Attempts to parse a date string using the given format.  If the format is null,
     * it will try to parse the date string using the universal date formats.  If the date
     * cannot be parsed, it returns the provided defaultValue.
     *
     * @param dateString The string to be parsed.
     * @param dateFormat The format for parsing.
     * @param defaultValue The value to return if the date cannot be parsed
     * @param timeZone The timeZone to use
     */
    @JvmOverloads
    fun parseDateString(dateString: String?, dateFormat: DateFormat? = null, defaultValue: Date? = null, timeZone: TimeZone = TimeZone.getTimeZone("UTC")): Date? {
        if (dateString === null || dateString.isBlank()) return defaultValue

        try {
            // The caller's DateFormat has its timeZone overwritten here, and that change outlives
            // the call.
            if (dateFormat != null) {
                dateFormat.timeZone = timeZone
                return dateFormat.parse(dateString)
            } else {
                // The 'Z' pattern treats Z as literal text, so such strings are read in the given
                // timeZone, which defaults to UTC. Strings with a numeric offset are read through
                // ZZZZZ, and the offset in the string decides the instant.
                if (dateString.endsWith("Z")) {
                    udf.timeZone = timeZone
                    return udf.parse(dateString)
                } else {
                    udfTz.timeZone = timeZone
                    return udfTz.parse(dateString)
                }
            }
        } catch (ex: Exception) {
            Timber.e(ex, "Unable to parse date string [$dateString]")
            return defaultValue
        }
    }

    /**
     * Builds calendars from an event's start date and end date, then calls shouldShowYear.
     *
     * @param event The event to test for displaying the year
     */
    fun shouldShowYear(event: Event): Boolean {
        val start: Calendar = Calendar.getInstance()
        start.time = event.startDate
        val end: Calendar = Calendar.getInstance()
        end.time = event.endDate

        return shouldShowYear(start, end)
    }

    /**
     * Returns true if the provided start date is more than six months in the past or the end date
     * is more than six months in the future, meaning the year should be displayed in an event's date.
     *
     * @param eventStart The event's start date
     * @param eventEnd The event's end date
     */
    fun shouldShowYear(eventStart: Calendar, eventEnd: Calendar): Boolean {
        val sixMonthsBefore: Calendar = Calendar.getInstance()
        sixMonthsBefore.add(Calendar.MONTH, -6)

        val sixMonthsAfter: Calendar = Calendar.getInstance()
        sixMonthsAfter.add(Calendar.MONTH, 6)

        // The window is measured from now, not from the event. An event lying entirely within six
        // months either side of today hides the year.
        return eventStart.before(sixMonthsBefore) || eventEnd.after(sixMonthsAfter)
    }

    /**
     * Tries to coerce a hex color into an integer that Android's Color class can support.
     * If parsing fails, it assumes a fallback default color.
     *
     * @param hexColor The hex color string to parse
     * @param fallback The fallback color to return
     */
    fun parseHexColor(hexColor: String?, fallback: Int): Int {
        if (hexColor === null || hexColor.isBlank() || hexColor == "null") {
            return fallback
        }

        try {
            // A missing '#' is added, so "ff0000" parses like "#ff0000". The text "null" and any
            // unparseable value give the fallback.
            if (hexColor.startsWith("#")) {
                return Color.parseColor(hexColor)
            } else {
                return Color.parseColor("#" + hexColor)
            }
        } catch (ex: Exception) {
            Timber.w("Unable to parse hex color: $hexColor")
            return fallback
        }
    }

    /**
     * Parses an event's date string and location information into a formatted "location bar"
     * for use in event listings around the app.  The lines number is how many lines will be
     * allowed in the location bar.  1 for Date, 2 for Date + Locality, and 3 for Date + Venue + Locality.
     * Blank values are not appended.
     *
     * @param ctx The calling Context
     * @param formatter The formatter used for the date range
     * @param event The event being evaluated
     * @param lines The maximum number of lines in the string to return
     */
    @JvmOverloads
    fun generateDateAndLocationStringForEvent(ctx: Context, formatter: Formatter, event: Event, lines: Int = 2): String {
        // Always have a date string.
        var dates = ""
        try {
            val start = Calendar.getInstance()
            start.time = event.startDate
            val end = Calendar.getInstance()
            end.time = event.endDate

            // The range is always formatted in UTC, whatever the device zone is.
            dates = DateUtils.formatDateRange(
                ctx,
                formatter,
                start.timeInMillis,
                end.timeInMillis + 1,
                DateUtils.FORMAT_SHOW_YEAR,
                "UTC"
            ).toString()
        } catch (ex: Exception) {
            // If formatting fails, dates stays empty and any venue or locality lines are still
            // appended, so the result then starts with "<br>". The "<br>" separators make this
            // HTML text.
            Timber.e(ex, "Exception caught while attempting to format the event date")
        }

        // Venue is added only when three or more lines are allowed, and locality only when two or
        // more are. The literal text "null" counts as blank.
        if (lines >= 3 && !event.venue.isNullOrBlank() && event.venue != "null") {
            dates += "<br>" + event.venue
        }

        if (lines >= 2 && !event.locality.isNullOrBlank() && event.locality != "null") {
            dates += "<br>" + event.locality
        }

        return dates
    }

    /**
     * Converts data from a JSONObject into a SocialProfile object.
     *
     * @param p The JSONObject to be parsed
     */
    fun parseProfile(p: JSONObject): SocialProfile {
        return SocialProfile(
            optString(p, "userID"),
            p.optLong("eventID"),
            "Profile",
            optString(p, "userID"),
            null,
            optString(p, "emailHash"),
            optString(p, "givenName"),
            optString(p, "familyName"),
            optString(p, "title"),
            optString(p, "organization"),
            null,
            null,
            null,
            optString(p, "pictureURL"),
            null,
            null,
            null,
            p.optBoolean("messagingOption"),
            false,
            true,
            Date()
        )
    }

    fun trim(s: CharSequence?): CharSequence? {
        // Null and empty inputs come back as the same instance.
        if (s === null || s.isEmpty()) {
            return s
        }

        val length = s.length
        var firstNonWhitespace = 0
        var lastNonWhitespace = length

        while (firstNonWhitespace < length) {
            if (s[firstNonWhitespace].isWhitespace()) {
                firstNonWhitespace++
            } else {
                break
            }
        }

        // The second loop stops at firstNonWhitespace, so an all-whitespace input gives an empty
        // sequence. For example, "  ab \n" gives "ab".
        while (lastNonWhitespace > firstNonWhitespace) {
            if (s[lastNonWhitespace - 1].isWhitespace()) {
                lastNonWhitespace--
            } else {
                break
            }
        }

        return s.subSequence(firstNonWhitespace, lastNonWhitespace)
    }

    /**
     * Limits the width of images within an HTML string.
     */
    fun limitHtmlImageWidth(html: String): String {
        // Convert everything to responsive HTML by limiting image width to the display width.
        return "<html><head><style>img{max-width: 100%; height: auto;} iframe{max-width: 100%;}</style></head><body>$html</body></html>"
    }

    /** Tests for equality, allowing for null */
    fun areBothNullOrEqual(s1: String?, s2: String?): Boolean {
        if (s1 == null && s2 == null) {
            return true
        } else if (s1 != null && s2 != null) {
            return s1 == s2
        } else {
            return false
        }
    }

    /** Tests for equality, allowing for null */
    fun areBothNullOrEqual(s1: Char?, s2: Char?): Boolean {
        if (s1 == null && s2 == null) {
            return true
        } else if (s1 != null && s2 != null) {
            return s1 == s2
        } else {
            return false
        }
    }

    /**
     * Blends two colors into an opaque color, weighting the base color by the given opacity
     */
    fun blendColor(baseColor: Int, blendColor: Int, baseColorOpacity: Float): Int {
        val inverseRatio = 1f - baseColorOpacity
        val red = Color.red(baseColor) * baseColorOpacity + Color.red(blendColor) * inverseRatio
        val green = Color.green(baseColor) * baseColorOpacity + Color.green(blendColor) * inverseRatio
        val blue = Color.blue(baseColor) * baseColorOpacity + Color.blue(blendColor) * inverseRatio

        // The result is always fully opaque, and the input alphas are ignored. For example, red
        // 200 over 100 at opacity 0.25 gives 200×0.25 + 100×0.75 = 125. Fractions are truncated.
        return Color.argb(255, red.toInt(), green.toInt(), blue.toInt())
    }

    /**
     * Returns true for URLs that should be opened in an external browser instead of within the app.
     */
    fun shouldOpenUrlInExternalBrowser(url: String?): Boolean {
        if (url === null || url.isBlank()) {
            Timber.e("URL given to shouldOpenUrlInExternalBrowser was null or blank")
            return false
        }

        if (url.startsWith("mailto:") || url.startsWith("tel:")) {
            return true
        }

        // Any other scheme, such as a custom app scheme, goes external. A URL with no "://" and no
        // mailto/tel prefix falls through to the host checks below.
        if (url.contains("://") && !(url.startsWith("http") || url.startsWith("ftp"))) {
            return true
        }

        // These are substring checks on the whole URL, so a match in a path or query string also
        // counts.
        if (url.contains("youtube.com")) {
            return true
        } else if (url.contains("youtu.be")) {
            return true
        } else if (url.contains("google.com/maps")) {
            return true
        } else if (url.contains("goo.gl/maps")) {
            return true
        } else if (url.contains("twitter.com")) {
            return true
        } else if (url.contains("facebook.com")) {
            return true
        } else if (url.contains("linkedin.com")) {
            return true
        } else if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
            return true
        }

        return false
    }

    /**
     * Converts a [TimelinePost] into a [TimelineSnapshotPost] suitable for storing a
     * point-in-time snapshot of a [TimelinePost].
     */
    fun convertTimelinePostToSnapshot(snapshotId: Long, post: TimelinePost): TimelineSnapshotPost {
        return TimelineSnapshotPost(
            null,
            snapshotId,
            post.id,
            post.userId,
            post.content,
            post.photoUrl,
            post.eventItemId,
            post.eventItemType,
            post.eventItemName,
            post.postedOn,
            post.timestamp,
            post.latestContentOn,
            post.commentsCount,
            post.likesCount,
            post.likedByUser,
            post.isRemoved,
            post.hasBeenReportedByUser
        )
    }

    fun convertTimelinePostsToSnapshot(snapshotId: Long, posts: List<TimelinePost>): List<TimelineSnapshotPost> {
        val snapshotPosts: ArrayList<TimelineSnapshotPost> = ArrayList<TimelineSnapshotPost>()
        for (post in posts) {
            snapshotPosts.add(convertTimelinePostToSnapshot(snapshotId, post))
        }

        return snapshotPosts
    }

    fun convertTimelineCommentsToSnapshot(snapshotId: Long, comments: List<TimelineComment>): List<TimelineSnapshotComment> {
        val snapshotComments: ArrayList<TimelineSnapshotComment> = ArrayList<TimelineSnapshotComment>()
        for (comment in comments) {
            snapshotComments.add(
                TimelineSnapshotComment(
                    null,
                    snapshotId,
                    comment.timelinePostId,
                    comment.id,
                    comment.userId,
                    comment.content,
                    comment.postedOn,
                    comment.isRemoved,
                    comment.hasBeenReportedByUser
                )
            )
        }

        return snapshotComments
    }

    fun convertTimelineLikesToSnapshot(snapshotId: Long, likes: List<TimelineLike>): List<TimelineSnapshotLike> {
        val snapshotLikes: ArrayList<TimelineSnapshotLike> = ArrayList<TimelineSnapshotLike>()
        for (like in likes) {
            snapshotLikes.add(TimelineSnapshotLike(null, snapshotId, like.timelinePostId, like.userId))
        }

        return snapshotLikes
    }

    /**
     * Serializes a JSONArray object of strings into a pipe-delimited String suitable for saving
     * to the database.
     */
    fun serializeJSONArray(jsonArray: JSONArray?): String? {
        if (jsonArray === null) {
            return null
        } else if (jsonArray.length() == 0) {
            // An empty array gives "", which stays distinct from the null returned for a null
            // array.
            return ""
        } else {
            val stringBuilder = StringBuilder()
            for (i in 0 until jsonArray.length()) {
                val str = jsonArray.optString(i)
                if (!str.isNullOrEmpty()) {
                    // Null and empty elements are skipped.
                    stringBuilder.append(if (stringBuilder.isNotEmpty()) "|" else "").append(str)
                }
            }
            return stringBuilder.toString()
        }
    }

    fun serializeCustomListSortProperties(jsonArray: JSONArray?): String? {
        if (jsonArray === null) {
            return null
        } else if (jsonArray.length() == 0) {
            return ""
        } else {
            val stringBuilder = StringBuilder()
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.optJSONObject(i)
                if (obj !== null) {
                    // Entries look like "field^isDescending", joined by '|', for example
                    // "name^false|date^true". Elements that are not objects are skipped.
                    stringBuilder.append(if (i > 0) "|" else "")
                        .append(optString(obj, "field"))
                        .append("^")
                        .append(obj.optBoolean("isDescending", false))
                }
            }
            return stringBuilder.toString()
        }
    }

    /**
     * Convenience method that ensures an HTML string is not null or blank before attempting to
     * call Html.fromHtml.  If the string is null or blank, this returns null.
     */
    fun fromHtml(html: String?): Spanned? {
        if (html === null || html.isBlank()) {
            return null
        }

        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Looks up an event directory entry or social profile for a specific user ID in an event,
     * favoring event directory entries when available. If neither are available, or if an error
     * is thrown, this will return null.
     */
    fun locateEventUserProfile(daoSession: DaoSession, eventId: Long, userId: String): EventUserProfile? {
        try {
            // Load the user from the event directory when possible, and fall back to the
            // social profile.
            val eventDirectoryEntry = daoSession.eventDirectoryEntryDao.queryBuilder()
                .where(
                    EventDirectoryEntryDao.Properties.EventId.eq(eventId),
                    EventDirectoryEntryDao.Properties.Id.eq(userId),
                    EventDirectoryEntryDao.Properties.Type.eq("Profile")
                ).unique()

            if (eventDirectoryEntry != null) {
                return EventUserProfile(eventDirectoryEntry)
            } else {
                val socialProfile = daoSession.socialProfileDao.queryBuilder()
                    .where(
                        SocialProfileDao.Properties.EventId.eq(eventId),
                        SocialProfileDao.Properties.UserId.eq(userId),
                        SocialProfileDao.Properties.Type.eq("Profile")
                    ).unique()

                if (socialProfile != null) {
                    return EventUserProfile(socialProfile)
                }
            }

            return null
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to locate user profile $userId for event $eventId")
            return null
        }
    }

    /**
     * Returns a map of event user profiles keyed by user ID, built from both the event directory
     * and the social profiles.  Social profiles replace directory entries with the same user ID.
     */
    fun locateEventUserProfilesMap(daoSession: DaoSession, eventId: Long?, userIds: List<String>?): Map<String, EventUserProfile> {
        try {
            val eventDirectoryEntriesQueryBuilder: QueryBuilder<EventDirectoryEntry> = daoSession.eventDirectoryEntryDao
                .queryBuilder()
                .where(EventDirectoryEntryDao.Properties.Type.eq("Profile"))

            val socialProfilesQueryBuilder: QueryBuilder<SocialProfile> = daoSession.socialProfileDao
                .queryBuilder()
                .where(SocialProfileDao.Properties.Type.eq("Profile"))

            if (eventId != null) {
                eventDirectoryEntriesQueryBuilder.where(EventDirectoryEntryDao.Properties.EventId.eq(eventId))
                socialProfilesQueryBuilder.where(SocialProfileDao.Properties.EventId.eq(eventId))
            }

            if (userIds != null) {
                eventDirectoryEntriesQueryBuilder.where(EventDirectoryEntryDao.Properties.Id.`in`(userIds))
                socialProfilesQueryBuilder.where(SocialProfileDao.Properties.UserId.`in`(userIds))
            }

            val eventDirectoryEntries = eventDirectoryEntriesQueryBuilder.list()
            val socialProfiles = socialProfilesQueryBuilder.list()
            val profileSet: HashMap<String, EventUserProfile> = HashMap<String, EventUserProfile>()
            for (directoryEntry in eventDirectoryEntries) {
                val userId = directoryEntry.id
                profileSet[userId] = EventUserProfile(directoryEntry)
            }

            for (socialConnection in socialProfiles) {
                // Social profiles are written after directory entries, so a user found in both
                // keeps the social profile. Directory entries are keyed by their id and social
                // profiles by userId. With a null eventId the map spans all events, and the last
                // row for a repeated user ID wins.
                val userId = socialConnection.userId
                profileSet[userId] = EventUserProfile(socialConnection)
            }

            return profileSet
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to build event profiles map")
            return HashMap<String, EventUserProfile>()
        }
    }

    /**
     * Returns a sorted list of event user profiles built from both the event directory and the
     * social profiles, optionally limited to an event and a list of user IDs.
     */
    fun locateEventUserProfilesList(daoSession: DaoSession, eventId: Long?, userIds: List<String>?): List<EventUserProfile> {
        try {
            val eventDirectoryEntriesQueryBuilder: QueryBuilder<EventDirectoryEntry> = daoSession.eventDirectoryEntryDao
                .queryBuilder()
                .where(EventDirectoryEntryDao.Properties.Type.eq("Profile"))

            val socialProfilesQueryBuilder: QueryBuilder<SocialProfile> = daoSession.socialProfileDao
                .queryBuilder()
                .where(SocialProfileDao.Properties.Type.eq("Profile"))

            if (eventId != null) {
                eventDirectoryEntriesQueryBuilder.where(EventDirectoryEntryDao.Properties.EventId.eq(eventId))
                socialProfilesQueryBuilder.where(SocialProfileDao.Properties.EventId.eq(eventId))
            }

            if (userIds != null) {
                eventDirectoryEntriesQueryBuilder.where(EventDirectoryEntryDao.Properties.Id.`in`(userIds))
                socialProfilesQueryBuilder.where(SocialProfileDao.Properties.UserId.`in`(userIds))
            }

            val eventDirectoryEntries = eventDirectoryEntriesQueryBuilder.list()
            val socialProfiles = socialProfilesQueryBuilder.list()

            val profilesList = ArrayList<EventUserProfile>()
            // Unlike the map version, nothing is deduplicated here, so a user with both a
            // directory entry and a social profile appears twice.
            profilesList.addAll(eventDirectoryEntries.map { EventUserProfile(it) })
            profilesList.addAll(socialProfiles.map { EventUserProfile(it) })

            // compareBy puts null values before non-null ones, so profiles with no family name
            // sort first.
            return profilesList.sortedWith(compareBy<EventUserProfile> { it.profile.familyName }
                .thenBy { it.profile.givenName }
                .thenBy { it.profile.id }
                .thenBy { it.profile.updatedOn }
            )
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to build event profiles list")
            return ArrayList<EventUserProfile>()
        }
    }

    /**
     * Returns the users of an event that accept messages, excluding the current user, with
     * favorite users listed first.
     */
    fun getMessageRecipientsForEvent(ctx: Context, daoSession: DaoSession, eventId: Long): List<EventUserProfile> {
        try {
            // With no signed-in account there is no user to exclude, so an empty list is returned.
            val accountInfo = EFAccountManager.getAccountInfo(ctx) ?: return ArrayList()

            val favoriteEmailHashes = EFAccountManager.getFavoriteEmailHashes()

            val eventDirectoryEntries = daoSession.eventDirectoryEntryDao
                .queryBuilder()
                .where(
                    EventDirectoryEntryDao.Properties.EventId.eq(eventId),
                    EventDirectoryEntryDao.Properties.Type.eq("Profile"),
                    EventDirectoryEntryDao.Properties.MessagingOption.eq(true),
                    EventDirectoryEntryDao.Properties.Id.notEq(accountInfo.id)
                ).list()

            val eventDirectoryUsers = eventDirectoryEntries.map { EventUserProfile(it) }

            // Supplement with social profiles.
            val socialProfiles = daoSession.socialProfileDao
                .queryBuilder()
                .where(
                    SocialProfileDao.Properties.EventId.eq(eventId),
                    SocialProfileDao.Properties.Type.eq("Profile"),
                    SocialProfileDao.Properties.MessagingOption.eq(true),
                    SocialProfileDao.Properties.UserId.notEq(accountInfo.id)
                ).list()

            val socialProfilesUsers = socialProfiles.map { EventUserProfile(it) }

            val favoritesList = ArrayList<EventUserProfile>()
            val nonFavoritesList = ArrayList<EventUserProfile>()

            // Favourites are matched by email hash only. Each group is sorted on its own, and
            // favourites always come before everyone else. Entries from both sources are kept, so
            // one user can appear twice.
            favoritesList.addAll(eventDirectoryUsers.filter { favoriteEmailHashes.containsKey(it.profile.emailHash) })
            favoritesList.addAll(socialProfilesUsers.filter { favoriteEmailHashes.containsKey(it.profile.emailHash) })
            val favoritesListSorted = favoritesList.sortedWith(
                compareBy<EventUserProfile> { it.profile.familyName }
                    .thenBy { it.profile.givenName }
                    .thenBy { it.profile.id }
                    .thenBy { it.profile.updatedOn }
            )

            nonFavoritesList.addAll(eventDirectoryUsers.filter { !favoriteEmailHashes.containsKey(it.profile.emailHash) })
            nonFavoritesList.addAll(socialProfilesUsers.filter { !favoriteEmailHashes.containsKey(it.profile.emailHash) })
            val nonFavoritesListSorted = nonFavoritesList.sortedWith(
                compareBy<EventUserProfile> { it.profile.familyName }
                    .thenBy { it.profile.givenName }
                    .thenBy { it.profile.id }
                    .thenBy { it.profile.updatedOn }
            )

            return favoritesListSorted + nonFavoritesListSorted
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to build recipients list")
            return ArrayList<EventUserProfile>()
        }
    }

    /**
     * Removes a list of EventDirectoryEntries from an event using a list of IDs. If an error occurs,
     * it is logged and the method returns without throwing.
     *
     * SQLite limits the number of query parameters, so the IDs are deleted in chunks of 998.
     */
    fun deleteEventDirectoryEntriesById(daoSession: DaoSession, eventId: Long, deletedIds: List<String>) {
        try {
            // Each statement binds one chunk of IDs plus the eventId. An empty deletedIds list
            // produces no chunks and deletes nothing. Any failure is only logged.
            val chunkedDeletedIds = deletedIds.chunked(998)
            for (list in chunkedDeletedIds) {
                daoSession.eventDirectoryEntryDao
                    .queryBuilder()
                    .where(
                        EventDirectoryEntryDao.Properties.EventId.eq(eventId),
                        EventDirectoryEntryDao.Properties.Id.`in`(list)
                    ).buildDelete()
                    .forCurrentThread()
                    .executeDeleteWithoutDetachingEntities()
            }
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to deleted event directory entries")
        }
    }

    /**
     * Updates the last item of a list of GroupedListItems so that the previous group is closed:
     * a FIRST_IN_GROUP item becomes ONLY_ITEM_IN_GROUP and a MIDDLE_OF_GROUP item becomes LAST_IN_GROUP.
     */
    fun <T> terminatePreviousGroupIfNecessary(items: ArrayList<GroupedListItem<T>>) {
        if (items.isNotEmpty()) {
            val lastItem = items.last()
            // Only open groups change. ONLY_ITEM_IN_GROUP and LAST_IN_GROUP items, and an empty
            // list, are left as they are.
            if (lastItem.type === GroupedListItemType.FIRST_IN_GROUP) {
                // If the previous group ended up with only one entry, it
                // needs to be updated to now be the only item in the group
                lastItem.type = GroupedListItemType.ONLY_ITEM_IN_GROUP
            } else if (lastItem.type === GroupedListItemType.MIDDLE_OF_GROUP) {
                // The last item closes the previous group
                lastItem.type = GroupedListItemType.LAST_IN_GROUP
            }
        }
    }

    /**
     * Shows or hides the background, divider, and padding views of an item within a grouped list,
     * depending on the item's position in its group.
     */
    fun setGroupedListItemViews(type: GroupedListItemType, backgroundTop: View, backgroundBottom: View, divider: View, topPadding: View) {
        when (type) {
            GroupedListItemType.ONLY_ITEM_IN_GROUP -> {
                backgroundTop.show()
                backgroundBottom.show()
                divider.hide()
                topPadding.hide()
            }
            GroupedListItemType.FIRST_IN_GROUP -> {
                backgroundTop.show()
                backgroundBottom.hide()
                divider.show()
                topPadding.hide()
            }
            GroupedListItemType.MIDDLE_OF_GROUP -> {
                backgroundTop.hide()
                backgroundBottom.hide()
                divider.show()
                topPadding.show()
            }
            GroupedListItemType.LAST_IN_GROUP -> {
                backgroundTop.hide()
                backgroundBottom.show()
                divider.hide()
                topPadding.show()
            }
            else -> {
                // an item that is not to be formatted
                backgroundTop.hide()
                backgroundBottom.hide()
                divider.hide()
                topPadding.hide()
            }
        }
    }

    /**
     * Returns the time zone used to display an event's times. For virtual events, the user's
     * preference decides between the event's time zone and the device's time zone; otherwise the
     * event's time zone is used, falling back to the device's time zone.
     */
    fun getEventDisplayTimezone(ctx: Context, event: Event): TimeZone {
        // Only the exact, case-sensitive "Virtual" consults the user's preference.
        return if (!event.timeDisplay.isNullOrBlank() && event.timeDisplay == "Virtual") {
            if (SettingsManager.getEventTimezoneDisplayPreference(ctx, event.id) == "EventTimeZone") {
                event.timeZone ?: TimeZone.getDefault()
            } else {
                TimeZone.getDefault()
            }
        } else {
            event.timeZone ?: TimeZone.getDefault()
        }
    }

    fun getTimeZoneLabel(timeZone: TimeZone, time: Date): String {
        val inDaylightSavingsTime: Boolean = timeZone.inDaylightTime(time)
        // The short name follows daylight saving at the given time, not at the current time.
        return timeZone.getDisplayName(inDaylightSavingsTime, TimeZone.SHORT)
    }

    /**
     * Tests to see if two time spans overlap. Spans that only touch at their edges do not count
     * as overlapping.
     */
    fun timeSpansOverlap(startA: Instant, endA: Instant, startB: Instant, endB: Instant): Boolean {
        // Spans that only touch do not overlap. For example, A 10–12 and B 12–14 gives false
        // because endA equals startB, while A 10–12 and B 11–13 gives true.
        return startA != endB && startB != endA &&
                startA <= endB && endA >= startB
    }

    /**
     * Returns the IDs of all the user roles that the user has for the given event.
     */
    fun getUserRoles(eventId: Long): HashSet<String> {
        val userRoles = HashSet<String>()
        // Unlike the badge counters, database errors here are not caught.
        for (userRole in EFApp.instance.daoSession.userRoleDao.queryBuilder().where(UserRoleDao.Properties.EventId.eq(eventId)).list()) {
            userRoles.add(userRole.roleId)
        }

        return userRoles
    }

    /**
     * Configures the status icon ImageView for a contactless interaction entry. It
     * updates the icon, tint, and visibility in one place for use across all implementations
     */
    fun configureContactlessInteractionStatusIcon(
        i: ContactlessInteraction, iv: ImageView, pendingColor: Int, successColor: Int, errorColor: Int
    ) {
        when (i.status) {
            "unsent" -> {
                iv.setImageResource(R.drawable.cloud_upload)
                iv.setColorFilter(pendingColor)
            }
            "successful" -> {
                iv.setImageResource(R.drawable.cloud_done)
                iv.setColorFilter(successColor)
            }
            "failed" -> {
                iv.setImageResource(R.drawable.cloud_error)
                iv.setColorFilter(errorColor)
            }
            else -> {
                // Unknown status, so hide the icon
                iv.hide()
            }
        }
    }

    /**
     * Generates a QRCode Bitmap from the specified String
     */
    fun generateQRCodeBitmap(payload: String): Bitmap {
        val height = 512
        val width = 512
        val hints: HashMap<EncodeHintType, Any> = HashMap<EncodeHintType, Any>()
        // With a zero margin the code fills the whole bitmap with no quiet zone. A payload too
        // large for a QR code makes encode throw.
        hints[EncodeHintType.MARGIN] = 0 // there is no need for whitespace in this
        val qrWriter = QRCodeWriter()
        val bitMatrix = qrWriter.encode(payload, BarcodeFormat.QR_CODE, width, height, hints)

        // Build a bitmap of the full height/width requested, and apply the pixel colors
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        for (x in 0 until width) {
            for (y in 0 until height) {
                bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }

        return bitmap
    }

    /**
     * Logs a diagnostic event in the database for the selected organization, event, and user.
     */
    fun logDiagnosticEvent(ctx: Context, message: String) {
        // Diagnostic events are not recorded in production
        if (EFApp.instance.isProduction) return

        val selectedOrg = EFApp.instance.selectedOrg
        val selectedEvent = EFApp.instance.selectedEvent
        val accountInfo = EFAccountManager.getAccountInfo(ctx)

        val de = DiagnosticEvent(
            null,
            selectedOrg?.id, selectedEvent?.id, accountInfo?.id, message, Date()
        )

        EFApp.instance.daoSession.diagnosticEventDao.insert(de)
    }

    /**
     * Takes a baseColor and creates a shade of it with the given saturation and lightness (HSV value).
     * When the relative flags are set, the new values are multiplied with the base color's values and
     * kept between 0f and 1f; otherwise they replace them.
     */
    fun generateColorShade(
        baseColor: Int, newSaturation: Float = 0.1f, newLightness: Float = 1f, useRelativeSaturation: Boolean = false, useRelativeLightness: Boolean = false
    ): Int {
        val hsv = floatArrayOf(0f, 0f, 0f)
        Color.RGBToHSV(Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor), hsv)

        if (useRelativeSaturation) {
            // Relative mode multiplies and clamps, while absolute mode replaces. For example,
            // saturation 0.8 × 0.5 gives 0.4, and value 0.6 × 2 gives 1.2, which is clamped to
            // 1.0. Hue is always kept.
            hsv[1] = (hsv[1] * newSaturation).coerceIn(0f, 1f)
        } else {
            hsv[1] = newSaturation
        }

        if (useRelativeLightness) {
            hsv[2] = (hsv[2] * newLightness).coerceIn(0f, 1f)
        } else {
            hsv[2] = newLightness
        }

        return Color.HSVToColor(hsv)
    }

    /**
     * Receives a typical icon name and returns the drawable icon name. For custom-uploaded icons,
     * each '-' is replaced with a '_'. Other icons get "nav_" before them if it's missing, and if
     * [useDuotone] is true, "_duo" is appended
     */
    fun getIconName(icon: String?, useDuotone: Boolean): String? {
        if (icon === null) return null

        val fixedIconName: String
        // For example, "cus-my-icon" becomes "cus_my_icon", "home" becomes "nav_home", and
        // "nav_home" stays as is. Custom icons also get "_duo" when useDuotone is set.
        if (icon.startsWith("cus-")) {
            fixedIconName = icon.replace("-", "_")
        } else if (icon.startsWith("nav_")) {
            fixedIconName = icon
        } else {
            fixedIconName = "nav_" + icon
        }

        val resolvedIconName = if (useDuotone) {
            "${fixedIconName}_duo"
        } else {
            fixedIconName
        }

        return resolvedIconName
    }

    fun addEngagefullyNextShortcut(ctx: Activity, item: OrgMenuItemContainer, sortOrder: Int?, showToast: Boolean = true) {
        val menuItem = item.item
        // A container with no item returns silently, with no toast even when showToast is true.
        if (menuItem === null) return

        if (!supportedTenantNavMenuItem(menuItem.itemType, menuItem.href)) {
            Timber.e("Tried to create a shortcut for menu item ID ${menuItem.id} (type = ${menuItem.itemType}, href = ${menuItem.href}) but it doesn't appear to be a supported organization-level menu item type.")
            if (showToast) {
                toast(ctx, R.string.EngagefullyNextAddShortcutFailed)
            }

            return
        }

        // Check to see if this shortcut already exists
        val tenantNavMenuItemsShortcutDao = EFApp.instance.daoSession.tenantNavMenuItemShortcutDao
        // Duplicates are detected by tenant plus menu item ID. This runs after the type check and
        // before any sort order is computed.
        val numberOfDuplicateShortcuts = tenantNavMenuItemsShortcutDao
            .queryBuilder()
            .where(
                TenantNavMenuItemShortcutDao.Properties.TenantId.eq(menuItem.tenantId),
                TenantNavMenuItemShortcutDao.Properties.TenantNavMenuItemId.eq(menuItem.id)
            )
            .buildCount()
            .count()

        if (numberOfDuplicateShortcuts > 0) {
            Timber.d("A shortcut for this menu item already exists, not adding another")
            if (showToast) {
                toast(ctx, R.string.EngagefullyNextAddShortcutDuplicateDetected)
            }

            return
        }

        // Without a given sort order, get the highest known sort order for the tenant and
        // increment it for the new item
        val nextSortOrder: Int
        // A caller-supplied sortOrder is used as-is, even if another shortcut of the tenant
        // already has it.
        if (sortOrder !== null) {
            nextSortOrder = sortOrder
        } else {
            val nextSortOrderShortcut: TenantNavMenuItemShortcut? = tenantNavMenuItemsShortcutDao
                .queryBuilder()
                .where(
                    TenantNavMenuItemShortcutDao.Properties.TenantId.eq(menuItem.tenantId),
                    TenantNavMenuItemShortcutDao.Properties.SortOrder.isNotNull
                )
                .orderDesc(TenantNavMenuItemShortcutDao.Properties.SortOrder)
                .limit(1)
                .unique()

            // The new shortcut goes one above the highest existing order. Existing orders 1, 2 and
            // 5 give 6, and a tenant with no ordered shortcuts starts at 1.
            nextSortOrder = if (nextSortOrderShortcut?.sortOrder !== null) {
                // The next sort order will be one above the largest, placing the shortcut
                // at the end of the list
                nextSortOrderShortcut.sortOrder!! + 1
            } else {
                // There are no shortcuts for this tenant.
                1
            }
        }

        tenantNavMenuItemsShortcutDao.insertOrReplace(TenantNavMenuItemShortcut(menuItem.id, menuItem.tenantId, nextSortOrder))

        Timber.d("Shortcut created successfully")
        if (showToast) {
            toast(ctx, R.string.EngagefullyNextAddShortcutSuccess)
        }
    }

    /**
     * Returns the export flag to pass when registering a broadcast receiver.
     */
    fun generateReceiverFlags(exported: Boolean = true): Int {
        // TIRAMISU is API 33, where the platform constants exist. Older versions take the
        // ContextCompat equivalents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return if (exported) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED
        } else {
            return if (exported) ContextCompat.RECEIVER_EXPORTED else ContextCompat.RECEIVER_NOT_EXPORTED
        }
    }

    fun supportedTenantNavMenuItem(itemType: String?, href: String?): Boolean {
        if (itemType == null || itemType.isBlank() || href == null || href.isBlank()) {
            return false
        }

        return itemType == "feed" ||
                itemType == "html" ||
                itemType == "url" ||
                itemType == "list" ||
                (itemType == "stock" && (
                        href.startsWith("screen://about") ||
                                href.startsWith("screen://announcements") ||
                                href.startsWith("screen://community") ||
                                href.startsWith("screen://conversations") ||
                                href.startsWith("screen://events") ||
                                href.startsWith("screen://feed.info/") ||
                                href.startsWith("screen://help") ||
                                href.startsWith("screen://thrive")
                        ))
    }

    /**
     * Calculates the badge count of organization alerts. This will be the count of alerts that:
     * - don't have a role restriction OR are for at least one of the user's roles AND
     * - have not been seen AND
     * - are active
     */
    fun calculateOrgAlertsBadgeCount(org: Tenant, maxValue: Int = 99): Int {
        try {
            val userRoles = EFApp.instance.daoSession.userRoleDao.queryBuilder()
                .where(UserRoleDao.Properties.TenantId.eq(org.id))
                .list()

            val userRolesIds = userRoles.map { it.roleId }
            val tenantAlerts = EFApp.instance.daoSession.tenantAlertDao.queryBuilder()
                .where(
                    TenantAlertDao.Properties.TenantId.eq(org.id), TenantAlertDao.Properties.IsActive.isNotNull,
                    TenantAlertDao.Properties.IsActive.eq(true), TenantAlertDao.Properties.Seen.eq(false)
                )
                .list()

            // Only include items that have no access requirements or have a matching one
            var unseenTenantAlerts = 0
            if (tenantAlerts !== null) {
                for (tenantAlert in tenantAlerts) {
                    // A null or empty accessRequirements means no role restriction, so the alert
                    // counts. Text that is not a valid JSON array throws. The catch then makes the
                    // whole badge 0, not just skips that alert.
                    if (tenantAlert.accessRequirements !== null) {
                        val arr = JSONArray(tenantAlert.accessRequirements)
                        if (arr.length() > 0) {
                            var hasMatchingRole = false
                            for (i in 0..<arr.length()) {
                                if (userRolesIds.contains(optString(arr, i))) {
                                    // The user has at least one of the required roles
                                    hasMatchingRole = true
                                    break
                                }
                            }

                            // The alert is restricted to roles the user doesn't have, so skip it
                            if (!hasMatchingRole) continue
                        }
                    }

                    unseenTenantAlerts++
                }
            }

            // The count is capped, so 150 matching alerts shows as 99 with the default maxValue.
            return min(unseenTenantAlerts, maxValue)
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to update org alerts badge count")
            return 0
        }
    }

    /**
     * Calculates the badge count of organization events. This is the number of unique events of the
     * organization that have unseen active alerts or unread messages.
     */
    fun calculateOrgEventsBadgeCount(org: Tenant, maxValue: Int = 99): Int {
        try {
            val orgEventIds = HashSet<Long>()
            // A set is used so an event with both unseen alerts and unread messages counts once.
            // For example, 2 alerts and 5 unread messages in one event gives 1.
            val eventsWithNotifications = HashSet<Long>()
            val events = EFApp.instance.daoSession.eventDao.queryBuilder()
                .where(EventDao.Properties.TenantId.eq(org.id))
                .list()

            for (e in events) {
                orgEventIds.add(e.id)
            }

            val alerts = EFApp.instance.daoSession.alertDao.queryBuilder()
                .where(
                    AlertDao.Properties.EventId.`in`(orgEventIds), AlertDao.Properties.IsActive.isNotNull,
                    AlertDao.Properties.IsActive.eq(true), AlertDao.Properties.Seen.eq(false)
                )
                .list()

            for (alert in alerts) {
                eventsWithNotifications.add(alert.eventId)
            }

            val eventMessages = EFApp.instance.daoSession.messageDao.queryBuilder()
                .where(MessageDao.Properties.EventId.`in`(orgEventIds), MessageDao.Properties.IsRead.eq(false))
                .list()

            for (msg in eventMessages) {
                eventsWithNotifications.add(msg.eventId)
            }

            return min(eventsWithNotifications.size, maxValue)
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to update org events badge count")
            return 0
        }
    }

    /**
     * Calculates the badge count of direct messages. This is the number of the organization's
     * conversations with unread messages.
     */
    fun calculateOrgMessagesBadgeCount(org: Tenant, maxValue: Int = 99): Int {
        try {
            val tenantId = org.id
            val conversations = EFAccountManager.getConversationsForOrg(tenantId)
            // This counts conversations, not messages. Three conversations holding 10 unread
            // messages in total gives 3.
            return min(conversations.count { it.unreadMessageCount > 0 }, maxValue)
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to update org messages badge count")
            return 0
        }
    }

    fun updateWidgets(org: Tenant) {
        try {
            val widgets = EFApp.instance.daoSession.widgetDao.queryBuilder()
                .where(WidgetDao.Properties.TenantId.eq(org.id))
                .list()

            for (w in widgets) {
                // Widget IDs are stored as Long but are the Int IDs that AppWidgetManager uses.
                val appWidgetId: Int = w.id.toInt()

                // Get the width here, then let the RemoteViews creation handle the rest
                val appWidgetManager = AppWidgetManager.getInstance(EFApp.instance)
                val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
                // This is the widget's minimum width in dp. A missing option gives 0.
                val width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)

                val rv = DashboardWidgetProvider.buildRemoteViews(EFApp.instance, width, appWidgetId)
                appWidgetManager.updateAppWidget(appWidgetId, rv)
            }
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to update app widgets")
        }
    }

    fun generatePrivacyPolicyUrl(ctx: Context): String {
        val siteRoot = ctx.getString(R.string.PUBLIC_SITE_ROOT)
        return siteRoot + "/PrivacyPolicy?appId=" + ctx.packageName
    }

    /**
     * Parses the time zone into a ZoneId, and then gets the correct ZoneOffset based on when the
     * event is happening (falling back to the event start date if it is not ongoing)
     */
    fun getEventZoneOffset(timeZoneName: String, eventStart: Instant, eventEnd: Instant): ZoneOffset {
        val eventTimeZone = try {
            // An unrecognised zone name falls back to UTC, after logging, instead of throwing.
            ZoneId.of(timeZoneName)
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to parse  time zone to a Java ZoneId: $timeZoneName")
            ZoneId.of("UTC")
        }

        val now = Instant.now()
        // Both ends are inclusive, so an event counts as ongoing at its exact start and end
        // instants. A future or finished event uses its start. For example, a future winter event
        // in a zone with daylight saving gets the winter offset even while it is summer now.
        val effectiveDateTime: Instant = if (now.compareTo(eventStart) >= 0 && now.compareTo(eventEnd) <= 0) {
            // An ongoing event, so we use the current date/time
            now
        } else {
            // A non-ongoing event, including ones in the future or ones in the past, so just use the event start date/time
            eventStart
        }

        return eventTimeZone.rules.getOffset(effectiveDateTime) ?: ZoneOffset.UTC
    }

    /**
     * Given a base community URL string and an optional [path], this will normalize the URL's format. If
     * [includeProtocol] is false, the HTTP/S protocol will be removed.
     */
    fun buildHLCommunityUrl(str: String, path: String? = null, includeProtocol: Boolean): String {
        var safeUrl: String = str
        if (!includeProtocol) {
            safeUrl = safeUrl.replaceFirst(Regex("^http[s]*://"), "")
        }

        // Switch HTTP to HTTPS, and drop any trailing slash
        val normalizedUrl = safeUrl.replaceFirst("http://", "https://").trimEnd('/')
        return if (path.isNullOrBlank()) normalizedUrl else "$normalizedUrl/$path"
    }

    /**
     * Returns the color at [percent] of the way from [colorA] to [colorB].
     */
    fun getColorFromGradient(colorA: ComposeColor, colorB: ComposeColor, percent: Float): ComposeColor {
        return ComposeColor(
            red = pointBetweenColors(colorA.red, colorB.red, percent),
            green = pointBetweenColors(colorA.green, colorB.green, percent),
            blue = pointBetweenColors(colorA.blue, colorB.blue, percent),
            alpha = pointBetweenColors(colorA.alpha, colorB.alpha, percent),
        )
    }

    /**
     * Linear interpolation between [from] and [to] at [percent].
     */
    private fun pointBetweenColors(from: Float, to: Float, percent: Float): Float {
        // A percent of 0 gives from and 1 gives to. For example, from 0.2 to 0.6 at 0.25 gives
        // 0.3.
        return from + percent * (to - from)
    }

    /**
     * Hashes a string via the specified algorithm.
     */
    fun hashString(type: String, input: String): ByteArray {
        // input is encoded as UTF-8. An unknown algorithm name throws. The raw digest is returned,
        // 32 bytes for "SHA-256".
        return MessageDigest.getInstance(type).digest(input.toByteArray())
    }

    /**
     * Reads a stream into a [String] using the given encoding. Returns an empty string if reading fails.
     */
    @Throws(IOException::class)
    fun readStream(inputStream: InputStream, encoding: String): String {
        try {
            val bytes = readByteStream(inputStream)
            // Both read errors and an unknown encoding name are caught, so callers get an empty
            // string and never an exception, despite @Throws.
            return String(bytes, charset = Charset.forName(encoding))
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to read byte stream for the specified charset")
            return ""
        }
    }

    /**
     * Copies all the contents of the given [inputStream] into a [ByteArray].
     */
    @Throws(IOException::class)
    fun readByteStream(inputStream: InputStream): ByteArray {
        // This reads until end of stream and does not close it, so closing stays with the caller.
        // Read errors propagate.
        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var length = inputStream.read(buffer)
        while (length != -1) {
            outputStream.write(buffer, 0, length)
            length = inputStream.read(buffer)
        }
        return outputStream.toByteArray()
    }

}
