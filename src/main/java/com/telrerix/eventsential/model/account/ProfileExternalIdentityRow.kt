/*
 * Describes one external identity row: an optional icon id, a required value, and an optional
 * caption and URL.
 */
package com.telrerix.eventsential.model.account

data class ProfileExternalIdentityRow(val iconId: Int?,
                                      val value: String,
                                      val caption: String?,
                                      val url: String?)
