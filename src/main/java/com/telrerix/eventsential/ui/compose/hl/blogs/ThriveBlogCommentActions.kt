package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * Composable slots for the blog comment context menu button and edit action.
 */

@Composable
fun thriveBlogCommentActionButtonContent(): @Composable () -> Unit = {
    Icon(
        painter            = painterResource(R.drawable.thrive_minor_contextmenu),
        contentDescription = stringResource(R.string.ThriveContextMenu),
        modifier           = Modifier.size(22.dp),
        tint               = ThriveColors.tertiary,
    )
}

/**
 * Uses the same thrive_compose drawable as the blog edit icon, but a comment-specific description.
 * At 20dp it is smaller than the 22dp context menu icon.
 */
@Composable
fun thriveBlogCommentEditButtonContent(): @Composable () -> Unit = {
    Icon(
        painter            = painterResource(R.drawable.thrive_compose),
        contentDescription = stringResource(R.string.ThriveBlogCommentEdit),
        modifier           = Modifier.size(20.dp),
        tint               = ThriveColors.primary,
    )
}

/**
 * Uses the same string as the icon description above, so both change together.
 */
@Composable
fun thriveBlogCommentEditButtonLabel(): @Composable () -> Unit = {
    Text(
        text  = stringResource(R.string.ThriveBlogCommentEdit),
        color = ThriveColors.primary,
    )
}
