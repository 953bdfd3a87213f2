package com.telrerix.eventsential.model

import com.opencsv.bean.ColumnPositionMappingStrategy

/**
 * Writes business cards to CSV by the column positions of [BusinessCard], with a header row
 * naming each column.
 */
class BusinessCardMappingStrategy : ColumnPositionMappingStrategy<BusinessCard>() {

    override fun generateHeader(bean: BusinessCard?): Array<String> {
        super.generateHeader(bean)
        return HEADER
    }

    private companion object {
        val HEADER = arrayOf(
            "Given Name", "Family Name", "Title", "Organization", "Phone Number", "Email Address",
            "Website", "Notes", "Added On"
        )
    }
}
