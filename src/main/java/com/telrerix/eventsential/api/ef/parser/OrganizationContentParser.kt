/*
 * Reads one page of organization content for a given tenant. readContent walks the page object and
 * hands the "items" array to readItems, which builds one CustomListItem per element. readItems
 * calls readJoinedStrings to flatten each string-array field into one "|"-separated string. The
 * tenantId and previewCode come from the caller, not from the JSON. Both go into the page DTO, and
 * tenantId is also set on every item before its keys are read. The entry point is readContent,
 * which takes these values ahead of the reader.
 */
package com.telrerix.eventsential.api.ef.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.ef.parser.dto.OrganizationContentSetDto
import com.telrerix.eventsential.greendao.CustomListItem
import com.telrerix.eventsential.util.Tools
import java.io.IOException
import timber.log.Timber

/**
 * Reads one page of GET /Organizations/content/{orgId}. Expects an object: `{"items": [{"id",
 * "itemGUID", "listDefinitionID", "eventID", "sortOrder", "itemType", "name", "subtitle",
 * "aboutContent", "startTime", "endTime", "timeZoneName", "location", "email", "phone", "url",
 * "custom1", "custom2", "impressionImageURL", "detailImageURL", "logoURL", "contentURL", "actionURL",
 * "actionLabel", "lockedItemInstructions", "visibility", "accessRequirements" / "relatedItemIDs" /
 * "tags" (string arrays, stored "|"-joined), "lastUpdated", "version", "isActive", "isFeatured",
 * "isGateway"}], "version", "nextPageURL"}`. Items get the caller's tenantId. Keys match
 * case-insensitively; JSON nulls and unknown keys are skipped.
 */
class OrganizationContentParser : EFApiParser<OrganizationContentSetDto> {

    override fun getDescription(): String = "organization content"

