package com.telrerix.eventsential.api.ef.parser

import android.util.JsonReader

/**
 * A parser for event-scoped responses; the caller's eventId is stamped on what it reads.
 */
interface EventApiParser<T> : EFApiParser<T> {
    fun readJsonStream(reader: JsonReader, eventId: Long): T
}
