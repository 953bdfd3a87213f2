package com.telrerix.eventsential.model

import com.opencsv.bean.CsvBindByPosition
import java.util.Date

/**
 * A business card collected in an event bag. The fields bound by position are the columns of the
 * CSV export, in that order; the IDs and picture stay out of it.
 */
data class BusinessCard(
    val bagItemId: Long,
    val otherUserId: String?,
    val otherUserEmailHash: String?,
    val name: String?,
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
    val pictureUrl: String?,
    @CsvBindByPosition(position = 7)
    val notes: String?,
    @CsvBindByPosition(position = 8)
    val addedOn: Date?
)
