/*
 * Draws the 24 dp icon for a Thrive item type, taken from the first element of the given pair. Two
 * parallel when expressions pick the drawable and the accessibility description, so a new type
 * needs a branch in both.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveItemType

class ThriveItemIconLambda(
    private val item: Pair<ThriveItemType, () -> Unit>,
) : @Composable () -> Unit{
    @Composable
    override fun invoke() =
        Icon(
            painter =
                when (item.first) {
                    // MessagePost, Question and Blog each get their own drawable; any other type
                    // falls back to the close drawable.
                    ThriveItemType.MessagePost -> painterResource(R.drawable.thrive_type_discussion)
                    ThriveItemType.Question -> painterResource(R.drawable.thrive_type_question)
                    ThriveItemType.Blog -> painterResource(R.drawable.thrive_type_blog)
                    else -> painterResource(R.drawable.close)
                },
            contentDescription =
                when (item.first) {
                    // The descriptions reuse the compose-screen titles; other types get null, so
                    // the icon has no spoken label.
                    ThriveItemType.MessagePost -> stringResource(R.string.ThriveDiscussionComposeTitle)
                    ThriveItemType.Question -> stringResource(R.string.ThriveQuestionComposeTitle)
                    ThriveItemType.Blog -> stringResource(R.string.ThriveBlogComposeTitle)
                    else -> null
                },
            modifier = Modifier.size(24.dp)
        )
}
