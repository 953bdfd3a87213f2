/*
 * Keeps the edit-location screen's message placeholder as a single lambda instance, created once
 * with the object and reused on every recomposition.
 */
package com.telrerix.eventsential.ui.compose.appts

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ApptColors

/** Cached `@Composable` lambdas extracted from ApptEditLocationScreen. */
internal object ApptEditLocationScreenLambdas {

    /**
     * Its string resource is named for the remove-participant screen, and that screen's
     * placeholder uses it too.
     */
    internal val messagePlaceholder: @Composable () -> Unit = { Text(stringResource(R.string.ApptRemoveParticipantAddAMessagePlaceholder), color = ApptColors.tertiary, fontSize = 14.sp) }
}
