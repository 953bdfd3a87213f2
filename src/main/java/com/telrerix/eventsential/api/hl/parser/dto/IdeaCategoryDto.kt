/*
 * Holds an idea category's name and key, both nullable and defaulting to null.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class IdeaCategoryDto(val categoryName: String? = null, val categoryKey: String? = null)
