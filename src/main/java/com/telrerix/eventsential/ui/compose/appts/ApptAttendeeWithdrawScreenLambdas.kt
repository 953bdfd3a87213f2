/*
 * Keeps the withdraw screen's message placeholder as a lambda built once with the object, so the
 * same instance is reused on every recomposition.
 */
package com.telrerix.eventsential.ui.compose.appts

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ApptColors

/** Cached `@Composable` lambdas extracted from ApptAttendeeWithdrawScreen. */
internal object ApptAttendeeWithdrawScreenLambdas {

    /**
     * The string is looked up when the lambda runs, not when the object is created.
     */
    internal val messagePlaceholder: @Composable () -> Unit = { Text(stringResource(R.string.ApptWithdrawScreenAddAMessagePlaceholder), color = ApptColors.tertiary, fontSize = 14.sp) }
}
