/*
 * Holds one exhibitor lead as a flat row of seventeen fields, whose CsvBindByPosition annotations
 * fix each field's column for OpenCSV bean binding. The companion factory builds a row by copying
 * every field from a greenDAO ExhibitorLead.
 */
package com.telrerix.eventsential.model

import com.opencsv.bean.CsvBindByPosition
import com.telrerix.eventsential.greendao.ExhibitorLead
import java.util.Date

/**
 * Columns run 0 to 16 in declaration order. givenName and familyName are non-null, and only notes
 * and originatedOn are var.
 */
data class ExhibitorLeadMapping (
    @CsvBindByPosition(position = 0)
    val givenName: String,
    @CsvBindByPosition(position = 1)
    val familyName: String,
    @CsvBindByPosition(position = 2)
    val title: String?,
    @CsvBindByPosition(position = 3)
    val organization: String?,
    @CsvBindByPosition(position = 4)
    val phoneNumber: String?,
    @CsvBindByPosition(position = 5)
    val emailAddress: String?,
    @CsvBindByPosition(position = 6)
    val websiteUrl: String?,
    @CsvBindByPosition(position = 7)
    val custom1: String?,
    @CsvBindByPosition(position = 8)
    val custom2: String?,
    @CsvBindByPosition(position = 9)
    val address1: String?,
    @CsvBindByPosition(position = 10)
    val address2: String?,
    @CsvBindByPosition(position = 11)
    val city: String?,
    @CsvBindByPosition(position = 12)
    val region: String?,
    @CsvBindByPosition(position = 13)
    val postalCode: String?,
    @CsvBindByPosition(position = 14)
    val country: String?,
    @CsvBindByPosition(position = 15)
    var notes: String?,
    @CsvBindByPosition(position = 16)
    var originatedOn: Date?) {

    companion object {
        /**
         * Arguments are passed by position in column order. Most of them are String?, so swapping
         * two would still compile but would shift values into the wrong columns.
         */
        fun fromLead(lead: ExhibitorLead): ExhibitorLeadMapping =
            ExhibitorLeadMapping(lead.givenName, lead.familyName, lead.title,
                lead.organization, lead.phoneNumber, lead.emailAddress,
                lead.websiteUrl, lead.custom1, lead.custom2,
                lead.address1, lead.address2, lead.city,
                lead.region, lead.postalCode, lead.country,
                lead.notes, lead.originatedOn)
    }
}
