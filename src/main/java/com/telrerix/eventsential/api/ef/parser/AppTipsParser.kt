/*
 * Turns the help-article reply into a list of AppTipCategory objects, each holding its Tip list,
 * streaming the JSON once through a JsonReader. readJsonStream walks the category array and hands
 * each "tips" array to readTips, which consumes exactly that array. Both lists follow the JSON
 * order, and nothing is filtered out.
 */
package com.telrerix.eventsential.api.ef.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.model.AppTipCategory
import java.io.IOException
import timber.log.Timber

/**
 * Reads the help articles of GET /Help/Articles. Expects a top-level array of categories:
 * `[{"name", "tips": [{"title", "content" (HTML), "url"}]}]`, in display order. Keys match
 * case-insensitively; JSON nulls and unknown keys are skipped.
 */
class AppTipsParser : SimpleApiParser<List<AppTipCategory>> {

    override fun getDescription(): String = "app tips"

    @Throws(IOException::class)
    override fun readJsonStream(reader: JsonReader): List<AppTipCategory> {
        val categories = ArrayList<AppTipCategory>()
        reader.beginArray()
        while (reader.hasNext()) {
            var categoryName: String? = null
            // Defaults to an empty list, so a category with no "tips" key, or with "tips": null,
            // still gets a non-null list.
            var tips: List<AppTipCategory.Tip> = emptyList()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Null is checked before the key is matched because nextString throws on a null
                // token. A null under an unknown key is therefore dropped without a warning.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                } else if (name.equals("name", ignoreCase = true)) {
                    categoryName = reader.nextString()
                } else if (name.equals("tips", ignoreCase = true)) {
                    tips = readTips(reader)
                } else {
                    Timber.w("Unrecognized key '$name' in app tip category; skipping")
                    reader.skipValue()
                }
            }
            reader.endObject()
            // A category is kept even with no name: {"tips": []} adds AppTipCategory(null, []).
            categories.add(AppTipCategory(categoryName, tips))
        }
        reader.endArray()
        return categories
    }

    @Throws(IOException::class)
    private fun readTips(reader: JsonReader): List<AppTipCategory.Tip> {
        val tips = ArrayList<AppTipCategory.Tip>()
        reader.beginArray()
        while (reader.hasNext()) {
            var title: String? = null
            var content: String? = null
            var url: String? = null
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                } else if (name.equals("title", ignoreCase = true)) {
                    title = reader.nextString()
                } else if (name.equals("content", ignoreCase = true)) {
                    content = reader.nextString()
                } else if (name.equals("url", ignoreCase = true)) {
                    url = reader.nextString()
                } else {
                    Timber.w("Unrecognized key '$name' in app tip; skipping")
                    reader.skipValue()
                }
            }
            reader.endObject()
            // Tips are added even when every field is missing, giving Tip(null, null, null).
            tips.add(AppTipCategory.Tip(title, content, url))
        }
        reader.endArray()
        return tips
    }
}
