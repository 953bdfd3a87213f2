/*
 * Parses a streamed JSON array of feed items into a DataFeedResultsDto, reading each item object
 * key by key into a DataFeedItemDto.Builder. readJsonStream walks the outer array and passes each
 * element to readItem. readItem hands nested values to readContributor, readParentContainer,
 * readTags and readAttachmentsContainer, and readAttachmentsContainer in turn calls
 * readAttachments. All of these share one JsonReader, and each must leave it just past the value
 * it was given, so every nested reader opens and closes its own object or array. At every level,
 * keys match case-insensitively, JSON nulls are consumed and ignored, and unknown keys are logged
 * and skipped.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken

import com.telrerix.eventsential.api.hl.parser.dto.AttachmentDto
import com.telrerix.eventsential.api.hl.parser.dto.AttachmentsContainerDto
import com.telrerix.eventsential.api.hl.parser.dto.ContributorDto
import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.api.hl.parser.dto.DataFeedResultsDto
import com.telrerix.eventsential.api.hl.parser.dto.ParentContainerDto
import com.telrerix.eventsential.api.hl.parser.dto.TagDto
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull

import java.time.Instant

import timber.log.Timber

/**
 * Holds no state between calls; the JsonReader passed down through the methods is the only shared
 * state.
 */
class DataFeedParser : HLApiParser<DataFeedResultsDto> {

    override val description: String
        get() = "Higher Logic data feed"

    /**
     * Expects the reader on a top-level array. An empty array gives a result with an empty list,
     * and a non-array token makes beginArray throw to the caller.
     */
    override fun readJsonStream(reader: JsonReader): DataFeedResultsDto {
        val results = mutableListOf<DataFeedItemDto>()

        reader.beginArray()
        while (reader.hasNext()) {
            results.add(readItem(reader))
        }
        reader.endArray()

        return DataFeedResultsDto(results)
    }

