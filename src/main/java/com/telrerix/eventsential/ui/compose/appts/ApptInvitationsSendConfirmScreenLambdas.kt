/*
 * Keeps the send-invitations confirm screen's message placeholder as one lambda, created with the
 * object and reused on every recomposition.
 */
package com.telrerix.eventsential.ui.compose.appts

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ApptColors

/** Cached `@Composable` lambdas extracted from ApptInvitationsSendConfirmScreen. */
internal object ApptInvitationsSendConfirmScreenLambdas {

    /**
     * The text resolves through stringResource at call time, in tertiary colour at 14sp like the
     * other message placeholders.
     */
    internal val messagePlaceholder: @Composable () -> Unit = { Text(stringResource(R.string.ApptSendInvitationsAddAMessagePlaceholder), color = ApptColors.tertiary, fontSize = 14.sp) }
}
