package com.telrerix.eventsential.api.hl.parser.dto.placeholder

/**
 * Event option data transfer object.
 */
class EventOptionDto {
}
