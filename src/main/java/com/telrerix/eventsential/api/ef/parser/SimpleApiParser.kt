package com.telrerix.eventsential.api.ef.parser

import android.util.JsonReader

/**
 * A parser whose response carries every id it needs, so it reads from the stream alone.
 */
interface SimpleApiParser<T> : EFApiParser<T> {
    fun readJsonStream(reader: JsonReader): T
}
