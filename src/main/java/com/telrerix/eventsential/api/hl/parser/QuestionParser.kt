/*
 * Reads one question JSON object from an android.util.JsonReader into a QuestionDto.
 * readJsonStream walks the object's keys in stream order and matches each name without regard to
 * case. It pushes each value into a QuestionDto.Builder and hands nested objects to the contact,
 * community, attachment and tag parsers on the same reader. Null values and timestamps that fail
 * to parse leave their builder setter uncalled, and unknown keys are skipped. build() runs only
 * after endObject succeeds.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.QuestionDto
import java.io.IOException
import java.time.Instant
import timber.log.Timber

class QuestionParser: HLApiParser<QuestionDto?> {
  override val description: String = "Higher Logic question"

  @Throws(IOException::class)
  override fun readJsonStream(reader: JsonReader): QuestionDto {
    // A fresh builder per call means keys absent from the JSON are never set; a key that appears
    // twice calls its setter again with the later value.
    val builder = QuestionDto.Builder()

    // The reader must sit at the start of an object; JsonReader throws IllegalStateException
    // otherwise, for example when the question itself is a JSON null.
    reader.beginObject()
    while (reader.hasNext()) {
      val key: String? = reader.nextName()
      // Nulls are consumed before the key is matched, so a null under any key, known or unknown,
      // sets nothing and logs nothing.
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull() // skip null value
        continue
      }

      // Matching ignores case, so "questionKey" and "QUESTIONKEY" both land here; key is nullable,
      // and Kotlin's equals extension accepts a null receiver.
      if (key.equals("QuestionKey", ignoreCase = true)) {
        builder.setQuestionKey(reader.nextString())
      } else if (key.equals("Title", ignoreCase = true)) {
        builder.setTitle(reader.nextString())
      } else if (key.equals("HasBestAnswer", ignoreCase = true)) {
        builder.setHasBestAnswer(reader.nextBoolean())
      } else if (key.equals("HasReplied", ignoreCase = true)) {
        builder.setHasReplied(reader.nextBoolean())
      } else if (key.equals("BestAnswerOn", ignoreCase = true)) {
        // Instant.parse expects ISO-8601 instant text; on failure the error is logged and
        // swallowed, so BestAnswerOn stays unset and the loop moves on to the next key.
        try {
          val instant: Instant = Instant.parse(reader.nextString())
          builder.setBestAnswerOn(instant)
        } catch (e: Exception) {
          Timber.e(e, "Error attempting to parse BestAnswerOn")
        }
      } else if (key.equals("IsThreadClosed", ignoreCase = true)) {
        builder.setIsThreadClosed(reader.nextBoolean())
      } else if (key.equals("ThreadClosedOn", ignoreCase = true)) {
        try {
          val instant: Instant = Instant.parse(reader.nextString())
          builder.setThreadClosedOn(instant)
        } catch (e: Exception) {
          Timber.e(e, "Error attempting to parse ThreadClosedOn")
        }
      } else if (key.equals("ThreadClosedBy", ignoreCase = true)) {
        // The nested parser reads from this same reader, so it must consume the whole
        // ThreadClosedBy value for the next nextName() to line up.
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
        // nextInt throws NumberFormatException on values that are not whole numbers within Int
        // range, such as 2.5 or 3000000000, and nothing here catches it.
        builder.setRecommendationCount(reader.nextInt())
      } else if (key.equals("HasRecommended", ignoreCase = true)) {
        builder.setHasRecommended(reader.nextBoolean())
      } else if (key.equals("Tags", ignoreCase = true)) {
        builder.setTags(TagsParser().readJsonStream(reader))
      } else if (key.equals("UserPermissions", ignoreCase = true)) {
        // Permissions arrive as a flat array of strings and keep their order; an empty array still
        // sets an empty list, while a null element makes nextString throw.
        val strs: MutableList<String> = ArrayList<String>()

        reader.beginArray()
        while (reader.hasNext()) {
          strs.add(reader.nextString())
        }
        reader.endArray()
        builder.setUserPermissions(strs)
      } else {
        // skipValue consumes the whole value, including any nested object or array, so the loop
        // resumes cleanly at the next key.
        Timber.w("Unrecognized key '$key' in question; skipping")
        reader.skipValue() // skip value of unrecognized key
      }
    }
    // endObject consumes the closing brace and leaves the reader just past this question, ready
    // for an enclosing array loop such as QuestionsParser's.
    reader.endObject()

    return builder.build()
  }
}
