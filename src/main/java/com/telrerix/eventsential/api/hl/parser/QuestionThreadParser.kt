/*
 * Reads one question-thread JSON object into a QuestionThreadDto with the same key-by-key loop as
 * QuestionParser. It adds two thread-only keys: AnswerCount, and AnswerContainer, which
 * PaginatedAnswersParser reads. Each key is matched without regard to case and its value is set on
 * a QuestionThreadDto.Builder. Nested contacts, community, attachments and tags go to their own
 * parsers on the shared reader. Nulls and bad timestamps leave fields unset, unknown keys are
 * skipped with a warning, and the builder is built once endObject succeeds.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.QuestionThreadDto
import java.io.IOException
import java.time.Instant
import timber.log.Timber

class QuestionThreadParser: HLApiParser<QuestionThreadDto?> {
  override val description: String = "Higher Logic question thread"

  @Throws(IOException::class)
  override fun readJsonStream(reader: JsonReader): QuestionThreadDto {
    // One builder per call; fields never named in the JSON keep the builder's defaults, and a
    // repeated key calls its setter again with the later value.
    val builder = QuestionThreadDto.Builder()

    reader.beginObject()
    while (reader.hasNext()) {
      val key: String? = reader.nextName()
      // Checking for null before dispatch drops null values silently, without reaching the
      // unknown-key warning.
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull() // skip null value
        continue
      }

      // nextInt accepts 7 or "7" but throws NumberFormatException on 7.5, and that exception
      // escapes this method.
      if (key.equals("AnswerCount", ignoreCase = true)) {
        builder.setAnswerCount(reader.nextInt())
      } else if (key.equals("AnswerContainer", ignoreCase = true)) {
        // PaginatedAnswersParser continues from the current position and must leave the reader
        // just past the AnswerContainer value for the loop to stay in step.
        builder.setAnswerContainer(PaginatedAnswersParser().readJsonStream(reader))
      } else if (key.equals("QuestionKey", ignoreCase = true)) {
        builder.setQuestionKey(reader.nextString())
      } else if (key.equals("Title", ignoreCase = true)) {
        builder.setTitle(reader.nextString())
      } else if (key.equals("HasBestAnswer", ignoreCase = true)) {
        builder.setHasBestAnswer(reader.nextBoolean())
      } else if (key.equals("HasReplied", ignoreCase = true)) {
        builder.setHasReplied(reader.nextBoolean())
      } else if (key.equals("BestAnswerOn", ignoreCase = true)) {
        try {
          val instant: Instant = Instant.parse(reader.nextString())
          builder.setBestAnswerOn(instant)
        } catch (e: Exception) {
          Timber.e(e, "Error attempting to parse BestAnswerOn")
        }
      } else if (key.equals("IsThreadClosed", ignoreCase = true)) {
        builder.setIsThreadClosed(reader.nextBoolean())
      } else if (key.equals("ThreadClosedOn", ignoreCase = true)) {
        // Every timestamp key follows this pattern: nextString consumes the value, and if
        // Instant.parse then fails the error is logged and ThreadClosedOn stays unset.
        try {
          val instant: Instant = Instant.parse(reader.nextString())
          builder.setThreadClosedOn(instant)
        } catch (e: Exception) {
          Timber.e(e, "Error attempting to parse ThreadClosedOn")
        }
      } else if (key.equals("ThreadClosedBy", ignoreCase = true)) {
        // ThreadClosedBy, Author, Creator and EditedBy are all read by a new ContactConciseParser
        // on the shared reader.
        builder.setThreadClosedBy(ContactConciseParser().readJsonStream(reader))
      } else if (key.equals("IsFollowing", ignoreCase = true)) {
        builder.setIsFollowing(reader.nextBoolean())
      } else if (key.equals("Content", ignoreCase = true)) {
        builder.setContent(reader.nextString())
      } else if (key.equals("PublishedOn", ignoreCase = true)) {
        try {
          val instant: Instant = Instant.parse(reader.nextString())
          builder.setPublishedOn(instant)
        } catch (e: Exception) {
          Timber.e(e, "Error attempting to parse PublishedOn")
        }
      } else if (key.equals("Community", ignoreCase = true)) {
        builder.setCommunity(CommunityParser().readJsonStream(reader))
      } else if (key.equals("Author", ignoreCase = true)) {
        builder.setAuthor(ContactConciseParser().readJsonStream(reader))
      } else if (key.equals("Attachments", ignoreCase = true)) {
        builder.setAttachments(DocumentAttachmentsParser().readJsonStream(reader))
      } else if (key.equals("IsAnonymous", ignoreCase = true)) {
        builder.setIsAnonymous(reader.nextBoolean())
      } else if (key.equals("Creator", ignoreCase = true)) {
        builder.setCreator(ContactConciseParser().readJsonStream(reader))
      } else if (key.equals("EditedOn", ignoreCase = true)) {
        try {
          val instant: Instant = Instant.parse(reader.nextString())
          builder.setEditedOn(instant)
        } catch (e: Exception) {
          Timber.e(e, "Error attempting to parse EditedOn")
        }
      } else if (key.equals("EditedBy", ignoreCase = true)) {
        builder.setEditedBy(ContactConciseParser().readJsonStream(reader))
      } else if (key.equals("IsModerated", ignoreCase = true)) {
        builder.setIsModerated(reader.nextBoolean())
      } else if (key.equals("RecommendationCount", ignoreCase = true)) {
        builder.setRecommendationCount(reader.nextInt())
      } else if (key.equals("HasRecommended", ignoreCase = true)) {
        builder.setHasRecommended(reader.nextBoolean())
      } else if (key.equals("Tags", ignoreCase = true)) {
        builder.setTags(TagsParser().readJsonStream(reader))
      } else if (key.equals("UserPermissions", ignoreCase = true)) {
        // UserPermissions must be an array of strings; the list keeps their order, and an empty
        // array still sets an empty list.
        val strs: MutableList<String> = ArrayList<String>()

        reader.beginArray()
        while (reader.hasNext()) {
          strs.add(reader.nextString())
        }
        reader.endArray()
        builder.setUserPermissions(strs)
      } else {
        Timber.w("Unrecognized key '$key' in question thread; skipping")
        reader.skipValue() // skip value of unrecognized key
      }
    }
    // Consumes the closing brace so that a caller iterating over an array finds the reader at the
    // next element.
    reader.endObject()

    return builder.build()
  }
}
