package com.telrerix.eventsential.api.hl.parser.dto.placeholder

/**
 * Event session data transfer object.
 */
class EventSessionDto {
}
