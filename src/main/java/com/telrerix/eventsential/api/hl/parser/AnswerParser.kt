/*
 * Reads one answer object into an AnswerDto, sending each key case-insensitively to a builder
 * setter. Nested Community, Author, Creator, EditedBy, Attachments and Tags values are read by
 * their own parsers on the same reader. Each of those parsers must leave the reader just past its
 * value. Nulls are consumed and leave their fields unset, unknown keys are logged and skipped, and
 * bad timestamps are logged without stopping the read. The reader must be positioned at the start
 * of the object, or beginObject throws.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.AnswerDto
import java.time.Instant
import timber.log.Timber

class AnswerParser : HLApiParser<AnswerDto> {

    override val description = "Higher Logic answer"

    override fun readJsonStream(reader: JsonReader): AnswerDto {
        return with (AnswerDto.Builder()) {
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Consuming the null here means a null Author or Creator never reaches
                // ContactConciseParser, and its setter is simply not called.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    continue
                }
                when {
                    name.equals("AnswerKey", true) -> setAnswerKey(reader.nextString())
                    name.equals("ParentKey", true) -> setParentKey(reader.nextString())
                    name.equals("IsBestAnswer", true) -> setIsBestAnswer(reader.nextBoolean())
                    name.equals("BestAnswerOn", true) -> {
                        try {
                            // A BestAnswerOn that Instant.parse rejects is logged and left unset.
                            // The rest of the answer still parses, because nextString has already
                            // consumed the value.
                            setBestAnswerOn(Instant.parse(reader.nextString()))
                        } catch (e: Exception) {
                            Timber.e(e, "Error attempting to parse BestAnswerOn")
                        }
                    }
                    name.equals("Content", true) -> setContent(reader.nextString())
                    name.equals("PublishedOn", true) -> {
                        try {
                            setPublishedOn(Instant.parse(reader.nextString()))
                        } catch (e: Exception) {
                            Timber.e(e, "Error attempting to parse PublishedOn")
                        }
                    }
                    name.equals("Community", true) -> setCommunity(CommunityParser().readJsonStream(reader))
                    // Author, Creator and EditedBy each get a fresh ContactConciseParser, which
                    // must leave the shared reader just past its value.
                    name.equals("Author", true) -> setAuthor(ContactConciseParser().readJsonStream(reader))
                    name.equals("Attachments", true) -> setAttachments(DocumentAttachmentsParser().readJsonStream(reader))
                    name.equals("IsAnonymous", true) -> setIsAnonymous(reader.nextBoolean())
                    name.equals("Creator", true) -> setCreator(ContactConciseParser().readJsonStream(reader))
                    name.equals("EditedOn", true) -> {
                        try {
                            setEditedOn(Instant.parse(reader.nextString()))
                        } catch (e: Exception) {
                            Timber.e(e, "Error attempting to parse EditedOn")
                        }
                    }
                    name.equals("EditedBy", true) -> setEditedBy(ContactConciseParser().readJsonStream(reader))
                    name.equals("IsModerated", true) -> setIsModerated(reader.nextBoolean())
                    // nextInt also accepts a numeric string or a whole-valued double: 3.0 gives 3.
                    // A value of 3.5 throws NumberFormatException, which is not caught here.
                    name.equals("RecommendationCount", true) -> setRecommendationCount(reader.nextInt())
                    name.equals("HasRecommended", true) -> setHasRecommended(reader.nextBoolean())
                    name.equals("Tags", true) -> setTags(TagsParser().readJsonStream(reader))
                    name.equals("UserPermissions", true) -> {
                        val userPermissions = mutableListOf<String>()
                        reader.beginArray()
                        while (reader.hasNext()) {
                            userPermissions.add(reader.nextString())
                        }
                        reader.endArray()
                        setUserPermissions(userPermissions)
                    }
                    else -> {
                        Timber.w("Unrecognized key '$name' in answer; skipping")
                        // skipValue drops the value together with any nesting, so parsing resumes
                        // at the next key.
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            build()
        }
    }
}
