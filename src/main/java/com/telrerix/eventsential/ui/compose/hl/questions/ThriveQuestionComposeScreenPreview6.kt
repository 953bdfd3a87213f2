/*
 * A private callback that receives a ThriveCommunityChoice and ignores the value.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice

private val ThriveQuestionComposeScreenPreview6: (ThriveCommunityChoice) -> Unit =
    { _ -> }
