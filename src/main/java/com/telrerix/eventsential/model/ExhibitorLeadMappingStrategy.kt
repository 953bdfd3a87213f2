package com.telrerix.eventsential.model

import com.opencsv.bean.ColumnPositionMappingStrategy

/**
 * Writes exhibitor leads to CSV by the column positions of [ExhibitorLeadMapping], with a header
 * row naming each column.
 */
class ExhibitorLeadMappingStrategy : ColumnPositionMappingStrategy<ExhibitorLeadMapping>() {

    override fun generateHeader(bean: ExhibitorLeadMapping?): Array<String> {
        super.generateHeader(bean)
        return HEADER
    }

    private companion object {
        val HEADER = arrayOf(
            "Given Name", "Family Name", "Title", "Organization", "Phone Number", "Email Address",
            "Website", "Custom 1", "Custom 2", "Address 1", "Address 2", "City", "Region",
            "Postal Code", "Country", "Notes", "Originated On"
        )
    }
}
