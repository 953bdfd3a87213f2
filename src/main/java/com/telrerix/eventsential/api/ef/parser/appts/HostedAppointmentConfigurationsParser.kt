/*
 * Parses a JSON array of hosted appointment configurations from a streaming JsonReader into one
 * DTO. readJsonStream walks each configuration object and hands any "hours" or
 * "invitationConfigurations" array to readHours or readInvitationConfigurations. The items those
 * methods return go into two flat lists shared by every configuration in the call, not onto their
 * parent. Nested items are stamped with the caller's eventId, while a configuration gets its event
 * id only from its own eventID key. Each loop consumes JSON nulls without setting anything, and it
 * logs and skips unknown keys so the reader stays on the next name.
 */
package com.telrerix.eventsential.api.ef.parser.appts

import android.util.JsonReader
import android.util.JsonToken

import com.telrerix.eventsential.api.ef.parser.EventApiParser
import com.telrerix.eventsential.api.ef.parser.dto.HostedAppointmentConfigurationsDto
import com.telrerix.eventsential.greendao.HostedAppointmentConfiguration
import com.telrerix.eventsential.greendao.HostedAppointmentHours
import com.telrerix.eventsential.greendao.HostedAppointmentInvitationConfig
import com.telrerix.eventsential.util.Tools

import java.io.IOException
import java.util.ArrayList
import java.util.Date

import timber.log.Timber

/**
 * Holds no state, because all working lists live inside readJsonStream, so one instance can parse
 * several streams in turn.
 */
