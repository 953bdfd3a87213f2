/*
 * Three nullable container strings with no defaults, so every construction must pass all three,
 * even as null.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class ParentContainerDto(
        val containerKey: String?,
        val containerName: String?,
        val containerType: String?
)
