package com.telrerix.eventsential.api.hl.parser.dto.placeholder

/**
 * Event type data transfer object.
 */
class EventTypeDto {
}
