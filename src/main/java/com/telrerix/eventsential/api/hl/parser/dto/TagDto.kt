/*
 * Names one tag, whose text is required while its type may be null.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class TagDto(
    val tag: String,
    val tagType: String? = null
)
