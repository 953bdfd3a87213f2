package com.telrerix.eventsential.api.hl.parser.dto.placeholder

/**
 * Enduser profile data transfer object.
 */
class ProfileDto {
}
