/*
 * Light-theme preview of a dimmed group title that passes a localized community-no-longer-exists
 * message and a null timestamp.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveItemType.Group

@Suppress("FunctionName")
@Preview(name = "ThriveItemTitle - dimmed group")
@Composable
private fun ThriveItemTitle_DimmedPreview() {
    ThriveColorTheme(isDarkTheme = false) {
        // stringResource resolves the message at composition, so the preview follows the
        // configured locale.
        ThriveItemTitle(
            type = Group,
            subscriptionName = "Silver Brain Convention",
            dimmedMessage = stringResource(R.string.ThriveItemCommunityNoLongerExists),
            messageTimestamp = null
        )
    }
}
