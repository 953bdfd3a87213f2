/*
 * Supplies one reusable composable that draws the back-arrow icon, built once when this object is
 * first accessed and then shared by every caller.
 */
package com.telrerix.eventsential.activity.events.appts.attendeeview

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.R

object HostedAppointmentsAttendeeEditLocationActivityLambdas {
    // Back-arrow icon shown as the navigation icon of the top bar
    @Suppress("UNCHECKED_CAST")
    internal var backArrowIcon: @Composable () -> Unit =
        composableLambdaInstance(
            -1923249532,
            false,
            @Composable {
                // stringResource reads the description during composition, so it follows the
                // current locale, and the AutoMirrored arrow flips itself in right-to-left
                // layouts.
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    stringResource(R.string.ContentDescriptionGoBack),
                )
            },
        ) as @Composable () -> Unit
}
