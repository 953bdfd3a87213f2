/*
 * Reads a top-level JSON array of contact objects into a list of TenantSocialProfile, one per
 * element, in response order. Each element is matched key by key, with nulls consumed before any
 * typed read. An empty array gives an empty list.
 */
package com.telrerix.eventsential.api.ef.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.greendao.TenantSocialProfile
import java.io.IOException
import timber.log.Timber

/**
 * Reads the people of GET /Contacts/Known/{orgId} and /Contacts/Search/{type}/{orgId}. Expects a
 * top-level array: `[{"userID", "givenName", "familyName", "title", "organization", "pictureURL",
 * "isFavorite", "isKnownContact", "messagingOption"}]`. tenantId is left for the caller to set. Keys match
 * case-insensitively; JSON nulls and unknown keys are skipped.
 */
class OrgContactsParser : SimpleApiParser<List<TenantSocialProfile>> {

    override fun getDescription(): String = "organization contacts"

    @Throws(IOException::class)
    override fun readJsonStream(reader: JsonReader): List<TenantSocialProfile> {
        val profiles = ArrayList<TenantSocialProfile>()
        reader.beginArray()
        while (reader.hasNext()) {
            // Each element starts from a new TenantSocialProfile, so a missing key leaves that
            // profile's own default. A key repeated in one element keeps its last value.
            val profile = TenantSocialProfile()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // A null value leaves the field untouched rather than setting it to null or empty.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                } else if (name.equals("userID", ignoreCase = true)) {
                    profile.userId = reader.nextString()
                } else if (name.equals("givenName", ignoreCase = true)) {
                    profile.givenName = reader.nextString()
                } else if (name.equals("familyName", ignoreCase = true)) {
                    profile.familyName = reader.nextString()
                } else if (name.equals("title", ignoreCase = true)) {
                    profile.title = reader.nextString()
                } else if (name.equals("organization", ignoreCase = true)) {
                    // The JSON "organization" value is stored in the company field.
                    profile.company = reader.nextString()
                } else if (name.equals("pictureURL", ignoreCase = true)) {
                    profile.pictureUrl = reader.nextString()
                } else if (name.equals("isFavorite", ignoreCase = true)) {
                    // nextBoolean accepts only a real JSON boolean. A string such as "true" in any
                    // of these three flags throws IllegalStateException and ends the whole parse.
                    profile.isFavorite = reader.nextBoolean()
                } else if (name.equals("isKnownContact", ignoreCase = true)) {
                    profile.isKnownContact = reader.nextBoolean()
                } else if (name.equals("messagingOption", ignoreCase = true)) {
                    profile.messagingOption = reader.nextBoolean()
                } else {
                    Timber.w("Unrecognized key '$name' in contact; skipping")
                    // skipValue discards a whole nested value, so an unknown key holding an object
                    // or array is passed over completely.
                    reader.skipValue()
                }
            }
            reader.endObject()
            profiles.add(profile)
        }
        // endArray consumes the closing bracket, so the reader ends past the whole response.
        reader.endArray()
        return profiles
    }
}
