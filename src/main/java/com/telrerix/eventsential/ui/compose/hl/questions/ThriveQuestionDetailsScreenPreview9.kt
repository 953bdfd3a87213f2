/*
 * Singleton callback taking String, String, Instant and String, ignoring all four and returning
 * Unit.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import java.time.Instant

internal object ThriveQuestionDetailsScreenPreview9 : (String, String, Instant, String) -> Unit {
    override fun invoke(
        p1: String,
        p2: String,
        p3: Instant,
        p4: String,
    ) = Unit
}
