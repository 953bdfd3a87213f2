/*
 * Turns the JSON reply of an agenda reconciliation into an AgendaResponse, streaming it once
 * through an android.util.JsonReader. readJsonStream walks the top-level object and hands the
 * "selections" and "appointments" arrays to readSelections and readAppointments. Each of those
 * consumes exactly its array, so the reader is left on the next key. Every loop checks for a JSON
 * null right after reading a key and before matching it, because nextString, nextLong and the
 * other typed reads throw on a null token. The caller's eventId is passed down only to
 * readAppointments.
 */
package com.telrerix.eventsential.api.ef.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.model.AgendaResponse
import com.telrerix.eventsential.util.Tools
import java.io.IOException
import timber.log.Timber

/**
 * Reads the reply to an agenda reconciliation (POST /Agenda/{eventId}). Expects an object:
 * `{"version", "selections": [{"itemID", "itemType" ("Session"|"Exhibitor"), "interestLevel",
 * "notes"}], "appointments": [{"id" (server id), "clientIdentifier", "appointmentType", "name",
 * "startTime", "endTime", "location", "aboutContent", "notes", "isActive", "isReadOnly", "version",
 * "updatedOn", "hostedAppointmentConfigurationID", "hostUserID", "hostGivenName", "hostFamilyName",
 * "hostOrganization", "hostTitle", "hostPhotoURL", "attendeeUserID", "isCanceled",
 * "cancellationText", "canceledOn", "isHidden"}]}`. Dates are ISO 8601; keys match case-insensitively;
 * JSON nulls and unknown keys are skipped. Appointments get the caller's eventId.
 */
class AgendaParser : EventApiParser<AgendaResponse> {

    override fun getDescription(): String = "agenda reconciliation response"

