package com.telrerix.eventsential.api.hl.parser.dto.placeholder

/**
 * Event currency type data transfer object.
 */
class CurrencyTypeDto {
}
