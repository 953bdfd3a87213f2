/*
 * Pairs a related link's key and URL with an Instant timestamp; all three are required.
 */
package com.telrerix.eventsential.model.hl

import java.time.Instant

data class ThriveRelatedLink(
    val relatedLinkKey: String,
    val timestamp: Instant,
    val url: String,
)
