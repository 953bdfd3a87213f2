/*
 * Draws the subscribed-blogs settings page as a grey full-size backdrop with a vertically
 * scrolling column inside it. The column holds a description, then a white elevated card with one
 * row per blog, with 24dp gaps above and below. Each row's trash button passes its own blog to
 * onDeleteSubscription. The list on screen changes only after the caller recomposes with a new
 * list.
 */
package com.telrerix.eventsential.ui.compose.hl.system

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveSubscribedBlog
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * Shows every subscribed blog in list order, each with a delete button that ends the
 * subscription. The screen keeps no state, so a row disappears only when the caller passes a list
 * without it. An empty list leaves just the description and an empty white card. brandingColor is
 * accepted for the caller's theming; the rows use the Thrive palette.
 */
@Composable
fun ThriveSubscribedBlogsScreen(
    subscribedBlogs: List<ThriveSubscribedBlog>,
    onDeleteSubscription: (ThriveSubscribedBlog) -> Unit,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first in the chain, so its size or padding constraints apply
    // before the grey background and fillMaxSize.
    Box(
        modifier = modifier
            .background(ThriveColors.gray_100)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // verticalScroll composes every row at once, since this is a plain Column and not a lazy
        // list. rememberScrollState keeps the scroll offset across recompositions, for example
        // after a row is removed.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The top 24dp gap scrolls away with the content, because it sits inside the scrolling
            // column.
            Spacer(
                modifier = Modifier.height(24.dp)
            )
            // The 16dp padding on all sides separates the description from the top gap and from
            // the card.
            Text(
                text = stringResource(R.string.ThriveNotificationSettingsSubscribedBlogsDescription),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
                fontSize = 15.sp,
                color = ThriveColors.secondary
            )
            // The card spans the full width with no horizontal margin, so its 2dp shadow shows
            // only above and below it.
            Surface(
                modifier = Modifier
                    .fillMaxWidth(),
                shadowElevation = 2.dp,
                color = Color.White
            ) {
                // Rows stack directly, with no spacing, so the dividers are the only separation
                // between them.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // The rows have no keys and are matched by position. Removing a middle blog
                    // recomposes the rows after it with their new items.
                    for (thriveSubscribedBlog in subscribedBlogs) {
                        // minimumInteractiveComponentSize comes before the padding, so the whole
                        // row is at least the Material minimum touch height even when the title is
                        // one short line.
                        Row(
                            modifier = Modifier
                                .minimumInteractiveComponentSize()
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) gives the title all the width the button leaves, which
                            // pushes the trash button to the row's end despite Arrangement.Start.
                            Text(
                                text = thriveSubscribedBlog.blogTitle,
                                modifier = Modifier
                                    .padding(vertical = 8.dp)
                                    .weight(1f),
                                fontSize = 18.sp,
                                color = ThriveColors.primary
                            )
                            // The lambda captures this row's blog, so the callback always
                            // receives the tapped item.
                            IconButton(
                                onClick = { onDeleteSubscription(thriveSubscribedBlog) }
                            ) {
                                Icon(
                                    modifier = Modifier.size(24.dp),
                                    painter = painterResource(id = R.drawable.ic_trash),
                                    contentDescription = stringResource(R.string.ThriveNotificationSettingsDeleteSpeakerContentDescription),
                                    tint = ThriveColors.secondary
                                )
                            }
                        }
                        // No divider after the last blog
                        if (thriveSubscribedBlog != subscribedBlogs.last()) {
                            // last() cannot throw here, because the loop runs only on a non-empty
                            // list. The check uses equals, so an earlier entry equal to the last
                            // one also gets no divider.
                            HorizontalDivider(
                                color = ThriveColors.divider
                            )
                        }
                    }
                }
            }
            // The matching 24dp gap at the bottom leaves space under the card when the page is
            // scrolled to its end.
            Spacer(
                modifier = Modifier.height(24.dp)
            )
        }
    }
}
