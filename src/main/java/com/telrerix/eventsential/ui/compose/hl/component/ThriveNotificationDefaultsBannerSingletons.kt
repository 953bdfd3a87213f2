/*
 * Holds prebuilt label lambdas for the notification banner's edit and dismiss buttons, each
 * drawing localized 15sp text in a theme color.
 */
package com.telrerix.eventsential.ui.compose.hl.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

object ThriveNotificationDefaultsBannerSingletons {
    /**
     * Kept as a val in an object, so every caller reuses this one lambda instance instead of
     * building a new one per use.
     */
    internal val editButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.ThriveNotificationBannerEditButton),
            color = ThriveColors.secondary,
            fontSize = 15.sp
        )
    }

    /**
     * Uses the inverse secondary color, unlike the edit label.
     */
    internal val dismissButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.ThriveNotificationBannerDismissButton),
            color = ThriveColors.secondary_inverse,
            fontSize = 15.sp
        )
    }
}
