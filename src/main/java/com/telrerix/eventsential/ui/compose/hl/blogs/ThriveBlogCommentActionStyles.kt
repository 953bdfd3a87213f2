package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * Design values of the blog comment actions menu.
 */
internal object DesignStyles {
    /** The palette the menu labels are drawn with. */
    val design = Palette

    /** Colours of the menu, taken from the Thrive palette. */
    object Palette {
        val gray600: Color = ThriveColors.gray_600
    }
}

/**
 * Text styles of the blog comment actions menu.
 */
internal object BlogCommentActionTextStyles {
    /** Short medium-weight label of a menu item. */
    val Overline = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium, letterSpacing = 0.25.sp)
}

/**
 * The ellipsis that opens a blog comment's actions menu.
 */
@Composable
internal fun BlogCommentActionsMenuIcon(modifier: Modifier = Modifier) {
    Icon(
        painter = painterResource(R.drawable.thrive_minor_contextmenu),
        contentDescription = stringResource(R.string.ThriveContextMenu),
        modifier = modifier,
        tint = ThriveColors.tertiary
    )
}

/**
 * Trailing icon of the Edit item; the item's text already names the action.
 */
@Composable
internal fun BlogCommentEditIcon() {
    Icon(painterResource(R.drawable.thrive_edit), null, Modifier.size(20.dp), ThriveColors.gray_600)
}

/**
 * Trailing icon of the Delete item.
 */
@Composable
internal fun BlogCommentDeleteIcon() {
    Icon(painterResource(R.drawable.thrive_delete), null, Modifier.size(20.dp), ThriveColors.gray_600)
}

/**
 * Trailing icon of the Report item.
 */
@Composable
internal fun BlogCommentReportIcon() {
    Icon(painterResource(R.drawable.thrive_report), null, Modifier.size(20.dp), ThriveColors.gray_600)
}
