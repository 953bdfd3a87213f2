/*
 * Holds composable lambdas created once with the object, so every caller reuses one instance,
 * while stringResource resolves the text each time a lambda runs.
 */
package com.telrerix.eventsential.ui.compose.appts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ApptColors

/** Cached `@Composable` lambdas extracted from ApptAttendeeSlotView. */
internal object ApptAttendeeSlotViewLambdas {

    /**
     * Has no receiver, so it fits a plain content slot, unlike the RowScope label below.
     */
    internal val locationPlaceholder: @Composable () -> Unit = { Text(stringResource(R.string.ApptSlotBookingScreenChooseLocationPlaceholder), color = ApptColors.tertiary, fontSize = 14.sp) }

    /**
     * Its RowScope receiver fits Row-based content, such as a Material3 Button's content slot.
     */
    internal val removeFromScheduleButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ApptSlotBookingScreenRemoveFromScheduleButtonLabel)) }
}
