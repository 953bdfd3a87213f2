/*
 * Reads one JSON object from a streaming JsonReader into a ContactConciseDto. Each key's value is
 * passed to a builder, and the builder is built once the object closes. Keys are matched without
 * regard to case. JSON nulls and unknown keys are consumed without touching the builder, and
 * timestamp fields that fail to parse are logged and left unset. The reader must sit at the start
 * of an object when called, and it is left just past the closing brace.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.ContactConciseDto
import java.time.Instant
import timber.log.Timber

/**
 * Implements HLApiParser for the concise contact shape. It holds no state, so one instance can
 * parse any number of objects one after another.
 */
class ContactConciseParser : HLApiParser<ContactConciseDto> {
    /**
     * Text naming the shape this parser reads, exposed through the HLApiParser contract.
     */
    override val description = "Higher Logic ContactConcise"

    override fun readJsonStream(reader: JsonReader): ContactConciseDto {
        val result = ContactConciseDto.Builder()

        reader.beginObject()

        while (reader.hasNext()) {
            val name = reader.nextName()
            when {
                // This branch must stay first. A `when` runs only its first matching branch, so a
                // null under any key, known or not, is consumed here. Otherwise a later nextString
                // or nextBoolean would throw on the NULL token.
                reader.peek() == JsonToken.NULL -> reader.nextNull()  // Null values leave the builder default in place

                // Common values in ContactDto
                name.equals("LinkToProfile", ignoreCase = true) -> result.setLinkToProfile(reader.nextString())
                name.equals("PictureUrl", ignoreCase = true) -> result.setPictureUrl(reader.nextString())
                name.equals("ContactKey", ignoreCase = true) -> result.setContactKey(reader.nextString())
                name.equals("FirstName", ignoreCase = true) -> result.setFirstName(reader.nextString())
                name.equals("LastName", ignoreCase = true) -> result.setLastName(reader.nextString())
                name.equals("DisplayName", ignoreCase = true) -> result.setDisplayName(reader.nextString())
                name.equals("EmailAddress", ignoreCase = true) -> result.setEmailAddress(reader.nextString())
                name.equals("ContactStatusCode", ignoreCase = true) -> result.setContactStatusCode(reader.nextString())
                name.equals("PrefixCode", ignoreCase = true) -> result.setPrefixCode(reader.nextString())
                name.equals("UpdatedOn", ignoreCase = true) -> {
                    try {
                        // Instant.parse accepts only ISO-8601 instant text ending in Z or an
                        // offset. Text without one throws, is logged below, and leaves UpdatedOn
                        // at the builder default instead of failing the whole contact.
                        result.setUpdatedOn(Instant.parse(reader.nextString()))
                    } catch (e: Exception) {
                        Timber.e(e, "Error attempting to parse UpdatedOn")
                    }
                }
                name.equals("UpdatedByContactKey", ignoreCase = true) -> result.setUpdatedByContactKey(reader.nextString())
                name.equals("CompanyName", ignoreCase = true) -> result.setCompanyName(reader.nextString())
                name.equals("CompanyTitle", ignoreCase = true) -> result.setCompanyTitle(reader.nextString())
                name.equals("SuffixCode", ignoreCase = true) -> result.setSuffixCode(reader.nextString())
                name.equals("Designation", ignoreCase = true) -> result.setDesignation(reader.nextString())
                name.equals("LegacyContactKey", ignoreCase = true) -> result.setLegacyContactKey(reader.nextString())
                name.equals("InformalName", ignoreCase = true) -> result.setInformalName(reader.nextString())

                name.equals("MiddleName", ignoreCase = true) -> result.setMiddleName(reader.nextString())
                // Boolean reads have no catch, so a string or number under these keys throws out
                // of readJsonStream.
                name.equals("IsCompany", ignoreCase = true) -> result.setIsCompany(reader.nextBoolean())
                name.equals("CompanyLegacyContactKey", ignoreCase = true) -> result.setCompanyLegacyContactKey(reader.nextString())

                name.equals("AMSDirectoryOptOut", ignoreCase = true) -> result.setAmsDirectoryOptOut(reader.nextBoolean())
                name.equals("HLDirectoryOptOut", ignoreCase = true) -> result.setHlDirectoryOptOut(reader.nextBoolean())
                name.equals("HLContactMeOptOut", ignoreCase = true) -> result.setHlContactMeOptOut(reader.nextBoolean())
                name.equals("LargePictureUrl", ignoreCase = true) -> result.setLargePictureUrl(reader.nextString())
                name.equals("AgreedToTermsDateTime", ignoreCase = true) -> {
                    try {
                        // Same fallback as UpdatedOn: a malformed timestamp is logged and parsing
                        // continues with the next key.
                        result.setAgreedToTermsDateTime(Instant.parse(reader.nextString()))
                    } catch (e: Exception) {
                        Timber.e(e, "Error attempting to parse AgreedToTermsDateTime")
                    }
                }

                // Unrecognized keys
                else -> {
                    // Skipping the value keeps the reader aligned, so the next loop pass starts at
                    // a name again.
                    Timber.w("Unrecognized key '$name' in concise contact item; skipping")
                    reader.skipValue() // Skips the whole value, including nested arrays and objects
                }
            }
        }

        // Succeeds only because every branch above consumed exactly one value, leaving the reader
        // at the closing brace.
        reader.endObject()

        return result.build()
    }
}
