/*
 * Reads one rating object into an ItemRatingDto. Four local variables start null and are filled as
 * their keys appear, and the rater's contact is delegated to ContactConciseParser. Unrecognized
 * keys are logged and skipped, and the DTO is built only after the closing brace is consumed.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.ContactConciseDto
import com.telrerix.eventsential.api.hl.parser.dto.ItemRatingDto
import timber.log.Timber

/**
 * Responsible for parsing out a Higher Logic item rating.
 */
class ItemRatingParser: HLApiParser<ItemRatingDto> {

    override val description: String = "Higher Logic item rating"

    override fun readJsonStream(reader: JsonReader): ItemRatingDto {
        var ratedItemKey: String? = null
        var ratingMode: String? = null
        var ratedByContact: ContactConciseDto? = null
        var ratingValue: Double? = null
        reader.beginObject()
        while(reader.hasNext()) {
            val name = reader.nextName()
            // A JSON null is consumed here, so the field keeps its null start value.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("RatedItemKey", ignoreCase = true)) {
                ratedItemKey = reader.nextString()
            } else if (name.equals("RatingMode", ignoreCase = true)) {
                ratingMode = reader.nextString()
            } else if (name.equals("RatedByContact", ignoreCase = true)) {
                // The contact parser must consume the whole nested object so the loop resumes at
                // the next key.
                ratedByContact = ContactConciseParser().readJsonStream(reader)
            } else if (name.equals("RatingValue", ignoreCase = true)) {
                // nextDouble also accepts integers and numeric strings, so a RatingValue of 4
                // becomes 4.0; a non-numeric string throws and aborts the parse.
                ratingValue = reader.nextDouble()
            } else {
                Timber.w("Unrecognized key '$name' in item rating; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()
        // Any of the four values may be null; if a key repeats, the last value is kept.
        return ItemRatingDto(
            ratedItemKey,
            ratingMode,
            ratedByContact,
            ratingValue
        )
    }
}