    @Throws(IOException::class)
    fun readContent(tenantId: Long, previewCode: String?, reader: JsonReader): OrganizationContentSetDto {
        val dto = OrganizationContentSetDto(tenantId, previewCode)
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            // A null "items" leaves dto.items as the constructor set it, which differs from the
            // empty list that "items": [] gives.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("items", ignoreCase = true)) {
                dto.items = readItems(reader, tenantId)
            } else if (name.equals("version", ignoreCase = true)) {
                // This is the page-level "version"; each item's own "version" key is matched
                // separately inside readItems.
                dto.version = reader.nextString()
            } else if (name.equals("nextPageURL", ignoreCase = true)) {
                dto.nextPageUrl = reader.nextString()
            } else {
                Timber.w("Unrecognized key '$name' in organization content; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()
        return dto
    }

    @Throws(IOException::class)
    private fun readItems(reader: JsonReader, tenantId: Long): List<CustomListItem> {
        val items = ArrayList<CustomListItem>()
        reader.beginArray()
        while (reader.hasNext()) {
            val item = CustomListItem()
            // tenantId is set before the keys are read, and the item keys include no tenant field,
            // so nothing in the JSON can override it.
            item.tenantId = tenantId
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                } else if (name.equals("id", ignoreCase = true)) {
                    // "id" is read as a number, while "itemGUID" and "listDefinitionID" stay text.
                    // nextLong still accepts a quoted number such as "12".
                    item.id = reader.nextLong()
                } else if (name.equals("itemGUID", ignoreCase = true)) {
                    item.itemGuid = reader.nextString()
                } else if (name.equals("listDefinitionID", ignoreCase = true)) {
                    item.listDefinitionId = reader.nextString()
                } else if (name.equals("eventID", ignoreCase = true)) {
                    item.eventId = reader.nextLong()
                } else if (name.equals("sortOrder", ignoreCase = true)) {
                    // nextInt throws NumberFormatException for a fraction such as 1.5 or a value
                    // outside the int range, and that fails the whole page.
                    item.sortOrder = reader.nextInt()
                } else if (name.equals("itemType", ignoreCase = true)) {
                    item.itemType = reader.nextString()
                } else if (name.equals("name", ignoreCase = true)) {
                    item.name = reader.nextString()
                } else if (name.equals("subtitle", ignoreCase = true)) {
                    item.subtitle = reader.nextString()
                } else if (name.equals("aboutContent", ignoreCase = true)) {
                    item.aboutContent = reader.nextString()
                } else if (name.equals("startTime", ignoreCase = true)) {
                    // Only the date text is parsed here; timeZoneName is stored on its own and is
                    // not applied to these dates.
                    item.startTime = Tools.parseDateString(reader.nextString())
                } else if (name.equals("endTime", ignoreCase = true)) {
                    item.endTime = Tools.parseDateString(reader.nextString())
                } else if (name.equals("timeZoneName", ignoreCase = true)) {
                    item.timeZoneName = reader.nextString()
                } else if (name.equals("location", ignoreCase = true)) {
                    item.location = reader.nextString()
                } else if (name.equals("email", ignoreCase = true)) {
                    item.email = reader.nextString()
                } else if (name.equals("phone", ignoreCase = true)) {
                    item.phone = reader.nextString()
                } else if (name.equals("url", ignoreCase = true)) {
                    item.url = reader.nextString()
                } else if (name.equals("custom1", ignoreCase = true)) {
                    item.custom1 = reader.nextString()
                } else if (name.equals("custom2", ignoreCase = true)) {
                    item.custom2 = reader.nextString()
                } else if (name.equals("impressionImageURL", ignoreCase = true)) {
                    item.impressionImageUrl = reader.nextString()
                } else if (name.equals("detailImageURL", ignoreCase = true)) {
                    item.detailImageUrl = reader.nextString()
                } else if (name.equals("logoURL", ignoreCase = true)) {
                    item.logoUrl = reader.nextString()
                } else if (name.equals("contentURL", ignoreCase = true)) {
                    item.contentUrl = reader.nextString()
                } else if (name.equals("actionURL", ignoreCase = true)) {
                    item.actionUrl = reader.nextString()
                } else if (name.equals("actionLabel", ignoreCase = true)) {
                    item.actionLabel = reader.nextString()
                } else if (name.equals("lockedItemInstructions", ignoreCase = true)) {
                    item.lockedItemInstructions = reader.nextString()
                } else if (name.equals("visibility", ignoreCase = true)) {
                    item.visibility = reader.nextString()
                } else if (name.equals("accessRequirements", ignoreCase = true)) {
                    // Each of these three arrays is flattened into one string. For example ["a",
                    // "b"] is stored as "a|b".
                    item.accessRequirements = readJoinedStrings(reader)
                } else if (name.equals("relatedItemIDs", ignoreCase = true)) {
                    item.relatedItemIds = readJoinedStrings(reader)
                } else if (name.equals("tags", ignoreCase = true)) {
                    item.tags = readJoinedStrings(reader)
                } else if (name.equals("lastUpdated", ignoreCase = true)) {
                    item.lastUpdated = Tools.parseDateString(reader.nextString())
                } else if (name.equals("version", ignoreCase = true)) {
                    item.version = reader.nextString()
                } else if (name.equals("isActive", ignoreCase = true)) {
                    item.isActive = reader.nextBoolean()
                } else if (name.equals("isFeatured", ignoreCase = true)) {
                    item.isFeatured = reader.nextBoolean()
                } else if (name.equals("isGateway", ignoreCase = true)) {
                    item.isGateway = reader.nextBoolean()
                } else {
                    Timber.w("Unrecognized key '$name' in organization content item; skipping")
                    // An unknown key's value is skipped whole, even when it is a nested array or
                    // object.
                    reader.skipValue()
                }
            }
            // endObject must run before the item is added, so that the outer hasNext sees the next
            // element or the end of the array.
            reader.endObject()
            items.add(item)
        }
        reader.endArray()
        return items
    }

    /**
     * Joins an array of strings (or numbers) with "|", skipping null and empty elements, as
     * Tools.serializeJSONArray does; an empty array gives "".
     */
    @Throws(IOException::class)
    private fun readJoinedStrings(reader: JsonReader): String {
        val values = ArrayList<String>()
        reader.beginArray()
        while (reader.hasNext()) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else {
                // Trace for ["a", null, "", 7]: the null is dropped by the check above, the "" is
                // dropped below, and nextString returns 7 as "7", which gives "a|7". A nested
                // array or object element makes nextString throw IllegalStateException.
                val value = reader.nextString()
                if (value.isNotEmpty()) values.add(value)
            }
        }
        reader.endArray()
        // joinToString puts no separator at either end, so a single value is stored unchanged.
        return values.joinToString("|")
    }
}
