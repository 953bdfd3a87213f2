/*
 * Reads one document JSON object into a DocumentDto, dispatching each recognized name to a setter
 * on DocumentDto.Builder. Nested values go to dedicated parsers that share the same JsonReader:
 * ContactConciseParser for contacts, and CommentsParser, PaginatedCommentsParser,
 * DocumentAttachmentsParser, RelatedLinksParser and TagsParser for their sections. Two arrays, the
 * recommending contacts and the permission strings, are gathered into lists inline before being
 * handed to the builder. Nulls and unknown keys are passed over, and failed timestamps are logged
 * and dropped.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.ContactConciseDto
import com.telrerix.eventsential.api.hl.parser.dto.DocumentDto
import java.time.Instant
import timber.log.Timber

class DocumentParser : HLApiParser<DocumentDto> {

    override val description = "Higher Logic document"

    /**
     * The reader must start on the document's opening brace and is left just past its closing
     * brace, which lets DocumentsParser call this once per array element on the same reader.
     */
    override fun readJsonStream(reader: JsonReader): DocumentDto {
        val builder = DocumentDto.Builder()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()

            // Consuming the null first means no setter runs for it and no typed read meets a null
            // token, which would throw.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }

            if (name.equals("DocumentKey", ignoreCase = true)) {
                builder.setDocumentKey(reader.nextString())
            } else if (name.equals("DocumentTitle", ignoreCase = true)) {
                builder.setDocumentTitle(reader.nextString())
            } else if (name.equals("Description", ignoreCase = true)) {
                builder.setDescription(reader.nextString())
            } else if (name.equals("CreatedByContact", ignoreCase = true)) {
                // The contact object is read in place by ContactConciseParser. That parser must
                // consume exactly this value so the next nextName call lands on the following key.
                builder.setCreatedByContact(ContactConciseParser().readJsonStream(reader))
            } else if (name.equals("CreatedOn", ignoreCase = true)) {
                try {
                    // If parsing fails, the string has already been consumed, so the loop
                    // continues normally. CreatedOn is logged and left unset.
                    builder.setCreatedOn(Instant.parse(reader.nextString()))
                } catch(ex: Exception) {
                    Timber.e(ex, "Error attempting to parse CreatedOn")
                }
            } else if (name.equals("LibraryKey", ignoreCase = true)) {
                builder.setLibraryKey(reader.nextString())
            } else if (name.equals("LegacyDocumentKey", ignoreCase = true)) {
                builder.setLegacyDocumentKey(reader.nextString())
            } else if (name.equals("SerializedData", ignoreCase = true)) {
                builder.setSerializedData(reader.nextString())
            } else if (name.equals("LibraryName", ignoreCase = true)) {
                builder.setLibraryName(reader.nextString())
            } else if (name.equals("LibraryFolderName", ignoreCase = true)) {
                builder.setLibraryFolderName(reader.nextString())
            } else if (name.equals("CommunityName", ignoreCase = true)) {
                builder.setCommunityName(reader.nextString())
            } else if (name.equals("CommunityKey", ignoreCase = true)) {
                builder.setCommunityKey(reader.nextString())
            } else if (name.equals("CommentCount", ignoreCase = true)) {
                builder.setCommentCount(reader.nextInt())
            } else if (name.equals("ViewCount", ignoreCase = true)) {
                builder.setViewCount(reader.nextInt())
            } else if (name.equals("DownloadCount", ignoreCase = true)) {
                builder.setDownloadCount(reader.nextInt())
            } else if (name.equals("RatingCount", ignoreCase = true)) {
                builder.setRatingCount(reader.nextInt())
            } else if (name.equals("Comments", ignoreCase = true)) {
                builder.setComments(CommentsParser().readJsonStream(reader))
            } else if (name.equals("PaginatedComments", ignoreCase = true)) {
                // Comments and PaginatedComments are separate keys with separate parsers, so a
                // response carrying both fills both builder fields independently.
                builder.setPaginatedComments(PaginatedCommentsParser().readJsonStream(reader))
            } else if (name.equals("Attachments", ignoreCase = true)) {
                builder.setAttachments(DocumentAttachmentsParser().readJsonStream(reader))
            } else if (name.equals("RelatedLinks", ignoreCase = true)) {
                builder.setRelatedLinks(RelatedLinksParser().readJsonStream(reader))
            } else if (name.equals("AttachmentCount", ignoreCase = true)) {
                builder.setAttachmentCount(reader.nextInt())
            } else if (name.equals("LinkToLibraryDocument", ignoreCase = true)) {
                builder.setLinkToLibraryDocument(reader.nextString())
            } else if (name.equals("ContactsWhoRecommend", ignoreCase = true)) {
                // An empty array yields an empty list passed to the setter, whereas a null value
                // never reaches this branch and leaves the field unset.
                val contactsWhoRecommend = mutableListOf<ContactConciseDto>()
                reader.beginArray()
                while (reader.hasNext()) {
                    // A new ContactConciseParser is created for every element. Each call consumes
                    // one contact object and leaves the reader at the next element or at the
                    // array's end.
                    contactsWhoRecommend.add(ContactConciseParser().readJsonStream(reader))
                }
                reader.endArray()
                builder.setContactsWhoRecommend(contactsWhoRecommend)
            } else if (name.equals("AuthenticatedUserRecommends", ignoreCase = true)) {
                builder.setAuthenticatedUserRecommends(reader.nextBoolean())
            } else if (name.equals("AuthenticatedUserFavorite", ignoreCase = true)) {
                builder.setAuthenticatedUserFavorite(reader.nextBoolean())
            } else if (name.equals("UserPermissions", ignoreCase = true)) {
                val userPermissions = mutableListOf<String>()
                reader.beginArray()
                while (reader.hasNext()) {
                    // Android's nextString also returns a number in its string form, so an element
                    // such as 5 is stored as "5". A nested object or array element would throw.
                    userPermissions.add(reader.nextString())
                }
                reader.endArray()
                builder.setUserPermissions(userPermissions)
            } else if (name.equals("IsFollowing", ignoreCase = true)) {
                builder.setIsFollowing(reader.nextBoolean())
            } else if (name.equals("Tags", ignoreCase = true)) {
                builder.setTags(TagsParser().readJsonStream(reader))
            } else if (name.equals("Message", ignoreCase = true)) {
                // Message and ErrorCode are consumed silently, so they do not trigger the
                // unrecognized-key warning.
                reader.skipValue()
            } else if (name.equals("ErrorCode", ignoreCase = true)) {
                reader.skipValue()
            } else {
                // Key not recognized. Let's skip the value.
                Timber.w("Unrecognized key '$name' in document; skipping")
                // skipValue reads past a whole nested structure, keeping the reader aligned for
                // the next name.
                reader.skipValue()
            }
        }
        reader.endObject()
        // Only fields whose setters were reached carry parsed values. Absent, null or unparseable
        // fields keep the builder's defaults.
        return builder.build()
    }

}
