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
 * Composable slots for the blog edit, delete and report actions.
 */

@Composable
fun thriveBlogEditButtonContent(): @Composable () -> Unit = {
    Icon(
        painter            = painterResource(R.drawable.thrive_compose),
        contentDescription = stringResource(R.string.ThriveBlogEdit),
        modifier           = Modifier.size(20.dp),
        tint               = ThriveColors.primary,
    )
}

/**
 * The string is read inside the returned lambda, so it resolves when the slot is composed, not
 * when this function is called.
 */
@Composable
fun thriveBlogEditButtonLabel(): @Composable () -> Unit = {
    Text(
        text  = stringResource(R.string.ThriveBlogEdit),
        color = ThriveColors.primary,
    )
}

/**
 * The icon and the label both use ThriveBlogDelete, so changing that string changes the visible
 * text and the icon description together.
 */
@Composable
fun thriveBlogDeleteButtonContent(): @Composable () -> Unit = {
    Icon(
        painter            = painterResource(R.drawable.thrive_delete),
        contentDescription = stringResource(R.string.ThriveBlogDelete),
        modifier           = Modifier.size(20.dp),
        tint               = ThriveColors.primary,
    )
}

@Composable
fun thriveBlogDeleteButtonLabel(): @Composable () -> Unit = {
    Text(
        text  = stringResource(R.string.ThriveBlogDelete),
        color = ThriveColors.primary,
    )
}

/**
 * The report icon is the only one tinted red; its label keeps the primary colour used by every
 * label.
 */
@Composable
fun thriveBlogReportButtonContent(): @Composable () -> Unit = {
    Icon(
        painter            = painterResource(R.drawable.thrive_warning),
        contentDescription = stringResource(R.string.ThriveBlogReport),
        modifier           = Modifier.size(20.dp),
        tint               = ThriveColors.red,
    )
}

@Composable
fun thriveBlogReportButtonLabel(): @Composable () -> Unit = {
    Text(
        text  = stringResource(R.string.ThriveBlogReport),
        color = ThriveColors.primary,
    )
}
