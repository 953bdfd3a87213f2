/*
 * Holds fixed composable lambdas for the announcement detail screen, kept as object-level values
 * so the same instances can be passed into composable slot parameters. The title row shows a
 * tinted announcement icon, a small gap and a one-line label. The back arrow carries a spoken
 * label for accessibility, and the empty lambda fills a row-scoped slot with nothing.
 */
package com.telrerix.eventsential.fragment.hl.announcements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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

internal object ThriveAnnouncementDetailFragmentLambdas {
    /**
     * Setting the height to IntrinsicSize.Max makes the row as tall as its tallest child, so
     * vertical centering lines the icon and label up against each other.
     */
    internal val announcementTitleRow: @Composable () -> Unit = {
        Row(
            modifier = Modifier.height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon reuses the label's string as its content description, so screen readers
            // hear the same word the text shows.
            Icon(
                painter = painterResource(R.drawable.thrive_type_announcement),
                contentDescription = stringResource(R.string.ThriveItemTypeAnnouncement),
                modifier = Modifier.width(18.dp),
                tint = ThriveColors.content_announcement
            )

            // Leaves a 6dp gap between the 18dp-wide icon and the label.
            Spacer(modifier = Modifier.width(6.dp))

            // A single line with an ellipsis cuts off long translated labels instead of letting
            // them wrap and grow the row.
            Text(
                text = stringResource(R.string.ThriveItemTypeAnnouncement),
                color = Color.Black,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    /**
     * The auto-mirrored arrow flips direction in right-to-left layouts.
     */
    internal val backArrowIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.ContentDescriptionGoBack)
        )
    }

    /**
     * The RowScope receiver lets this lambda fit slots that take row-scoped content, and it emits
     * no children.
     */
    internal val noActions: @Composable RowScope.() -> Unit = { }
}
