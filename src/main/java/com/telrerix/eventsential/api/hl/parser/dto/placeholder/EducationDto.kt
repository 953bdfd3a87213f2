package com.telrerix.eventsential.api.hl.parser.dto.placeholder

/**
 * Enduser educational experience data transfer object.
 */
class EducationDto {
}
