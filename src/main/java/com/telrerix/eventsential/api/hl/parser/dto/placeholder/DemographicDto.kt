package com.telrerix.eventsential.api.hl.parser.dto.placeholder

/**
 * Enduser demographic data transfer object.
 */
class DemographicDto {
}
