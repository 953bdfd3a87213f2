package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader

interface HLApiParser<T> {
    /**
     * A brief description of the object this class parses.
     */
    val description: String

    /**
     * Parse the contents of an HL object from the provided JsonReader.
     */
    fun readJsonStream(reader: JsonReader): T
}
