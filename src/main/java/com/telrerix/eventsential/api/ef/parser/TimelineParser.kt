/*
 * Reads one page of timeline posts and gathers every person named in it into one poster set, one
 * profile per user id. readJsonStream owns a LinkedHashMap of profiles keyed by user id and passes
 * it to readPost for each post. readPost reads the post's own fields and collects comments
 * (through readComment) and likers (through readPerson) into lists for that post. Once the post
 * object is closed, readPost sets the post id and event id on them and merges the new profiles
 * into the shared map. readComment adds its posters to the same list that readPost owns. The map's
 * values become dto.posters only after the whole stream is read.
 */
package com.telrerix.eventsential.api.ef.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.ef.parser.dto.TimelinePostDto
import com.telrerix.eventsential.api.ef.parser.dto.TimelinePostSetDto
import com.telrerix.eventsential.greendao.SocialProfile
import com.telrerix.eventsential.greendao.TimelineComment
import com.telrerix.eventsential.greendao.TimelineLike
import com.telrerix.eventsential.greendao.TimelinePost
import com.telrerix.eventsential.util.Tools
import java.io.IOException
import java.util.Date
import timber.log.Timber

/**
 * Reads GET /Timeline/Updates|Older/{eventId}. Expects `{"posts": [post], "pollingURL",
 * "nextPageURL"}`, a post being the dashboard's timeline post: `{"id", "eventID", "poster": person,
 * "content", "photoURL", "eventItemID", "eventItemType", "eventItemName", "postedOn", "timestamp",
 * "latestContentOn", "commentsCount", "likesCount", "likedByUser", "isRemoved", "comments": [{"id",
 * "postID", "posterID", "content", "postedOn", "isRemoved", "poster": person}], "likers": [person]}`
 * with person = `{"userID", "eventID", "emailHash", "givenName", "familyName", "title",
 * "organization", "pictureURL", "messagingOption"}`. Keys match case-insensitively; JSON nulls and
 * unknown keys are skipped.
 */
class TimelineParser : SimpleApiParser<TimelinePostSetDto> {

    override fun getDescription(): String = "social timeline"

