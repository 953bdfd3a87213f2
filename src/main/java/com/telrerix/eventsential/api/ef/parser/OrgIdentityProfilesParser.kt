/*
 * Reads the identity-profile array for one organization. readJsonStream walks the array and builds
 * one OrganizationIdentityProfileDto per element. When it meets a "profile" object it calls
 * readProfile, which reads that nested object in place before the outer loop goes on. Both methods
 * share one reader, and each must leave it just after the object it consumed, which is why each
 * ends with endObject. Keys in either object may arrive in any order.
 */
package com.telrerix.eventsential.api.ef.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.ef.parser.dto.OrganizationIdentityProfileDto
import com.telrerix.eventsential.api.ef.parser.dto.OrganizationProfileDto
import java.io.IOException
import timber.log.Timber

/**
 * Reads GET /OrganizationIdentity/Profile/{orgId}. Expects a top-level array, one item per
 * identity source: `[{"sourceID", "profileCardTitle", "profileDescription", "editProfileURL",
 * "profile": {"externalKey", "givenName", "familyName", "fullName", "title", "company", "bio",
 * "emailAddress", "phoneNumber", "websiteURL", "photoURL", "memberType"}}]`. Keys match
 * case-insensitively; JSON nulls and unknown keys are skipped.
 */
class OrgIdentityProfilesParser : OrganizationApiParser<List<OrganizationIdentityProfileDto>> {

    override fun getDescription(): String = "organization identity profiles"

    @Throws(IOException::class)
    override fun readJsonStream(reader: JsonReader, orgId: Long): List<OrganizationIdentityProfileDto> {
        val profiles = ArrayList<OrganizationIdentityProfileDto>()
        reader.beginArray()
        while (reader.hasNext()) {
            // A fresh DTO per element keeps one identity source's fields from leaking into the
            // next.
            val dto = OrganizationIdentityProfileDto()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Because the null check comes right after the key, "profile": null leaves
                // dto.profile as the new DTO set it. readProfile is entered only for a non-null
                // value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                } else if (name.equals("sourceID", ignoreCase = true)) {
                    // nextLong throws NumberFormatException for a fraction or an out-of-range
                    // value. A quoted whole number such as "3" is accepted.
                    dto.sourceId = reader.nextLong()
                } else if (name.equals("profileCardTitle", ignoreCase = true)) {
                    dto.profileCardTitle = reader.nextString()
                } else if (name.equals("profileDescription", ignoreCase = true)) {
                    dto.profileDescription = reader.nextString()
                } else if (name.equals("editProfileURL", ignoreCase = true)) {
                    dto.editProfileUrl = reader.nextString()
                } else if (name.equals("profile", ignoreCase = true)) {
                    // readProfile expects an object here; an array or a string in this slot makes
                    // beginObject throw IllegalStateException.
                    dto.profile = readProfile(reader)
                } else {
                    Timber.w("Unrecognized key '$name' in organization identity profile; skipping")
                    // skipValue discards the whole value, nested objects included, so the loop
                    // resumes at the next key of this entry.
                    reader.skipValue()
                }
            }
            reader.endObject()
            profiles.add(dto)
        }
        reader.endArray()
        return profiles
    }

    @Throws(IOException::class)
    private fun readProfile(reader: JsonReader): OrganizationProfileDto {
        // A fresh OrganizationProfileDto per call, so keys missing from the JSON keep its
        // defaults. A key repeated in one object keeps its last value.
        val profile = OrganizationProfileDto()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("externalKey", ignoreCase = true)) {
                profile.externalKey = reader.nextString()
            } else if (name.equals("givenName", ignoreCase = true)) {
                profile.givenName = reader.nextString()
            } else if (name.equals("familyName", ignoreCase = true)) {
                profile.familyName = reader.nextString()
            } else if (name.equals("fullName", ignoreCase = true)) {
                profile.fullName = reader.nextString()
            } else if (name.equals("title", ignoreCase = true)) {
                profile.title = reader.nextString()
            } else if (name.equals("company", ignoreCase = true)) {
                profile.company = reader.nextString()
            } else if (name.equals("bio", ignoreCase = true)) {
                profile.bio = reader.nextString()
            } else if (name.equals("emailAddress", ignoreCase = true)) {
                profile.emailAddress = reader.nextString()
            } else if (name.equals("phoneNumber", ignoreCase = true)) {
                profile.phoneNumber = reader.nextString()
            } else if (name.equals("websiteURL", ignoreCase = true)) {
                profile.websiteUrl = reader.nextString()
            } else if (name.equals("photoURL", ignoreCase = true)) {
                profile.photoUrl = reader.nextString()
            } else if (name.equals("memberType", ignoreCase = true)) {
                // memberType is kept as raw text; nothing here checks it against a fixed set of
                // values.
                profile.memberType = reader.nextString()
            } else {
                Timber.w("Unrecognized key '$name' in organization profile; skipping")
                reader.skipValue()
            }
        }
        // After endObject the reader sits on the next key of the enclosing identity entry, where
        // the loop in readJsonStream resumes.
        reader.endObject()
        return profile
    }
}
