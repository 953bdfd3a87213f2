/*
 * Reads one JSON object from a streaming JsonReader into a full ContactDto through its builder. It
 * covers the concise contact fields plus phones, membership, website and unread-count fields. Keys
 * are matched without regard to case in a first-match `when`. Nulls leave builder defaults,
 * timestamps that fail to parse are logged and skipped, and nested sections such as Addresses or
 * Profile are discarded whole. The reader must be positioned at an object start and ends just past
 * the closing brace, with nothing kept between calls.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.ContactDto
import java.time.Instant
import timber.log.Timber

/**
 * Implements HLApiParser for the full contact shape. It holds no state and uses the same
 * single-pass key loop as the concise parser, with more keys.
 */
class ContactParser : HLApiParser<ContactDto> {
    /**
     * Text naming the shape this parser reads, exposed through the HLApiParser contract.
     */
    override val description = "Higher Logic contact"

    override fun readJsonStream(reader: JsonReader): ContactDto {
        val result = ContactDto.Builder()

        reader.beginObject()

        while (reader.hasNext()) {
            // Although declared nullable, name.equals still works. Kotlin's String?.equals
            // extension returns false for a null receiver compared with these non-null literals,
            // so a null name would fall through to the else branch.
            val name: String? = reader.nextName()
            when {
                // Checked before any key match, so nulls under any key, including skipped or
                // unknown ones, are consumed without a typed read that would throw on NULL.
                reader.peek() == JsonToken.NULL -> reader.nextNull()  // Null values leave the builder default in place

                // Common values in ContactConciseDto
                name.equals("LinkToProfile", ignoreCase = true) -> result.setLinkToProfile(reader.nextString())
                name.equals("PictureUrl", ignoreCase = true) -> result.setPictureUrl(reader.nextString())
                name.equals("LargePictureUrl", ignoreCase = true) -> result.setLargePictureUrl(reader.nextString())
                name.equals("ContactKey", ignoreCase = true) -> result.setContactKey(reader.nextString())
                name.equals("FirstName", ignoreCase = true) -> result.setFirstName(reader.nextString())
                name.equals("LastName", ignoreCase = true) -> result.setLastName(reader.nextString())
                name.equals("DisplayName", ignoreCase = true) -> result.setDisplayName(reader.nextString())
                name.equals("EmailAddress", ignoreCase = true) -> result.setEmailAddress(reader.nextString())
                name.equals("ContactStatusCode", ignoreCase = true) -> result.setContactStatusCode(reader.nextString())
                name.equals("PrefixCode", ignoreCase = true) -> result.setPrefixCode(reader.nextString())
                name.equals("UpdatedOn", ignoreCase = true) -> {
                    try {
                        // Only ISO-8601 instants ending in Z or an offset parse. Anything else is
                        // caught and logged, leaving UpdatedOn unset while the loop moves on.
                        result.setUpdatedOn(Instant.parse(reader.nextString()))
                    } catch (e: Exception) {
                        Timber.e(e, "Error attempting to parse UpdatedOn")
                    }
                }
                name.equals("UpdatedByContactKey", ignoreCase = true) ->
                    result.setUpdatedByContactKey(reader.nextString())
                name.equals("CompanyName", ignoreCase = true) -> result.setCompanyName(reader.nextString())
                name.equals("CompanyTitle", ignoreCase = true) -> result.setCompanyTitle(reader.nextString())
                name.equals("SuffixCode", ignoreCase = true) -> result.setSuffixCode(reader.nextString())
                name.equals("Designation", ignoreCase = true) -> result.setDesignation(reader.nextString())
                name.equals("LegacyContactKey", ignoreCase = true) -> result.setLegacyContactKey(reader.nextString())
                name.equals("InformalName", ignoreCase = true) -> result.setInformalName(reader.nextString())

                // Each numbered phone and its type arrive as separate keys, so one can be present
                // while the other keeps its builder default.
                name.equals("Phone1", ignoreCase = true) -> result.setPhone1(reader.nextString())
                name.equals("Phone1Type", ignoreCase = true) -> result.setPhone1Type(reader.nextString())
                name.equals("Phone2", ignoreCase = true) -> result.setPhone2(reader.nextString())
                name.equals("Phone2Type", ignoreCase = true) -> result.setPhone2Type(reader.nextString())
                name.equals("Phone3", ignoreCase = true) -> result.setPhone3(reader.nextString())
                name.equals("Phone3Type", ignoreCase = true) -> result.setPhone3Type(reader.nextString())
                name.equals("Phone4", ignoreCase = true) -> result.setPhone4(reader.nextString())
                name.equals("Phone4Type", ignoreCase = true) -> result.setPhone4Type(reader.nextString())
                name.equals("WebsiteUrl", ignoreCase = true) -> result.setWebsiteUrl(reader.nextString())
                name.equals("MemberAwardKey", ignoreCase = true) -> result.setMemberAwardKey(reader.nextString())
                // Boolean reads are not wrapped in try, so a quoted or numeric value here throws
                // out of readJsonStream.
                name.equals("IsMember", ignoreCase = true) -> result.setIsMember(reader.nextBoolean())
                name.equals("AgreedToTermsDateTime", ignoreCase = true) -> {
                    try {
                        // Same fallback as UpdatedOn: a malformed timestamp is logged and the
                        // field keeps its default.
                        result.setAgreedToTermsDateTime(Instant.parse(reader.nextString()))
                    } catch (e: Exception) {
                        Timber.e(e, "Error attempting to parse AgreedToTermsDateTime")
                    }
                }
                name.equals("MemberId", ignoreCase = true) -> result.setMemberId(reader.nextString())
                name.equals("MaidenName", ignoreCase = true) -> result.setMaidenName(reader.nextString())
                name.equals("PrimarySecurityGroupKey", ignoreCase = true) -> result.setPrimarySecurityGroupKey(reader.nextString())

                // Common values in ContactConciseDto
                name.equals("MiddleName", ignoreCase = true) -> result.setMiddleName(reader.nextString())
                name.equals("IsCompany", ignoreCase = true) -> result.setIsCompany(reader.nextBoolean())
                name.equals("CompanyLegacyContactKey", ignoreCase = true) -> result.setCompanyLegacyContactKey(reader.nextString())

                name.equals("AMSDirectoryOptOut", ignoreCase = true) -> result.setAmsDirectoryOptOut(reader.nextBoolean())
                name.equals("HLDirectoryOptOut", ignoreCase = true) -> result.setHlDirectoryOptOut(reader.nextBoolean())
                name.equals("HLContactMeOptOut", ignoreCase = true) -> result.setHlContactMeOptOut(reader.nextBoolean())

                // Known keys that are not parsed
                name.equals("EducationEntries", ignoreCase = true) -> reader.skipValue()
                name.equals("WorkHistory", ignoreCase = true) -> reader.skipValue()
                name.equals("Profile", ignoreCase = true) -> reader.skipValue()
                name.equals("Addresses", ignoreCase = true) -> reader.skipValue()

                // Unique to ContactDto
                name.equals("UnreadMessageCount", ignoreCase = true) -> result.setUnreadMessageCount(reader.nextInt())
                name.equals("LinkToVolunteerProfile", ignoreCase = true) -> result.setLinkToVolunteerProfile(reader.nextString())

                // Known key that is not parsed
                name.equals("Demographics", ignoreCase = true) -> reader.skipValue()

                // Unrecognized keys
                else -> {
                    // The warning names the offending key. The skipValue that follows keeps the
                    // reader positioned on the next name.
                    Timber.w("Unrecognized key '$name' in contact item; skipping")
                    reader.skipValue() // Skips the whole value, including nested arrays and objects
                }
            }
        }

        // Succeeds only when every branch consumed exactly one value, leaving the reader at the
        // closing brace.
        reader.endObject()

        // build runs only after the object closes, so a stream that throws partway returns no DTO
        // at all.
        return result.build()
    }
}
