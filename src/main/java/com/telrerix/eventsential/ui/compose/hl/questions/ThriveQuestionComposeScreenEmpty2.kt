/*
 * A private callback that takes no arguments and does nothing when invoked.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

private val ThriveQuestionComposeScreenEmpty2: () -> Unit = {}
