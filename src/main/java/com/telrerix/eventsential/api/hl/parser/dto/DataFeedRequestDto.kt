/*
 * Turns a data-feed request into JSON text. serializeToJSON builds a single JSONObject and adds
 * each top-level key only when its value is non-null. It nests a Filter object read field by field
 * from DataFeedFilterDto. Key names are fixed PascalCase strings, and the fields are private, so
 * this method is the only way the values leave the object.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DataFeedRequestDto(
        private val searchTerm: String? = null,
        private val filter: DataFeedFilterDto? = null,
        private val sortBy: String? = null,
        private val sortOrder: String? = null,
        private val numberToReturn: Int? = null,
        private val direction: String? = null,
        private val marker: String? = null) {

    @Throws(JSONException::class)
    fun serializeToJSON(): String {
        val json = JSONObject()
        searchTerm?.let { json.put("SearchTerm", it) }

        // A non-null filter always yields a Filter key, even when every field is null. For
        // example, a filter built from Builder defaults gives
        // {"ExcludeAttachments":false,"ExcludeBulkUploaded":false}.
        if (filter != null) {
            val filterJSON = JSONObject()
            if (filter.myCommunitiesOnly != null) {
                filterJSON.put("MyCommunitiesOnly", filter.myCommunitiesOnly)
            }
            if (filter.communityKeys != null) {
                // Null lists are omitted, but an empty list is written as an empty array. The null
                // check smart-casts the val, so forEach needs no safe call.
                filterJSON.put("CommunityKeys", JSONArray().apply {
                    filter.communityKeys.forEach {
                        put(it)
                    }
                })
            }
            if (filter.itemTypes != null) {
                filterJSON.put("ItemTypes", JSONArray().apply {
                    filter.itemTypes.forEach {
                        put(it)
                    }
                })
            }
            if (filter.excludeAttachments != null) {
                filterJSON.put("ExcludeAttachments", filter.excludeAttachments)
            }
            if (filter.excludeBulkUploaded != null) {
                filterJSON.put("ExcludeBulkUploaded", filter.excludeBulkUploaded)
            }
            if (filter.userTags != null) {
                filterJSON.put("UserTags", JSONArray().apply {
                    filter.userTags.forEach {
                        put(it)
                    }
                })
            }
            if (filter.adminTags != null) {
                filterJSON.put("AdminTags", JSONArray().apply {
                    filter.adminTags.forEach {
                        put(it)
                    }
                })
            }
            if (filter.atMentions != null) {
                filterJSON.put("AtMentions", JSONArray().apply {
                    filter.atMentions.forEach {
                        put(it)
                    }
                })
            }
            if (filter.libraryKey != null) {
                filterJSON.put("LibraryKey", filter.libraryKey)
            }
            json.put("Filter", filterJSON)
        }
        sortBy?.let { json.put("SortBy", it) }
        sortOrder?.let { json.put("SortOrder", it) }
        // numberToReturn is written as a JSON number, while the other top-level values are
        // strings.
        numberToReturn?.let { json.put("NumberToReturn", it) }
        direction?.let { json.put("Direction", it) }
        marker?.let { json.put("Marker", it) }

        // Produces compact JSON with no indentation.
        return json.toString()
    }
}
