package com.telrerix.eventsential.api.ef.parser

import android.util.JsonReader

/**
 * A parser for organization-scoped responses; the caller's orgId is available while reading.
 */
interface OrganizationApiParser<T> : EFApiParser<T> {
    fun readJsonStream(reader: JsonReader, orgId: Long): T
}
