package com.telrerix.eventsential.model

/**
 * An organization's notification preferences for the signed-in user, as read from the API.
 * Frequencies are "Never", "Daily" or "Weekly".
 */
data class OrganizationPreferencesResponse(
    val hasNotifications: Boolean,
    val emailNotificationFrequency: String?,
    val pushNotificationFrequency: String?
)
