/*
 * Reads an announcement response, a JSON array of objects, into one AnnouncementDto by calling the
 * builder setter that matches each field. Keys are matched without regard to case. JSON nulls are
 * consumed and leave their field unset, and unknown keys are logged and skipped. Timestamps are
 * parsed as Instant, with failures logged rather than thrown, and Tags is handed to TagsParser on
 * the same reader. build() runs only after the closing bracket has been consumed.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.AnnouncementDto
import java.time.Instant
import timber.log.Timber

class AnnouncementParser : HLApiParser<AnnouncementDto> {

    override val description = "Higher Logic announcement"

    /**
     * With an empty array no setter runs and build() sees a fresh builder. With several elements,
     * each setter is called again for every repeated key, in array order.
     */
    override fun readJsonStream(reader: JsonReader): AnnouncementDto {
        return with (AnnouncementDto.Builder()) {
            // The response is an array; the fields of every element go into the same builder
            reader.beginArray()
            while (reader.hasNext()) {
                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    // The null must be consumed with nextNull before continuing, or the next
                    // nextName call would find a value instead of a name and throw.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                        continue
                    }
                    when {
                        // Because equals is called with ignoreCase true, both announcementkey and
                        // ANNOUNCEMENTKEY reach this branch.
                        name.equals("AnnouncementKey", true) -> setAnnouncementKey(reader.nextString())
                        name.equals("AnnouncementText", true) -> setAnnouncementText(reader.nextString())
                        name.equals("AnnouncementTitle", true) -> setAnnouncementTitle(reader.nextString())
                        name.equals("AnnouncementType", true) -> setAnnouncementType(reader.nextString())
                        name.equals("CommunityKey", true) -> setCommunityKey(reader.nextString())
                        name.equals("CommunityName", true) -> setCommunityName(reader.nextString())
                        name.equals("CreatedByContactKey", true) -> setCreatedByContactKey(reader.nextString())
                        name.equals("ContactDisplayName", true) -> setContactDisplayName(reader.nextString())
                        name.equals("LinkToContactProfile", true) -> setLinkToContactProfile(reader.nextString())
                        name.equals("ContactLargePictureUrl", true) -> setContactLargePictureUrl(reader.nextString())
                        name.equals("ContactSmallPictureUrl", true) -> setContactSmallPictureUrl(reader.nextString())
                        name.equals("CreatedOn", true) -> {
                            try {
                                // nextString consumes the value before Instant.parse runs. A
                                // timestamp with no zone suffix, which Instant.parse rejects, is
                                // therefore logged and left unset while the reader stays on the
                                // next name.
                                setCreatedOn(Instant.parse(reader.nextString()))
                            } catch (e: Exception) {
                                Timber.e(e, "Error attempting to parse CreatedOn")
                            }
                        }
                        // nextBoolean accepts only a JSON boolean. A quoted "true" throws, and
                        // nothing here catches it, so the whole read fails.
                        name.equals("IsLoggingEnabled", true) -> setIsLoggingEnabled(reader.nextBoolean())
                        name.equals("LinkText", true) -> setLinkText(reader.nextString())
                        name.equals("LinkUrl", true) -> setLinkUrl(reader.nextString())
                        name.equals("MicrositeGroupTypeRouteDesignKey", true) -> setMicrositeGroupTypeRouteDesignKey(reader.nextString())
                        name.equals("OpenNewWindow", true) -> setOpenNewWindow(reader.nextBoolean())
                        // The nested parser shares this reader and must return positioned just
                        // past the Tags value so that the loop can read the next name.
                        name.equals("Tags", true) -> setTags(TagsParser().readJsonStream(reader))
                        name.equals("UpdatedByContactKey", true) -> setUpdatedByContactKey(reader.nextString())
                        name.equals("UpdatedOn", true) -> {
                            try {
                                setUpdatedOn(Instant.parse(reader.nextString()))
                            } catch (e: Exception) {
                                Timber.e(e, "Error attempting to parse UpdatedOn")
                            }
                        }
                        name.equals("UserPermissions", true) -> {
                            // An empty array yields an empty list that is passed to the setter,
                            // unlike a null value, which never reaches this branch.
                            val userPermissions = mutableListOf<String>()
                            reader.beginArray()
                            while (reader.hasNext()) {
                                userPermissions.add(reader.nextString())
                            }
                            reader.endArray()
                            setUserPermissions(userPermissions)
                        }
                        else -> {
                            Timber.w("Unrecognized key '$name' in announcement; skipping")
                            // skipValue also skips a whole nested object or array, so the reader
                            // stays aligned on the next name.
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()
            }
            reader.endArray()
            build()
        }
    }
}
