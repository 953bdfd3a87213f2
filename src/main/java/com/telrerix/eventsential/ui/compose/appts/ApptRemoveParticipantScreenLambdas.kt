/*
 * Keeps two composable lambdas for the remove-participant screen, each created once with the
 * object, so callers pass the same instance on every recomposition while stringResource resolves
 * the text at call time.
 */
package com.telrerix.eventsential.ui.compose.appts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ApptColors

/** Cached `@Composable` lambdas extracted from ApptRemoveParticipantScreen. */
internal object ApptRemoveParticipantScreenLambdas {

    /**
     * Same string as ApptEditLocationScreenLambdas.messagePlaceholder, so rewording it changes both screens.
     */
    internal val messagePlaceholder: @Composable () -> Unit = { Text(stringResource(R.string.ApptRemoveParticipantAddAMessagePlaceholder), color = ApptColors.tertiary, fontSize = 14.sp) }

    /**
     * Its RowScope receiver fits a Row-based content slot, such as a Material3 Button's, while the
     * placeholder above takes no receiver.
     */
    internal val confirmButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ApptRemoveParticipantConfirmButton)) }
}
