/*
 * Extends OrgIdentityProfileCard with a ParcelableOrgIdentity and passes every other argument
 * unchanged to the parent constructor. Unlike the parent, it requires a non-null person and email,
 * so a linked card always has both.
 */
package com.telrerix.eventsential.model.account

/**
 * parcel keeps the whole identity record in Parcelable form, including fields such as bio and
 * editProfileUrl that the card's own properties do not have.
 */
class LinkedOrgIdentityProfileCard(sourceId: Long,
                                   title: String,
                                   helpText: String,
                                   logoUrl: String?,
                                   person: DisplayPerson,
                                   email: String,
                                   phone: String?,
                                   website: String?,
                                   buttonLabel: String,
                                   val parcel: ParcelableOrgIdentity): OrgIdentityProfileCard(sourceId,
                                                                                              title,
                                                                                              helpText,
                                                                                              logoUrl,
                                                                                              person,
                                                                                              email,
                                                                                              phone,
                                                                                              website,
                                                                                              buttonLabel)
