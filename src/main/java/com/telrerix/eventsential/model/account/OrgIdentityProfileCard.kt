/*
 * Holds the display data for one organization identity card; it is open so
 * LinkedOrgIdentityProfileCard can extend it.
 */
package com.telrerix.eventsential.model.account

open class OrgIdentityProfileCard(val sourceId: Long,
                                  val title: String,
                                  val helpText: String,
                                  val logoUrl: String?,
                                  val person: DisplayPerson?,
                                  val email: String?,
                                  val phone: String?,
                                  val website: String?,
                                  val buttonLabel: String)