class HostedAppointmentConfigurationsParser :
    EventApiParser<HostedAppointmentConfigurationsDto> {
    override fun getDescription(): String
        = "appointment configurations"

    @Throws(IOException::class)
    override fun readJsonStream(reader: JsonReader, eventId: Long): HostedAppointmentConfigurationsDto {
        var listData: HostedAppointmentConfiguration
        // These lists collect items across the whole array. For example, two configurations
        // carrying two and one hours entries leave listDtoList with 2 items and hoursList with 3,
        // in document order.
        val listDtoList = ArrayList<HostedAppointmentConfiguration>()
        val hoursList = ArrayList<HostedAppointmentHours>()
        val invConfigList = ArrayList<HostedAppointmentInvitationConfig>()
        reader.beginArray()
        while (reader.hasNext()) {
            // A fresh object is made for each array element, because reusing one would make every
            // list entry the same instance.
            listData = HostedAppointmentConfiguration()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // The null check runs before the key match so that a null is consumed for any key
                // and the field keeps its default. nextString, nextInt or nextBoolean would throw
                // on a null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                } else if (name.equals("id", ignoreCase = true)) {
                    // Configuration ids are read as strings, unlike the numeric ids of hours
                    // items.
                    listData.setId(reader.nextString())
                } else if (name.equals("eventID", ignoreCase = true)) {
                    listData.setEventId(reader.nextLong())
                } else if (name.equals("name", ignoreCase = true)) {
                    listData.setName(reader.nextString())
                } else if (name.equals("nounTermSingular", ignoreCase = true)) {
                    listData.setNounTermSingular(reader.nextString())
                } else if (name.equals("nounTermPlural", ignoreCase = true)) {
                    listData.setNounTermPlural(reader.nextString())
                } else if (name.equals("verbTermPresent", ignoreCase = true)) {
                    listData.setVerbTermPresent(reader.nextString())
                } else if (name.equals("verbTermPast", ignoreCase = true)) {
                    listData.setVerbTermPast(reader.nextString())
                } else if (name.equals("useArticleAn", ignoreCase = true)) {
                    listData.setUseArticleAn(reader.nextBoolean())
                } else if (name.equals("titleLabel", ignoreCase = true)) {
                    listData.setTitleLabel(reader.nextString())
                } else if (name.equals("hostRoleID", ignoreCase = true)) {
                    listData.setHostRoleId(reader.nextString())
                } else if (name.equals("attendeeRoleID", ignoreCase = true)) {
                    listData.setAttendeeRoleId(reader.nextString())
                } else if (name.equals("hostIsExhibitor", ignoreCase = true)) {
                    listData.setHostIsExhibitor(reader.nextBoolean())
                } else if (name.equals("hostMinimum", ignoreCase = true)) {
                    listData.setHostMinimum(reader.nextInt())
                } else if (name.equals("hostMaximum", ignoreCase = true)) {
                    listData.setHostMaximum(reader.nextInt())
                } else if (name.equals("attendeeMinimum", ignoreCase = true)) {
                    listData.setAttendeeMinimum(reader.nextInt())
                } else if (name.equals("attendeeMaximum", ignoreCase = true)) {
                    listData.setAttendeeMaximum(reader.nextInt())
                } else if (name.equals("capacity", ignoreCase = true)) {
                    listData.setCapacity(reader.nextInt())
                } else if (name.equals("hasInvitations", ignoreCase = true)) {
                    listData.setHasInvitations(reader.nextBoolean())
                } else if (name.equals("notificationOption", ignoreCase = true)) {
                    listData.setNotificationOption(reader.nextString())
                } else if (name == "hours") {
                    // The returned items go to the shared list, not onto listData. Their link to a
                    // configuration exists only if the JSON carries
                    // hostedAppointmentConfigurationID.
                    hoursList.addAll(readHours(reader, eventId))
                } else if (name == "invitationConfigurations") {
                    invConfigList.addAll(readInvitationConfigurations(reader, eventId))
                } else if (name.equals("location", ignoreCase = true)) {
                    listData.setLocation(reader.nextString())
                } else if (name.equals("instructions", ignoreCase = true)) {
                    listData.setInstructions(reader.nextString())
                } else {
                    Timber.w("Unrecognized key '$name' in root; skipping")
                    // skipValue discards the whole value, including nested arrays or objects,
                    // which keeps the name and value sequence aligned.
                    reader.skipValue()
                }
            }
            reader.endObject()
            // The object is added only after endObject succeeds, so a malformed object throws
            // instead of adding a partial entry.
            listDtoList.add(listData)
        }
        reader.endArray()
        // An empty input array yields three empty lists.
        return HostedAppointmentConfigurationsDto(listDtoList, hoursList, invConfigList)
    }

    @Throws(IOException::class)
    private fun readHours(reader: JsonReader, eventId: Long): List<HostedAppointmentHours> {
        val listData = ArrayList<HostedAppointmentHours>()
        reader.beginArray()
        while (reader.hasNext()) {
            val hours = HostedAppointmentHours()
            // eventId is set before any fields are read, so every hours item carries the caller's
            // event. No branch here reads an eventID key, so such a key is logged and skipped.
            hours.setEventId(eventId)
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                } else if (name.equals("id", ignoreCase = true)) {
                    // nextLong also accepts a numeric string, and it throws NumberFormatException
                    // if the value cannot be read as a long.
                    hours.setId(reader.nextLong())
                } else if (name.equals("hostedAppointmentConfigurationID", ignoreCase = true)) {
                    hours.setHostedAppointmentConfigurationId(
                        reader.nextString()
                    )
                } else if (name.equals("startTime", ignoreCase = true)) {
                    val date = reader.nextString()
                    hours.setStartTime(
                        Tools.parseDateString(
                            date,
                            null,
                            Date()
                        )
                    )
                } else if (name.equals("endTime", ignoreCase = true)) {
                    val date = reader.nextString()
                    hours.setEndTime(
                        Tools.parseDateString(
                            date,
                            null,
                            Date()
                        )
                    )
                } else if (name.equals("duration", ignoreCase = true)) {
                    // The JSON duration value is stored as a count of minutes.
                    hours.setDurationMinutes(reader.nextInt())
                } else {
                    Timber.w("Unrecognized key '$name' in hours item; skipping")
                    reader.skipValue()
                }
            }
            reader.endObject()
            listData.add(hours)
        }
        reader.endArray()
        return listData
    }

    @Throws(IOException::class)
    private fun readInvitationConfigurations(
        reader: JsonReader,
        eventId: Long
    ): List<HostedAppointmentInvitationConfig> {
        val listData = ArrayList<HostedAppointmentInvitationConfig>()
        reader.beginArray()
        while (reader.hasNext()) {
            val invConfig = HostedAppointmentInvitationConfig()
            // As in readHours, the caller's eventId is applied to each item up front, and any
            // eventID key in the JSON is skipped.
            invConfig.setEventId(eventId)
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                } else if (name.equals("id", ignoreCase = true)) {
                    invConfig.setId(reader.nextString())
                } else if (name.equals("hostedAppointmentConfigurationID", ignoreCase = true)) {
                    invConfig.setHostedAppointmentConfigurationId(
                        reader.nextString()
                    )
                } else if (name.equals("hostRoleID", ignoreCase = true)) {
                    invConfig.setHostRoleId(reader.nextString())
                } else if (name.equals("priority", ignoreCase = true)) {
                    invConfig.setPriority(reader.nextInt())
                } else if (name.equals("maximumNumberOfInvitations", ignoreCase = true)) {
                    // The JSON key maximumNumberOfInvitations is stored through setMaxInvitations.
                    invConfig.setMaxInvitations(reader.nextInt())
                } else {
                    Timber.w("Unrecognized key '$name' in invitation configurations item; skipping")
                    reader.skipValue()
                }
            }
            reader.endObject()
            listData.add(invConfig)
        }
        reader.endArray()
        return listData
    }
}