    /**
     * Called with the reader on an item's opening brace, and returns after consuming the closing
     * brace. A field is never set on the builder if its key is absent, its value is null, or its
     * date fails to parse, so the built value comes from the Builder's own default. A repeated key
     * calls its setter again, so the last occurrence wins.
     */
    private fun readItem(reader: JsonReader): DataFeedItemDto {
        val itemBuilder = DataFeedItemDto.Builder()

        reader.beginObject()
        while (reader.hasNext()) {
            val itemKey = reader.nextName()

            // This check must run before dispatch because nextString, nextBoolean and nextInt
            // throw on a NULL token. Consuming the null with nextNull keeps the reader on the next
            // name.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }

            when {
                // equals with ignoreCase true means "itemkey" and "ITEMKEY" both match here, as
                // they do for every key below.
                itemKey.equals("ItemKey", true) -> itemBuilder.setItemKey(reader.nextString())

                itemKey.equals("Title", true) -> itemBuilder.setTitle(reader.nextString())

                itemKey.equals("Body", true) -> itemBuilder.setBody(reader.nextString())

                itemKey.equals("FeaturedImageUrl", true) -> itemBuilder.setFeaturedImageUrl(reader.nextString())

                // The nested reader consumes the whole object, braces included, so the loop
                // resumes with the reader on the next name.
                itemKey.equals("Contributor", true) ->
                        itemBuilder.setContributor(this@DataFeedParser.readContributor(reader))

                itemKey.equals("ParentContainer", true) ->
                        itemBuilder.setParentContainer(this@DataFeedParser.readParentContainer(reader))

                itemKey.equals("ActionText", true) -> itemBuilder.setActionText(reader.nextString())

                itemKey.equals("CreateDate", true) -> {
                    // nextString runs before Instant.parse, so when the text is not an ISO-8601
                    // instant the value is already consumed and the loop continues in step. The
                    // date stays unset and only a log entry records the failure.
                    try {
                        itemBuilder.setCreateDate(Instant.parse(reader.nextString()))
                    } catch (e: Exception) {
                        Timber.e(e, "Error attempting to parse CreateDate")
                    }
                }

                itemKey.equals("PublishedDate", true) -> {
                    // Uses the same consume-then-parse handling as CreateDate.
                    try {
                        itemBuilder.setPublishedDate(Instant.parse(reader.nextString()))
                    } catch (e: Exception) {
                        Timber.e(e, "Error attempting to parse PublishedDate")
                    }
                }

                itemKey.equals("PublicationStatus", true) -> itemBuilder.setPublicationStatus(reader.nextString())

                itemKey.equals("Date01", true) -> {
                    try {
                        // Uses the same consume-then-parse handling as CreateDate.
                        itemBuilder.setDate01(Instant.parse(reader.nextString()))
                    } catch (e: Exception) {
                        Timber.e(e, "Error attempting to parse Date01")
                    }
                }

                itemKey.equals("Date02", true) -> {
                    try {
                        // Uses the same consume-then-parse handling as CreateDate.
                        itemBuilder.setDate02(Instant.parse(reader.nextString()))
                    } catch (e: Exception) {
                        Timber.e(e, "Error attempting to parse Date02")
                    }
                }

                // nextBoolean accepts only a JSON true/false token. Any other token throws outside
                // a try block, which aborts the whole feed parse.
                itemKey.equals("HasRecommended", true) -> itemBuilder.setHasRecommended(reader.nextBoolean())

                itemKey.equals("HasReplied", true) -> itemBuilder.setHasReplied(reader.nextBoolean())

                itemKey.equals("Bool01", true) -> itemBuilder.setBool01(reader.nextBoolean())
                itemKey.equals("Bool02", true) -> itemBuilder.setBool02(reader.nextBoolean())

                itemKey.equals("ItemType", true) -> itemBuilder.setItemType(reader.nextString())

                itemKey.equals("LinkToViewItem", true) -> itemBuilder.setLinkToViewItem(reader.nextString())

                itemKey.equals("Tags", true) -> {
                    // readTags can return an empty list when the array is empty or every entry
                    // lacks a usable Tag.
                    itemBuilder.setTags(this@DataFeedParser.readTags(reader))
                }

                // Android's JsonReader.nextInt also accepts a numeric string such as "12". It
                // throws NumberFormatException for a value like 1.5 that does not fit an int
                // exactly.
                itemKey.equals("RecommendationCount", true) -> itemBuilder.setRecommendationCount(reader.nextInt())

                itemKey.equals("AttachmentsContainer", true) ->
                        itemBuilder.setAttachmentsContainer(this@DataFeedParser.readAttachmentsContainer(reader))

                itemKey.equals("ResponseCount", true) -> itemBuilder.setResponseCount(reader.nextInt())

                itemKey.equals("Text01", true) -> itemBuilder.setText01(reader.nextString())
                itemKey.equals("Text02", true) -> itemBuilder.setText02(reader.nextString())
                itemKey.equals("Text03", true) -> itemBuilder.setText03(reader.nextString())
                itemKey.equals("Text04", true) -> itemBuilder.setText04(reader.nextString())

                itemKey.equals("ThreadKey", true) -> itemBuilder.setThreadKey(reader.nextString())

                itemKey.equals("Marker", true) -> itemBuilder.setMarker(reader.nextString())

                else -> {
                    Timber.w("Unrecognized key '$itemKey' in data feed item; skipping")
                    // skipValue discards the entire value, including any nested object or array,
                    // so extra fields from the server do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return itemBuilder.build()
    }

    /**
     * Collects six optional strings. Each stays null when its key is missing or null in the JSON,
     * so an empty object {} yields a ContributorDto of all nulls.
     */
    private fun readContributor(reader: JsonReader): ContributorDto {
        var contactKey: String? = null
        var pictureUrl: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var displayName: String? = null
        var viewUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            val contributorKey = reader.nextName()

            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }

            when {
                // nextString also returns a numeric token as its text, so a ContactKey of 42 is
                // stored as "42".
                contributorKey.equals("ContactKey", true) -> contactKey = reader.nextString()

                contributorKey.equals("PictureUrl", true) -> pictureUrl = reader.nextString()

                contributorKey.equals("FirstName", true) -> firstName = reader.nextString()

                contributorKey.equals("LastName", true) -> lastName = reader.nextString()

                contributorKey.equals("DisplayName", true) -> displayName = reader.nextString()

                contributorKey.equals("ViewUrl", true) -> viewUrl = reader.nextString()

                else -> {
                    Timber.w("Unrecognized key '$contributorKey' in data feed item contributor; skipping")
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ContributorDto(contactKey, pictureUrl, firstName, lastName, displayName, viewUrl)
    }

    /**
     * Follows the same pattern as readContributor with three optional strings, each null unless
     * its key carries a non-null value.
     */
    private fun readParentContainer(reader: JsonReader): ParentContainerDto {
        var containerKey: String? = null
        var containerName: String? = null
        var containerType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            val containerKeyName = reader.nextName()

            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }

            when {
                containerKeyName.equals("ContainerKey", true) -> containerKey = reader.nextString()

                containerKeyName.equals("ContainerName", true) -> containerName = reader.nextString()

                containerKeyName.equals("ContainerType", true) -> containerType = reader.nextString()

                else -> {
                    Timber.w("Unrecognized key '$containerKeyName' in data feed item parent container; skipping")
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ParentContainerDto(containerKey, containerName, containerType)
    }

    /**
     * Expects an array of tag objects and returns the usable tags in array order.
     */
    private fun readTags(reader: JsonReader): List<TagDto> {
        val tags = mutableListOf<TagDto>()

        reader.beginArray()
        while (reader.hasNext()) {
            // These are declared inside the loop so a tag without a TagType gets null rather than
            // the previous tag's type.
            var tag: String? = null
            var tagType: String? = null

            reader.beginObject()
            while (reader.hasNext()) {
                val tagKey = reader.nextName()

                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    continue
                }

                when {
                    tagKey.equals("Tag", true) -> tag = reader.nextString()

                    tagKey.equals("TagType", true) -> tagType = reader.nextString()

                    else -> {
                        Timber.w("Unrecognized key '$tagKey' in data feed item tags; skipping")
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()

            // An entry is dropped when tag.isNullOrBlankOrStrNull() is true. For example,
            // [{"Tag":"A"},{"Tag":null,"TagType":"T"}] yields one TagDto. TagType is not checked
            // and may be null.
            if (!tag.isNullOrBlankOrStrNull()) {
                tags.add(TagDto(tag!!, tagType))
            }
        }
        reader.endArray()

        return tags
    }

    private fun readAttachmentsContainer(reader: JsonReader): AttachmentsContainerDto {
        var documentKey: String? = null
        // Starts as an empty list, so a container with no Attachments key, or with Attachments set
        // to null, still gets a non-null empty list.
        var attachments: List<AttachmentDto> = mutableListOf()

        reader.beginObject()
        while (reader.hasNext()) {
            val containerKey = reader.nextName()

            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }

            when {
                containerKey.equals("DocumentKey", true) -> documentKey = reader.nextString()

                // A repeated Attachments key replaces the earlier list instead of adding to it.
                containerKey.equals("Attachments", true) -> attachments = readAttachments(reader)

                else -> {
                    Timber.w("Unrecognized key '$containerKey' in data feed item attachments container; skipping")
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return AttachmentsContainerDto(documentKey, attachments)
    }

    /**
     * Unlike readTags, this keeps every element, even one whose fields are all missing or null. An
     * array of three objects always gives three AttachmentDto entries in array order.
     */
    private fun readAttachments(reader: JsonReader): List<AttachmentDto> {
        val attachments = mutableListOf<AttachmentDto>()

        reader.beginArray()
        while (reader.hasNext()) {
            // These are reset for each element so no attribute carries over from the previous
            // attachment.
            var key: String? = null
            var name: String? = null
            var url: String? = null
            var mimeType: String? = null

            reader.beginObject()
            while (reader.hasNext()) {
                val attributeKey = reader.nextName()

                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    continue
                }

                when {
                    attributeKey.equals("AttachmentKey", true) -> key = reader.nextString()

                    attributeKey.equals("AttachmentName", true) -> name = reader.nextString()

                    attributeKey.equals("AttachmentUrl", true) -> url = reader.nextString()

                    attributeKey.equals("MimeType", true) -> mimeType = reader.nextString()

                    else -> {
                        Timber.w("Unrecognized key '$attributeKey' in data feed item attachments; skipping")
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()

            // Added without any check, so an AttachmentDto may hold null in any of its four
            // fields.
            attachments.add(AttachmentDto(key, name, url, mimeType))
        }
        reader.endArray()

        return attachments
    }

}
