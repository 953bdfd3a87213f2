/*
 * Reads one blog object into a BlogDto through its builder, matching keys case-insensitively and
 * calling the matching setter. Author, Community, Comments, RelatedLinks and ContactsWhoRecommend
 * are read by other parsers on the same reader, so each must leave the reader just past its value.
 * Nulls are consumed and leave their fields unset, and unknown keys are logged and skipped.
 * Timestamps that cannot be parsed are logged without failing the whole blog.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.BlogDto
import java.time.Instant
import timber.log.Timber

class BlogParser : HLApiParser<BlogDto> {

    override val description = "Higher Logic blog"

    override fun readJsonStream(reader: JsonReader): BlogDto {
        return with(BlogDto.Builder()) {
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Handling null before the when means no branch has to deal with a JSON null
                // itself.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    continue
                }
                when {
                    name.equals("Author", true) -> setAuthor(ContactConciseParser().readJsonStream(reader))
                    name.equals("BlogKey", true) -> setBlogKey(reader.nextString())
                    name.equals("Community", true) -> setCommunity(CommunityParser().readJsonStream(reader))
                    name.equals("CreatedOn", true) -> {
                        try {
                            // Instant.parse needs a zone suffix. A local timestamp without one
                            // throws and is logged, and CreatedOn stays unset while parsing
                            // continues.
                            setCreatedOn(Instant.parse(reader.nextString()))
                        } catch (e: Exception) {
                            Timber.e(e, "Error attempting to parse CreatedOn")
                        }
                    }
                    name.equals("BlogText", true) -> setBlogText(reader.nextString())
                    name.equals("IsPublished", true) -> setIsPublished(reader.nextBoolean())
                    name.equals("LinkToReadBlog", true) -> setLinkToReadBlog(reader.nextString())
                    name.equals("PublishedOn", true) -> {
                        try {
                            setPublishedOn(Instant.parse(reader.nextString()))
                        } catch (e: Exception) {
                            Timber.e(e, "Error attempting to parse PublishedOn")
                        }
                    }
                    name.equals("BlogTitle", true) -> setBlogTitle(reader.nextString())
                    name.equals("UpdatedOn", true) -> {
                        try {
                            setUpdatedOn(Instant.parse(reader.nextString()))
                        } catch (e: Exception) {
                            Timber.e(e, "Error attempting to parse UpdatedOn")
                        }
                    }
                    name.equals("ViewPermission", true) -> setViewPermission(reader.nextString())
                    name.equals("CommentPermission", true) -> setCommentPermission(reader.nextString())
                    // ViewCount is read with nextInt, so 12.0 becomes 12, but 12.5 throws
                    // NumberFormatException out of this method.
                    name.equals("ViewCount", true) -> setViewCount(reader.nextInt())
                    name.equals("CommentCount", true) -> setCommentCount(reader.nextInt())
                    name.equals("Comments", true) -> setComments(CommentsParser().readJsonStream(reader))
                    name.equals("RelatedLinks", true) -> setRelatedLinks(RelatedLinksParser().readJsonStream(reader))
                    // ContactsWhoRecommend is a list, so it goes to ContactConciseListParser
                    // rather than to the single-contact parser used for Author.
                    name.equals("ContactsWhoRecommend", true) -> setContactsWhoRecommend(ContactConciseListParser().readJsonStream(reader))
                    name.equals("AuthenticatedUserRecommends", true) -> setAuthenticatedUserRecommends(reader.nextBoolean())
                    name.equals("AuthenticatedUserFavorite", true) -> setAuthenticatedUserFavorite(reader.nextBoolean())
                    else -> {
                        Timber.w("Unrecognized key '$name' in blog; skipping")
                        // skipValue consumes nested objects and arrays whole, which keeps the loop
                        // on key boundaries.
                        reader.skipValue()
                    }
                }
            }
            // endObject must run before build, so that a caller such as BlogsParser finds the
            // reader just past this blog.
            reader.endObject()
            build()
        }
    }
}
