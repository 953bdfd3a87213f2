/*
 * Pairs an idea status name with its key, both optional and null by default.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class IdeaStatusDto(
    val statusName: String? = null,
    val statusKey: String? = null)
