/*
 * Light-theme preview of a split-brain title with a localized version message and a null
 * timestamp.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveItemType.SplitBrain

@Suppress("FunctionName")
@Preview(name = "ThriveItemTitle - split brain")
@Composable
private fun ThriveItemTitle_SplitBrainPreview() {
    ThriveColorTheme(isDarkTheme = false) {
        // stringResource with arguments formats the resource string, filling its placeholders with
        // the two version labels in the order given.
        ThriveItemTitle(
            type = SplitBrain,
            subscriptionName = "Silver Brain Convention",
            dimmedMessage = stringResource(
                R.string.ThriveItemGroupSkipVersions,
                "v14.8",
                "v14.7"
            ),
            messageTimestamp = null
        )
    }
}