    @Throws(IOException::class)
    override fun readJsonStream(reader: JsonReader): TimelinePostSetDto {
        val dto = TimelinePostSetDto()
        // One profile per user id; the first one seen wins, as on the dashboard.
        val profiles = LinkedHashMap<String, SocialProfile>()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            // A null "posts" is consumed here and leaves dto.posts as constructed, whereas
            // "posts": [] sets an empty list.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("posts", ignoreCase = true)) {
                val posts = ArrayList<TimelinePostDto>()
                reader.beginArray()
                while (reader.hasNext()) {
                    // Every post writes into the same profiles map. A user already met in an
                    // earlier post keeps that earlier profile when seen again later in the page.
                    posts.add(readPost(reader, profiles))
                }
                reader.endArray()
                dto.posts = posts
            } else if (name.equals("pollingURL", ignoreCase = true)) {
                dto.pollingUrl = reader.nextString()
            } else if (name.equals("nextPageURL", ignoreCase = true)) {
                dto.nextPageUrl = reader.nextString()
            } else {
                Timber.w("Unrecognized key '$name' in timeline; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()
        // values is a live view of the LinkedHashMap in insertion order, so posters come out in
        // the order their users were first met, post by post.
        dto.posters = profiles.values
        return dto
    }

    /**
     * The post id and event id are applied to comments, likes and profiles after the whole post
     * is read, so key order does not matter.
     */
    @Throws(IOException::class)
    private fun readPost(reader: JsonReader, profiles: MutableMap<String, SocialProfile>): TimelinePostDto {
        val post = TimelinePost()
        // The response carries no reported flag, so each parsed post starts unreported.
        post.hasBeenReportedByUser = false
        val comments = ArrayList<TimelineComment>()
        val likes = ArrayList<TimelineLike>()
        // Holds the poster, the comment posters and the likers of this post alone. They reach the
        // shared map only after the post is fully read.
        val postProfiles = ArrayList<SocialProfile>()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("id", ignoreCase = true)) {
                post.id = reader.nextString()
            } else if (name.equals("eventID", ignoreCase = true)) {
                post.eventId = reader.nextLong()
            } else if (name.equals("poster", ignoreCase = true)) {
                val poster = readPerson(reader)
                // The post's author id comes only from the "poster" block; a post without one
                // keeps TimelinePost's default userId.
                post.userId = poster.userId
                postProfiles.add(poster)
            } else if (name.equals("content", ignoreCase = true)) {
                post.content = reader.nextString()
            } else if (name.equals("photoURL", ignoreCase = true)) {
                post.photoUrl = reader.nextString()
            } else if (name.equals("eventItemID", ignoreCase = true)) {
                post.eventItemId = reader.nextLong()
            } else if (name.equals("eventItemType", ignoreCase = true)) {
                post.eventItemType = reader.nextString()
            } else if (name.equals("eventItemName", ignoreCase = true)) {
                post.eventItemName = reader.nextString()
            } else if (name.equals("postedOn", ignoreCase = true)) {
                post.postedOn = Tools.parseDateString(reader.nextString())
            } else if (name.equals("timestamp", ignoreCase = true)) {
                post.timestamp = reader.nextLong()
            } else if (name.equals("latestContentOn", ignoreCase = true)) {
                post.latestContentOn = Tools.parseDateString(reader.nextString())
            } else if (name.equals("commentsCount", ignoreCase = true)) {
                post.commentsCount = reader.nextInt()
            } else if (name.equals("likesCount", ignoreCase = true)) {
                post.likesCount = reader.nextInt()
            } else if (name.equals("likedByUser", ignoreCase = true)) {
                post.likedByUser = reader.nextBoolean()
            } else if (name.equals("isRemoved", ignoreCase = true)) {
                post.isRemoved = reader.nextBoolean()
            } else if (name.equals("comments", ignoreCase = true)) {
                reader.beginArray()
                while (reader.hasNext()) {
                    // readComment appends each comment's poster to postProfiles, so those people
                    // are merged together with the post's other people below.
                    comments.add(readComment(reader, postProfiles))
                }
                reader.endArray()
            } else if (name.equals("likers", ignoreCase = true)) {
                reader.beginArray()
                while (reader.hasNext()) {
                    val liker = readPerson(reader)
                    likes.add(TimelineLike(null, null, liker.userId))
                    postProfiles.add(liker)
                }
                reader.endArray()
            } else {
                Timber.w("Unrecognized key '$name' in timeline post; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()

        // A comment's own "postID" is kept, and only comments lacking one get this post's id.
        // Likes never carry their own post id, so every like gets it.
        comments.forEach { if (it.timelinePostId == null) it.timelinePostId = post.id }
        likes.forEach { it.timelinePostId = post.id }
        for (profile in postProfiles) {
            // An "eventID" inside the person block takes precedence; otherwise the profile takes
            // the post's event id.
            if (profile.eventId == null) profile.eventId = post.eventId
            val userId = profile.userId
            // Blank or missing user ids are never added, and an id already in the map keeps its
            // first profile. For example, if user U is the poster of post 1 and a liker in post 2,
            // the profile from post 1 stays.
            if (!userId.isNullOrBlank() && !profiles.containsKey(userId)) {
                profiles[userId] = profile
            }
        }

        val dto = TimelinePostDto(post)
        dto.comments = comments
        dto.likes = likes
        return dto
    }

    /**
     * A comment's author comes from "posterID", or from its "poster" block when that is absent.
     */
    @Throws(IOException::class)
    private fun readComment(reader: JsonReader, postProfiles: MutableList<SocialProfile>): TimelineComment {
        val comment = TimelineComment()
        // Comments also start unreported, since no reported flag is read for them.
        comment.hasBeenReportedByUser = false
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("id", ignoreCase = true)) {
                comment.id = reader.nextString()
            } else if (name.equals("postID", ignoreCase = true)) {
                comment.timelinePostId = reader.nextString()
            } else if (name.equals("posterID", ignoreCase = true)) {
                comment.userId = reader.nextString()
            } else if (name.equals("content", ignoreCase = true)) {
                comment.content = reader.nextString()
            } else if (name.equals("postedOn", ignoreCase = true)) {
                comment.postedOn = Tools.parseDateString(reader.nextString())
            } else if (name.equals("isRemoved", ignoreCase = true)) {
                comment.isRemoved = reader.nextBoolean()
            } else if (name.equals("poster", ignoreCase = true)) {
                val poster = readPerson(reader)
                // "posterID" wins in either key order. If "poster" comes first, its userID fills
                // userId and a later "posterID" overwrites it. If "posterID" comes first, this
                // null check keeps it.
                if (comment.userId == null) comment.userId = poster.userId
                // The poster's profile is recorded even when "posterID" already supplied the
                // author id.
                postProfiles.add(poster)
            } else {
                Timber.w("Unrecognized key '$name' in timeline comment; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()
        return comment
    }

    /**
     * Builds the same SocialProfile as Tools.parseProfile: id and userId from "userID", type
     * "Profile", active, not modified, updated now.
     */
    @Throws(IOException::class)
    private fun readPerson(reader: JsonReader): SocialProfile {
        val profile = SocialProfile()
        // These defaults are set before reading. Of them, only messagingOption can be changed by
        // the JSON, and it stays false when the key is absent or null.
        profile.type = "Profile"
        profile.messagingOption = false
        profile.isModified = false
        profile.isActive = true
        // updatedOn is the time of parsing, not a value from the server.
        profile.updatedOn = Date()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("userID", ignoreCase = true)) {
                profile.userId = reader.nextString()
                // id always mirrors userId; a repeated "userID" key resets both together.
                profile.id = profile.userId
            } else if (name.equals("eventID", ignoreCase = true)) {
                profile.eventId = reader.nextLong()
            } else if (name.equals("emailHash", ignoreCase = true)) {
                profile.emailHash = reader.nextString()
            } else if (name.equals("givenName", ignoreCase = true)) {
                profile.givenName = reader.nextString()
            } else if (name.equals("familyName", ignoreCase = true)) {
                profile.familyName = reader.nextString()
            } else if (name.equals("title", ignoreCase = true)) {
                profile.title = reader.nextString()
            } else if (name.equals("organization", ignoreCase = true)) {
                profile.organization = reader.nextString()
            } else if (name.equals("pictureURL", ignoreCase = true)) {
                profile.pictureUrl = reader.nextString()
            } else if (name.equals("messagingOption", ignoreCase = true)) {
                profile.messagingOption = reader.nextBoolean()
            } else {
                Timber.w("Unrecognized key '$name' in timeline person; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()
        return profile
    }
}
