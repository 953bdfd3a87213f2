/*
 * Turns one page of exhibitor leads into an ExhibitorLeadSetDto, streaming the JSON once through a
 * JsonReader. readJsonStream fills the page-level version and next-page URL. It passes the "leads"
 * array, together with the caller's eventId, to readLeads, which builds one ExhibitorLead per
 * object. Every loop tests for a JSON null right after the key and before matching it, because the
 * typed next* calls throw on a null token.
 */
package com.telrerix.eventsential.api.ef.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.ef.parser.dto.ExhibitorLeadSetDto
import com.telrerix.eventsential.greendao.ExhibitorLead
import com.telrerix.eventsential.util.Tools
import java.io.IOException
import timber.log.Timber

/**
 * Reads one page of GET /Contactless/leads/{eventId}?exhibitorId=. Expects an object:
 * `{"leads": [{"id", "exhibitorID", "givenName", "familyName", "title", "organization",
 * "phoneNumber", "emailAddress", "websiteURL", "custom1", "custom2", "address1", "address2", "city",
 * "region", "postalCode", "country", "notes", "originatedOn"}], "version", "nextPageURL"}`.
 * Leads get the caller's eventId. Keys match case-insensitively; JSON nulls and unknown keys are skipped.
 */
class ExhibitorLeadsParser : EFApiParser<ExhibitorLeadSetDto> {

    override fun getDescription(): String = "exhibitor leads"

    /**
     * Takes eventId before the reader, the reverse of EventApiParser.readJsonStream. It is not an
     * override, so callers reach it through this class rather than through that interface.
     */
    @Throws(IOException::class)
    fun readJsonStream(eventId: Long, reader: JsonReader): ExhibitorLeadSetDto {
        val dto = ExhibitorLeadSetDto()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("leads", ignoreCase = true)) {
                // If "leads" appears twice, the second list replaces the first. If it is absent or
                // null, leads stays as the DTO constructor set it.
                dto.leads = readLeads(reader, eventId)
            } else if (name.equals("version", ignoreCase = true)) {
                dto.version = reader.nextString()
            } else if (name.equals("nextPageURL", ignoreCase = true)) {
                dto.nextPageUrl = reader.nextString()
            } else {
                Timber.w("Unrecognized key '$name' in exhibitor leads; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()
        return dto
    }

    /**
     * Parsed leads are not marked modified, since they match the server.
     */
    @Throws(IOException::class)
    private fun readLeads(reader: JsonReader, eventId: Long): List<ExhibitorLead> {
        val leads = ArrayList<ExhibitorLead>()
        reader.beginArray()
        while (reader.hasNext()) {
            // A new lead is made for each element, with eventId and isModified set before its keys
            // are read, so even {} produces a lead carrying the caller's eventId.
            val lead = ExhibitorLead()
            lead.eventId = eventId
            lead.isModified = false
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                } else if (name.equals("id", ignoreCase = true)) {
                    // The JSON id goes straight into id here, and exhibitorID below into
                    // exhibitorId. Both must be numbers that fit a Long, or nextLong throws and
                    // the whole page fails.
                    lead.id = reader.nextLong()
                } else if (name.equals("exhibitorID", ignoreCase = true)) {
                    lead.exhibitorId = reader.nextLong()
                } else if (name.equals("givenName", ignoreCase = true)) {
                    lead.givenName = reader.nextString()
                } else if (name.equals("familyName", ignoreCase = true)) {
                    lead.familyName = reader.nextString()
                } else if (name.equals("title", ignoreCase = true)) {
                    lead.title = reader.nextString()
                } else if (name.equals("organization", ignoreCase = true)) {
                    lead.organization = reader.nextString()
                } else if (name.equals("phoneNumber", ignoreCase = true)) {
                    lead.phoneNumber = reader.nextString()
                } else if (name.equals("emailAddress", ignoreCase = true)) {
                    lead.emailAddress = reader.nextString()
                } else if (name.equals("websiteURL", ignoreCase = true)) {
                    lead.websiteUrl = reader.nextString()
                } else if (name.equals("custom1", ignoreCase = true)) {
                    lead.custom1 = reader.nextString()
                } else if (name.equals("custom2", ignoreCase = true)) {
                    lead.custom2 = reader.nextString()
                } else if (name.equals("address1", ignoreCase = true)) {
                    lead.address1 = reader.nextString()
                } else if (name.equals("address2", ignoreCase = true)) {
                    lead.address2 = reader.nextString()
                } else if (name.equals("city", ignoreCase = true)) {
                    lead.city = reader.nextString()
                } else if (name.equals("region", ignoreCase = true)) {
                    lead.region = reader.nextString()
                } else if (name.equals("postalCode", ignoreCase = true)) {
                    lead.postalCode = reader.nextString()
                } else if (name.equals("country", ignoreCase = true)) {
                    lead.country = reader.nextString()
                } else if (name.equals("notes", ignoreCase = true)) {
                    lead.notes = reader.nextString()
                } else if (name.equals("originatedOn", ignoreCase = true)) {
                    // originatedOn is the only date in a lead. Its text goes to
                    // Tools.parseDateString, which decides what a malformed value becomes.
                    lead.originatedOn = Tools.parseDateString(reader.nextString())
                } else {
                    // Unknown keys are logged and skipped along with their whole value, and the
                    // lead is still kept.
                    Timber.w("Unrecognized key '$name' in exhibitor lead; skipping")
                    reader.skipValue()
                }
            }
            reader.endObject()
            // Leads are kept in JSON order, with no check that id or exhibitorID were present.
            leads.add(lead)
        }
        reader.endArray()
        return leads
    }
}
