/*
 * Renders a one-line discussion header: an 18dp icon tinted with the discussion color, a 6dp gap,
 * then the localized label in black 17sp semibold text. The same string resource serves as the
 * icon's content description and as the visible label. ThriveDiscussionDetailFragmentLambdas
 * exposes this row as discussionTitleRow.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

internal object ThriveDiscussionDetailRowLambda : @Composable ()
-> kotlin.Unit {
    @Composable()
    override fun invoke() {
        // IntrinsicSize.Max sizes the row to its tallest child's intrinsic height, so vertical
        // centering lines up the icon and the label within that height.
        Row(
            modifier = Modifier.height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tint replaces the drawable's own colors with ThriveColors.content_discussion.
            Icon(
                painter = painterResource(id = R.drawable.thrive_type_discussion),
                contentDescription = stringResource(id = R.string.ThriveItemTypeDiscussion),
                modifier = Modifier.width(18.dp),
                tint = ThriveColors.content_discussion
            )
            Spacer(modifier = Modifier.width(6.dp))
            // softWrap turned off together with maxLines 1 keeps the label on a single line and
            // ends it with an ellipsis when space runs out.
            Text(
                text = stringResource(id = R.string.ThriveItemTypeDiscussion),
                color = Color.Black,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}
