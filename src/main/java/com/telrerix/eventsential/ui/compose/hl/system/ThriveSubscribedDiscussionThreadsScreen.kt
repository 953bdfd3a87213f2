/*
 * Shows the notification-settings list of discussion threads the user is subscribed to, with a
 * button on each row to stop notifications for that thread. The screen owns no state: it draws
 * whatever `threads` list it is given, and a tap on a row's delete button only passes that thread
 * to `onThreadDeleted`. The row disappears only once the caller supplies a new list without it and
 * the screen recomposes.
 */
package com.telrerix.eventsential.ui.compose.hl.system

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveSubscribedThread
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

import java.util.UUID

/**
 * `threads` is drawn in the given order. Every thread is composed at once rather than lazily, so
 * very long lists cost a full layout.
 */
@Composable
fun ThriveSubscribedDiscussionThreadsScreen(
    threads : List<ThriveSubscribedThread>,
    onThreadDeleted : (ThriveSubscribedThread) -> Unit,
    brandingColor : Color,
    modifier : Modifier = Modifier
){
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
            .background(ThriveColors.gray_100)
            .fillMaxSize()
    ){
        // The scroll state is remembered across recompositions, so the scroll position survives
        // list changes. The description, the card and both spacers scroll together as one column.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ){
            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = stringResource(R.string.ThriveNotificationSettingsSubscribedDiscussionThreadsDescription),
                modifier = Modifier.padding(
                    horizontal = 16.dp,
                    vertical = 16.dp
                ),
                color = ThriveColors.secondary,
                fontSize = 15.sp
            )

            // The white card with a light shadow groups all rows. With an empty list it still
            // composes, but with no rows inside it.
            Surface(
                color = Color.White,
                shadowElevation = 2.dp,
                modifier = Modifier.fillMaxWidth()
            ){
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.fillMaxWidth()
                ){
                    // `Row` is the direct child of `Column`, so the `Modifier.weight` below
                    // resolves in the `RowScope` of this `Row`.
                    threads.forEach { thread ->
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                            modifier = Modifier
                                .minimumInteractiveComponentSize()
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth()
                        ){
                            // A weight of 1 gives the title all the width the icon button leaves.
                            // A long title, like the second preview thread, wraps onto more lines
                            // instead of pushing the button off screen.
                            Text(
                                text = thread.threadTitle,
                                modifier = Modifier
                                    .padding(
                                        vertical = 8.dp
                                    )
                                    .weight(
                                        weight = 1.0f
                                    ),
                                color = ThriveColors.primary,
                                fontSize = 18.sp
                            )

                            // The thread is captured by the `forEach` lambda, so each button
                            // reports its own row's thread.
                            IconButton(
                                onClick = {
                                    onThreadDeleted(thread)
                                }
                            ){
                                Image(
                                    painter = painterResource(R.drawable.ic_delete_x),
                                    contentDescription = stringResource(R.string.ThriveNotificationSettingsSubscribedDiscussionThreadsStopReceivingNotifications)
                                )
                            }
                        }
                        // Draws dividers only between rows, not after the last one; with three
                        // threads, two dividers appear. `last()` throws on an empty list, but it
                        // is only reached inside the loop, so an empty list never calls it. The
                        // check compares with `!=`, so it depends on how `ThriveSubscribedThread`
                        // defines equality.
                        if(thread != threads.last()){
                            HorizontalDivider(
                                color = ThriveColors.divider
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

@Composable
@Preview
private fun Preview() {
    // Random UUIDs give each preview thread distinct keys, and they change on every preview
    // render. The titles mix short and long text to show both single-line and wrapped rows.
    ThriveSubscribedDiscussionThreadsScreen(
        threads = listOf(
            ThriveSubscribedThread(
                threadTitle = "Example Thread 1",
                threadKey = UUID.randomUUID().toString(),
                communityKey = UUID.randomUUID().toString()
            ),
            ThriveSubscribedThread(
                threadTitle = "Example Thread 2 With a Long Name Lorem Ipsum Dolor Sit Amet",
                threadKey = UUID.randomUUID().toString(),
                communityKey = UUID.randomUUID().toString()
            ),
            ThriveSubscribedThread(
                threadTitle = "Example Thread 3",
                threadKey = UUID.randomUUID().toString(),
                communityKey = UUID.randomUUID().toString()
            ),
        ),
        onThreadDeleted = {},
        brandingColor = ThriveColors.fakeBrandingColor
    )
}
