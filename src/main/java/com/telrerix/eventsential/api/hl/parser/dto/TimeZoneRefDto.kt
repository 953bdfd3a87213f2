/*
 * Wraps a time zone id, which must be passed explicitly though nullable.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class TimeZoneRefDto(
    val timeZoneId: String?
)
