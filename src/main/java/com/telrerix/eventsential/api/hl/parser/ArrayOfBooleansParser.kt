/*
 * Reads a JSON array of booleans into a list in array order. An empty array gives an empty list,
 * and any non-boolean element makes nextBoolean throw.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader

class ArrayOfBooleansParser : HLApiParser<List<Boolean>> {

    override val description = "Higher Logic response data (array of booleans)"

    override fun readJsonStream(reader: JsonReader): List<Boolean> {
        return mutableListOf<Boolean>().also {
            reader.beginArray()
            while (reader.hasNext()) {
                it.add(reader.nextBoolean())
            }
            reader.endArray()
        }
    }
}
