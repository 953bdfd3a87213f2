/*
 * Turns one discussion-post JSON object from a JsonReader into a DiscussionPostDto by walking its
 * keys in stream order and feeding each recognised value to a DiscussionPostDto.Builder. Keys
 * match without regard to case. Null values are consumed and never reach the builder. Unrecognised
 * keys are logged and skipped, so a well-formed object is read through to its closing brace.
 * Nested values go to ContactConciseParser, TagsParser and DocumentAttachmentsParser, which read
 * from the same reader and must consume exactly their own value before control returns here.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.ContactConciseDto
import com.telrerix.eventsential.api.hl.parser.dto.DiscussionPostDto
import com.telrerix.eventsential.api.hl.parser.dto.MessageStatus
import java.time.Instant
import timber.log.Timber

class DiscussionPostParser: HLApiParser<DiscussionPostDto> {

	override val description: String get() {
		return "Higher Logic discussion post"
	}

	/**
	 * The reader must sit on the post's opening brace, and on return it sits just past the closing
	 * brace, which lets DiscussionPostsParser call this once per array element with one shared
	 * reader.
	 */
	override fun readJsonStream(reader: JsonReader): DiscussionPostDto {
		val builder = DiscussionPostDto.Builder()

		reader.beginObject()

		var key: String
		while (reader.hasNext()) {
			key = reader.nextName()
			// The null check runs before any key is matched, so a null under any key, known or
			// not, is consumed without calling a setter or logging a warning.
			if (reader.peek() == JsonToken.NULL) {
				reader.nextNull()

//Author
			} else if (key.equals("Author", true)) {
				builder.setAuthor(
					ContactConciseParser().readJsonStream(reader))

//Body
			} else if (key.equals("Body", true)) {
				builder.setBody(reader.nextString())

//BodyWithoutMarkup
			} else if (key.equals("BodyWithoutMarkup", true)) {
				builder.setBodyWithoutMarkup(reader.nextString())

//BodyWithoutOriginalMessage
			} else if (key.equals("BodyWithoutOriginalMessage", true)) {
				builder.setBodyWithoutOriginalMessage(reader.nextString())

//ContactKey
			} else if (key.equals("ContactKey", true)) {
				builder.setContactKey(reader.nextString())

//DatePosted
			} else if (key.equals("DatePosted", true)) {
				// nextString is evaluated before Instant.parse, so a badly formatted date is
				// already consumed when parse throws; the error is logged, DatePosted is not set
				// and the loop moves on to the next key.
				try {
					builder.setDatePosted(
						Instant.parse(reader.nextString()))
				} catch (e: Exception) {
					Timber.e(e, "Error attempting to parse DatePosted")
				}

//LinkToDiscussion
			} else if (key.equals("LinkToDiscussion", true)) {
				builder.setLinkToDiscussion(reader.nextString())

//LinkToMessageInContext
			} else if (key.equals("LinkToMessageInContext", true)) {
				builder.setLinkToMessageInContext(reader.nextString())

//DiscussionName
			} else if (key.equals("DiscussionName", true)) {
				builder.setDiscussionName(reader.nextString())

//EmailAddress
			} else if (key.equals("EmailAddress", true)) {
				builder.setEmailAddress(reader.nextString())

//LinkToMessage
			} else if (key.equals("LinkToMessage", true)) {
				builder.setLinkToMessage(reader.nextString())

//DiscussionPostKey
			} else if (key.equals("DiscussionPostKey", true)) {
				builder.setDiscussionPostKey(reader.nextString())

//ParentDiscussionPostKey
			} else if (key.equals("ParentDiscussionPostKey", true)) {
				builder.setParentDiscussionPostKey(reader.nextString())

//DiscussionThreadKey
			} else if (key.equals("DiscussionThreadKey", true)) {
				builder.setDiscussionThreadKey(reader.nextString())

//CommunityName
			} else if (key.equals("CommunityName", true)) {
				builder.setCommunityName(reader.nextString())

//CommunityKey
			} else if (key.equals("CommunityKey", true)) {
				builder.setCommunityKey(reader.nextString())

//DiscussionKey
			} else if (key.equals("DiscussionKey", true)) {
				builder.setDiscussionKey(reader.nextString())

//MessageStatus
			} else if (key.equals("MessageStatus", true)) {
				builder.setMessageStatus(reader.nextString())

//ModerationType
			} else if (key.equals("ModerationType", true)) {
				builder.setModerationType(reader.nextString())

			} else if (key.equals("DiscussionPostId", true)) {
				builder.setDiscussionPostId(reader.nextString())

//Pinned
			} else if (key.equals("Pinned", true)) {
				builder.setPinned(reader.nextBoolean())

//Status
			} else if (key.equals("Status", true)) {
				try {
					// The numeric code is looked up by each MessageStatus entry's value field;
					// apply returns the matched entry, so the elvis branch logs only when no entry
					// has that value, and Status is then left unset.
					val value = reader.nextInt()
					MessageStatus
						.entries
						.firstOrNull { it.value == value }
						?.apply { builder.setStatus(this) }
						?: Timber.e("Failed to parse $value to MessageStatus enum value")
				} catch (e: Exception) {
					Timber.e(e, "Error attempting to parse Status")
				}

//Subject
			} else if (key.equals("Subject", true)) {
				builder.setSubject(reader.nextString())

//Tags
			} else if (key.equals("Tags", true)) {
				builder.setTags(
					TagsParser().readJsonStream(reader))

//HasRecommended
			} else if (key.equals("HasRecommended", true)) {
				builder.setHasRecommended(reader.nextBoolean())

//RecommendationCount
			} else if (key.equals("RecommendationCount", true)) {
				builder.setRecommendationCount(reader.nextInt())

//HasReplied
			} else if (key.equals("HasReplied", true)) {
				builder.setHasReplied(reader.nextBoolean())

//ReplyCount
			} else if (key.equals("ReplyCount", true)) {
				builder.setReplyCount(reader.nextInt())

//Attachments
			} else if (key.equals("Attachments", true)) {
				builder.setAttachments(
					DocumentAttachmentsParser().readJsonStream(reader))

//ContactsWhoRecommend
			} else if (key.equals("ContactsWhoRecommend", true)) {
				// Each element is a contact object read by a fresh ContactConciseParser; an empty
				// array still sets an empty list rather than leaving the field unset.
				val contacts = ArrayList<ContactConciseDto>()
				reader.beginArray()
				while (reader.hasNext()) {
					contacts.add(
						ContactConciseParser().readJsonStream(reader))
				}
				reader.endArray()
				builder.setContactsWhoRecommend(contacts)

//IsAnswer
			} else if (key.equals("IsAnswer", true)) {
				builder.setIsAnswer(reader.nextBoolean())

//UserPermissions
			} else if (key.equals("UserPermissions", true)) {
				val permissions = ArrayList<String>()
				reader.beginArray()
				while (reader.hasNext()) {
					permissions.add(reader.nextString())
				}
				reader.endArray()
				builder.setUserPermissions(permissions)

			} else {
				// skipValue discards the whole value, including any nested object or array, so the
				// loop resumes at the next key.
				Timber.w("Unrecognized key '$key' in discussion post; skipping")
				reader.skipValue()
			}
		}

		reader.endObject()

		return builder.build()
	}
}
