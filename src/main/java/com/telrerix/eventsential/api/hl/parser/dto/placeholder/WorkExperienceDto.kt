package com.telrerix.eventsential.api.hl.parser.dto.placeholder

/**
 * Enduser work experience data transfer object.
 */
class WorkExperienceDto {
}
