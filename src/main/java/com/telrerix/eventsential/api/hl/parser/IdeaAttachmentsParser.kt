/*
 * Reads a JSON array of attachment objects, handing each element to a fresh IdeaAttachmentParser
 * and collecting the results in array order; an empty array gives an empty list.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader

import com.telrerix.eventsential.api.hl.parser.dto.IdeaAttachmentDto

class IdeaAttachmentsParser : HLApiParser<List<IdeaAttachmentDto>> {
    override val description = "Higher Logic idea attachments"

    override fun readJsonStream(reader: JsonReader): List<IdeaAttachmentDto> {
        val attachmentList: MutableList<IdeaAttachmentDto> = mutableListOf()

        reader.beginArray()
        while(reader.hasNext()) {
            // Each element must be an object; a null or any other value makes
            // IdeaAttachmentParser's beginObject throw, which ends the whole list parse.
            attachmentList.add(IdeaAttachmentParser().readJsonStream(reader))
        }
        reader.endArray()

        return attachmentList
    }
}
