/*
 * A private callback that accepts two strings and ignores them both.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

private val ThriveQuestionComposeScreenPreview1: (String, String) -> Unit = { _, _ -> }
