/*
 * Reads a document-rating JSON object into a DocumentRatingDto. It keeps four nullable locals and
 * passes them to the constructor once the object is closed, rather than using a builder. Any key
 * that is missing or null leaves its argument null.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.ContactConciseDto
import com.telrerix.eventsential.api.hl.parser.dto.DocumentRatingDto
import timber.log.Timber

class DocumentRatingParser : HLApiParser<DocumentRatingDto> {

    override val description = "Higher Logic document rating"

    override fun readJsonStream(reader: JsonReader): DocumentRatingDto {
        // If a key appears more than once, each later occurrence overwrites the local, so the last
        // value wins.
        var documentKey: String? = null
        var ratingMode: String? = null
        var ratedByContact: ContactConciseDto? = null
        var ratingValue: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()

            // A null value is consumed and skipped, so the corresponding constructor argument
            // stays null.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }

            if (name.equals("DocumentKey", ignoreCase = true)) {
                documentKey = reader.nextString()
            } else if (name.equals("RatingMode", ignoreCase = true)) {
                ratingMode = reader.nextString()
            } else if (name.equals("RatedByContact", ignoreCase = true)) {
                // ContactConciseParser reads the nested contact object in place on the shared
                // reader.
                ratedByContact = ContactConciseParser().readJsonStream(reader)
            } else if (name.equals("RatingValue", ignoreCase = true)) {
                // nextDouble also accepts an integer such as 4, giving 4.0, and accepts a numeric
                // string. A non-numeric value throws out of the method.
                ratingValue = reader.nextDouble()
            } else {
                // Key not recognized. Let's skip the value.
                Timber.w("Unrecognized key '$name' in document rating; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()
        // The order of arguments matches documentKey, ratingMode, ratedByContact, ratingValue;
        // reordering them would shift values between fields.
        return DocumentRatingDto(
            documentKey, ratingMode, ratedByContact, ratingValue
        )
    }

}
