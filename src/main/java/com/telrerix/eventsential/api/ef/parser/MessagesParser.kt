/*
 * Turns one messages response into a ConversationSetDto by walking a JsonReader forward once.
 * readJsonStream handles the top-level object and hands the "messages" array to readMessages,
 * which builds one Message per element. Both loops read a key and then peek its value, so a null
 * is consumed before any typed read is tried. The reader must start on the object's opening brace
 * and is left just past its closing one.
 */
package com.telrerix.eventsential.api.ef.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.ef.parser.dto.ConversationSetDto
import com.telrerix.eventsential.greendao.Message
import com.telrerix.eventsential.util.Tools
import java.io.IOException
import timber.log.Timber

/**
 * Reads the private messages of the /Messages/... and /Organizations/Messages/... GETs. Expects an
 * object: `{"messages": [{"id", "otherPartyID", "organizationID", "eventID", "isOutgoing",
 * "content", "sentOn", "timestamp" (epoch ms, the paging cursor), "isRead"}], "nextPageURL",
 * "discontinuity"}`; a message carries organizationID or eventID. Keys match case-insensitively;
 * JSON nulls and unknown keys are skipped.
 */
class MessagesParser : SimpleApiParser<ConversationSetDto> {

    override fun getDescription(): String = "messages"

    @Throws(IOException::class)
    override fun readJsonStream(reader: JsonReader): ConversationSetDto {
        val dto = ConversationSetDto()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            // A null is consumed here, before any key is matched, so that field keeps whatever the
            // new ConversationSetDto holds. A null "messages" therefore does not give an empty
            // list, while "messages": [] does.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("messages", ignoreCase = true)) {
                dto.messages = readMessages(reader)
            } else if (name.equals("nextPageURL", ignoreCase = true)) {
                dto.nextPageUrl = reader.nextString()
            } else if (name.equals("discontinuity", ignoreCase = true)) {
                // nextLong also accepts a quoted whole number such as "42". It throws
                // NumberFormatException for text, for a fraction such as 1.5 or for a value
                // outside the long range, and that ends the whole parse.
                dto.discontinuity = reader.nextLong()
            } else {
                Timber.w("Unrecognized key '$name' in messages; skipping")
                reader.skipValue()
            }
        }
        // endObject consumes the closing brace; without it the caller would get the reader still
        // inside the object.
        reader.endObject()
        return dto
    }

    @Throws(IOException::class)
    private fun readMessages(reader: JsonReader): List<Message> {
        val messages = ArrayList<Message>()
        reader.beginArray()
        while (reader.hasNext()) {
            // Each element gets a fresh Message, so keys missing from one message never carry over
            // from the one before. A key repeated within one message keeps its last value.
            val message = Message()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                } else if (name.equals("id", ignoreCase = true)) {
                    message.id = reader.nextString()
                } else if (name.equals("otherPartyID", ignoreCase = true)) {
                    message.otherPartyId = reader.nextString()
                } else if (name.equals("organizationID", ignoreCase = true)) {
                    // The organization id is stored in the tenantId field.
                    message.tenantId = reader.nextLong()
                } else if (name.equals("eventID", ignoreCase = true)) {
                    message.eventId = reader.nextLong()
                } else if (name.equals("isOutgoing", ignoreCase = true)) {
                    message.isOutgoing = reader.nextBoolean()
                } else if (name.equals("content", ignoreCase = true)) {
                    message.content = reader.nextString()
                } else if (name.equals("sentOn", ignoreCase = true)) {
                    message.sentOn = Tools.parseDateString(reader.nextString())
                } else if (name.equals("timestamp", ignoreCase = true)) {
                    message.timestamp = reader.nextLong()
                } else if (name.equals("isRead", ignoreCase = true)) {
                    // nextBoolean accepts only true or false; a quoted "true" makes it throw
                    // IllegalStateException.
                    message.isRead = reader.nextBoolean()
                } else {
                    Timber.w("Unrecognized key '$name' in message; skipping")
                    reader.skipValue()
                }
            }
            reader.endObject()
            // The message is added only after endObject has closed its element, so the list
            // follows the response order.
            messages.add(message)
        }
        reader.endArray()
        return messages
    }
}