    @Throws(IOException::class)
    override fun readJsonStream(reader: JsonReader, eventId: Long): AgendaResponse {
        // Fields whose keys are absent or null keep whatever the AgendaResponse constructor set. A
        // key repeated in the object overwrites the earlier value, so a second "selections" array
        // replaces the first.
        val response = AgendaResponse()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            // This check runs before the key is matched, so a null under any key, known or
            // unknown, is consumed silently with no warning logged. For example, {"version": null}
            // leaves version untouched.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("version", ignoreCase = true)) {
                response.version = reader.nextString()
            } else if (name.equals("selections", ignoreCase = true)) {
                response.selections = readSelections(reader)
            } else if (name.equals("appointments", ignoreCase = true)) {
                response.appointments = readAppointments(reader, eventId)
            } else {
                Timber.w("Unrecognized key '$name' in agenda response; skipping")
                // skipValue consumes a whole nested value, so an unknown key holding an object or
                // array does not throw the loop off.
                reader.skipValue()
            }
        }
        // After the loop hasNext is false, so endObject only closes the object and leaves the
        // reader past it for the caller.
        reader.endObject()
        return response
    }

    /**
     * A selection without an itemID is dropped.
     */
    @Throws(IOException::class)
    private fun readSelections(reader: JsonReader): List<AgendaResponse.Selection> {
        val selections = ArrayList<AgendaResponse.Selection>()
        reader.beginArray()
        while (reader.hasNext()) {
            // The four locals are reset for each array element, so values from one selection never
            // carry into the next.
            var itemId: Long? = null
            var itemType: String? = null
            var interestLevel: Int? = null
            var notes: String? = null
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                } else if (name.equals("itemID", ignoreCase = true)) {
                    itemId = reader.nextLong()
                } else if (name.equals("itemType", ignoreCase = true)) {
                    itemType = reader.nextString()
                } else if (name.equals("interestLevel", ignoreCase = true)) {
                    // nextInt throws NumberFormatException for a fraction or a value outside Int
                    // range, such as 3000000000. That exception ends the whole parse, not just
                    // this selection.
                    interestLevel = reader.nextInt()
                } else if (name.equals("notes", ignoreCase = true)) {
                    notes = reader.nextString()
                } else {
                    Timber.w("Unrecognized key '$name' in agenda selection; skipping")
                    reader.skipValue()
                }
            }
            reader.endObject()
            // A null itemID and a missing one end up the same here: {"itemID": null, "notes": "x"}
            // leaves itemId null and the selection is skipped. The other three fields may be null
            // and the selection is still kept.
            if (itemId != null) {
                selections.add(AgendaResponse.Selection(itemId, itemType, interestLevel, notes))
            }
        }
        reader.endArray()
        return selections
    }

    /**
     * The local id stays null (assigned on insert); the server's id goes to apiId. Parsed rows
     * are not marked modified.
     */
    @Throws(IOException::class)
    private fun readAppointments(reader: JsonReader, eventId: Long): List<Appointment> {
        val appointments = ArrayList<Appointment>()
        reader.beginArray()
        while (reader.hasNext()) {
            // A fresh Appointment is made for each element. eventId and isModified are set before
            // any key is read, so every appointment carries them even if its object is empty: {}
            // yields an appointment with only those two set.
            val appt = Appointment()
            appt.eventId = eventId
            appt.isModified = false
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                } else if (name.equals("id", ignoreCase = true)) {
                    appt.apiId = reader.nextLong()
                } else if (name.equals("clientIdentifier", ignoreCase = true)) {
                    appt.clientIdentifier = reader.nextString()
                } else if (name.equals("appointmentType", ignoreCase = true)) {
                    appt.appointmentType = reader.nextString()
                } else if (name.equals("name", ignoreCase = true)) {
                    appt.name = reader.nextString()
                } else if (name.equals("startTime", ignoreCase = true)) {
                    // The date text goes through Tools.parseDateString; what a malformed date
                    // becomes is decided there, not here.
                    appt.startTime = Tools.parseDateString(reader.nextString())
                } else if (name.equals("endTime", ignoreCase = true)) {
                    appt.endTime = Tools.parseDateString(reader.nextString())
                } else if (name.equals("location", ignoreCase = true)) {
                    appt.location = reader.nextString()
                } else if (name.equals("aboutContent", ignoreCase = true)) {
                    appt.aboutContent = reader.nextString()
                } else if (name.equals("notes", ignoreCase = true)) {
                    appt.notes = reader.nextString()
                } else if (name.equals("isActive", ignoreCase = true)) {
                    appt.isActive = reader.nextBoolean()
                } else if (name.equals("isReadOnly", ignoreCase = true)) {
                    appt.isReadOnly = reader.nextBoolean()
                } else if (name.equals("version", ignoreCase = true)) {
                    // This per-appointment version is separate from the response-level version
                    // read in readJsonStream.
                    appt.version = reader.nextString()
                } else if (name.equals("updatedOn", ignoreCase = true)) {
                    appt.updatedOn = Tools.parseDateString(reader.nextString())
                } else if (name.equals("hostedAppointmentConfigurationID", ignoreCase = true)) {
                    appt.hostedAppointmentConfigurationId = reader.nextString()
                } else if (name.equals("hostUserID", ignoreCase = true)) {
                    appt.hostUserId = reader.nextString()
                } else if (name.equals("hostGivenName", ignoreCase = true)) {
                    appt.hostGivenName = reader.nextString()
                } else if (name.equals("hostFamilyName", ignoreCase = true)) {
                    appt.hostFamilyName = reader.nextString()
                } else if (name.equals("hostOrganization", ignoreCase = true)) {
                    appt.hostOrganization = reader.nextString()
                } else if (name.equals("hostTitle", ignoreCase = true)) {
                    appt.hostTitle = reader.nextString()
                } else if (name.equals("hostPhotoURL", ignoreCase = true)) {
                    appt.hostPhotoUrl = reader.nextString()
                } else if (name.equals("attendeeUserID", ignoreCase = true)) {
                    appt.attendeeUserId = reader.nextString()
                } else if (name.equals("isCanceled", ignoreCase = true)) {
                    appt.isCanceled = reader.nextBoolean()
                } else if (name.equals("cancellationText", ignoreCase = true)) {
                    appt.cancellationText = reader.nextString()
                } else if (name.equals("canceledOn", ignoreCase = true)) {
                    appt.canceledOn = Tools.parseDateString(reader.nextString())
                } else if (name.equals("isHidden", ignoreCase = true)) {
                    appt.isHidden = reader.nextBoolean()
                } else {
                    // There is no eventID key in this list. If the server sends one, it is logged
                    // and skipped, leaving the caller's eventId in place.
                    Timber.w("Unrecognized key '$name' in appointment; skipping")
                    reader.skipValue()
                }
            }
            reader.endObject()
            // Every appointment object is kept, with no check that id or clientIdentifier were
            // present.
            appointments.add(appt)
        }
        reader.endArray()
        return appointments
    }
}
