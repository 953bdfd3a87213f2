/*
 * Reads a JSON array of concise contact objects into a list, delegating each element to
 * ContactConciseParser on the same reader; elements keep array order and an empty array gives an
 * empty list.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.ContactConciseDto

class ContactConciseListParser : HLApiParser<List<ContactConciseDto>> {

    override val description = "Higher Logic ContactConcise list"

    override fun readJsonStream(reader: JsonReader): List<ContactConciseDto> {
        val contacts = mutableListOf<ContactConciseDto>()
        reader.beginArray()
        while (reader.hasNext()) {
            contacts.add(ContactConciseParser().readJsonStream(reader))
        }
        reader.endArray()
        return contacts
    }

}
