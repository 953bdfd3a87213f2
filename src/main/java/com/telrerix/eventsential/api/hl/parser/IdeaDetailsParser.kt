/*
 * Builds an IdeaDetailsDto from one idea object by feeding each recognized key to an
 * IdeaDetailsDto.Builder. Nested values go to IdeaStatusParser, IdeaCategoriesParser,
 * ContactConciseParser and IdeaAttachmentsParser, each of which reads its whole value from the
 * same reader. Keys are matched case-insensitively and tested in order, and unknown keys are
 * logged and skipped. IdeaListParser calls this once per array element.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.IdeaDetailsDto
import timber.log.Timber
import java.time.Instant

/**
 * Responsible for parsing out a Higher Logic idea details.
 */
class IdeaDetailsParser: HLApiParser<IdeaDetailsDto> {

    override val description: String = "Higher Logic idea details"

    override fun readJsonStream(reader: JsonReader): IdeaDetailsDto {
        val builder = IdeaDetailsDto.Builder()
        reader.beginObject()
        while(reader.hasNext()) {
            val name = reader.nextName()
            // Nulls are consumed before the key is tested, so no setter is called for them and the
            // builder keeps whatever it already holds for that field.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("IdeationKey", ignoreCase = true)) {
                builder.setIdeationKey(reader.nextString())
            } else if (name.equals("Title", ignoreCase = true)) {
                builder.setTitle(reader.nextString())
            } else if (name.equals("Description", ignoreCase = true)) {
                builder.setDescription(reader.nextString())
            } else if (name.equals("LinkToViewIdea", ignoreCase = true)) {
                builder.setLinkToViewIdea(reader.nextString())
            } else if (name.equals("Status", ignoreCase = true)) {
                // The nested parser must read the entire Status object through its closing brace,
                // so that this loop resumes at the next key.
                builder.setStatus(IdeaStatusParser().readJsonStream(reader))
            } else if (name.equals("Categories", ignoreCase = true)) {
                builder.setCategories(IdeaCategoriesParser().readJsonStream(reader))
            } else if (name.equals("TotalUpvotes", ignoreCase = true)) {
                // nextInt also parses a numeric string, but a value such as 3.5 throws, which
                // aborts the whole idea rather than just this field.
                builder.setTotalUpvotes(reader.nextInt())
            } else if (name.equals("TotalDownvotes", ignoreCase = true)) {
                builder.setTotalDownvotes(reader.nextInt())
            } else if (name.equals("HasOfficialComment", ignoreCase = true)) {
                builder.setHasOfficialComment(reader.nextBoolean())
            } else if (name.equals("Author", ignoreCase = true)) {
                builder.setAuthor(ContactConciseParser().readJsonStream(reader))
            } else if (name.equals("IsAnonymous", ignoreCase = true)) {
                builder.setIsAnonymous(reader.nextBoolean())
            } else if (name.equals("CreatedOn", ignoreCase = true)) {
                // nextString runs before Instant.parse, so a malformed date such as 2021-05-04
                // 12:00 has already been consumed when the parse throws. The error is logged,
                // CreatedOn stays unset and reading continues at the next key.
                try {
                    builder.setCreatedOn(Instant.parse(reader.nextString()))
                } catch(e: Exception) {
                    Timber.e(e, "Error attempting to parse CreatedOn")
                }
            } else if (name.equals("UpdatedOn", ignoreCase = true)) {
                try {
                    builder.setUpdatedOn(Instant.parse(reader.nextString()))
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse UpdatedOn")
                }
            } else if (name.equals("AttachmentURLs", ignoreCase = true)) {
                // The attachments parser must consume the full AttachmentURLs value to keep the
                // reader aligned.
                builder.setAttachmentUrls(IdeaAttachmentsParser().readJsonStream(reader))
            } else {
                Timber.w("Unrecognized key '$name' in idea details; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()

        // build runs only after the closing brace has been consumed.
        return builder.build()
    }
}
