/*
 * Reads one blog rating object into a BlogRatingDto by filling four nullable locals and passing
 * them to its constructor once the object closes. Any key that is missing or null leaves its value
 * null, and a repeated key keeps its last value.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.BlogRatingDto
import com.telrerix.eventsential.api.hl.parser.dto.ContactConciseDto
import timber.log.Timber

class BlogRatingParser : HLApiParser<BlogRatingDto> {

    override val description = "Higher Logic blog rating"

    override fun readJsonStream(reader: JsonReader): BlogRatingDto {
        var documentKey: String? = null
        var ratingMode: String? = null
        var ratedBy: ContactConciseDto? = null
        var ratingValue: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }
            when {
                name.equals("DocumentKey", true) -> documentKey = reader.nextString()
                name.equals("RatingMode", true) -> ratingMode = reader.nextString()
                name.equals("RatedByContact", true) -> ratedBy = ContactConciseParser().readJsonStream(reader)
                // nextDouble turns an integer rating of 4 into 4.0 and also parses a numeric
                // string such as "4.5".
                name.equals("RatingValue", true) -> ratingValue = reader.nextDouble()
                else -> {
                    Timber.w("Unrecognized key '$name' in blog rating; skipping")
                    // Unknown keys are skipped whole, so the four locals are filled only from
                    // recognised names.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BlogRatingDto(documentKey, ratingMode, ratedBy, ratingValue)
    }
}
