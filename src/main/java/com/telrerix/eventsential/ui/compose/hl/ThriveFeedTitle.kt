/*
 * Shows the label of a compose-menu entry. The pair's item type picks a localized title, and the
 * paired action is not used here.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveItemType

@Composable
fun ThriveComposeMenuItemLabel(item: Pair<ThriveItemType, () -> Unit>) {
    // Any type other than the three listed gets an empty string, so the Text shows nothing.
    val title = when (item.first) {
        ThriveItemType.MessagePost -> stringResource(R.string.ThriveDiscussionComposeTitle)
        ThriveItemType.Question -> stringResource(R.string.ThriveQuestionComposeTitle)
        ThriveItemType.Blog -> stringResource(R.string.ThriveBlogComposeTitle)
        else -> ""
    }
    Text(title)
}
