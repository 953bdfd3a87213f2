package com.telrerix.eventsential.ui.compose.appts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.R

/** Cached `@Composable` lambdas extracted from ApptHostSlotView. */
internal object ApptHostSlotViewLambdas {

    /**
     * Opposite label to markAsAvailableButtonLabel. Both take RowScope, so either fits the same
     * Row-based content slot.
     */
    internal val markAsUnavailableButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ApptSlotBookingScreenMarkAsUnavailableButtonLabel)) }

    internal val markAsAvailableButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ApptSlotBookingScreenMarkAsAvailableButtonLabel)) }

    /**
     * Label for the host invitations button.
     */
    internal val invitationsButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ApptHostInvitationsButton)) }
}
