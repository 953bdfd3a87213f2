package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * Tint of the reply actions button: the primary (near black) text colour.
 */
internal val ReplyActionsButtonTint: Color = ThriveColors.primary

/**
 * Menu item text of the reply actions menu: 16 sp in the primary colour.
 */
internal val ReplyActionMenuTextStyle = TextStyle(color = ThriveColors.primary, fontSize = 16.sp)

/**
 * A whole number of density-independent pixels as a Dp; Compose turns it into pixels for the
 * current screen density when it lays the element out.
 */
internal fun Int.dpToCurrentDensity(): Dp = this.dp

/**
 * Menu item labels of the reply actions menu, each read through [stringValue].
 */
internal enum class ReplyActionLabel(@StringRes private val id: Int) {
    ReplyToReply(R.string.ThriveDiscussionReplyTitle),
    HideThread(R.string.ThriveDiscussionReplyActionHideThread),
    ExpandAll(R.string.ThriveDiscussionReplyActionExpandAll),
    ViewOnTheWeb(R.string.ThriveDiscussionReplyActionViewOnWeb),
    ReportContent(R.string.action_label_report);

    /** The label in the current locale. */
    val stringValue: String
        @Composable get() = stringResource(id)
}

/**
 * Text slot of a reply action menu item: [content] is drawn with [textStyle].
 */
@Composable
internal fun ReplyActionMenuItemText(
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Box(modifier = modifier) {
        ProvideTextStyle(value = textStyle, content = content)
    }
}

/**
 * The ellipsis that opens a reply's actions menu.
 */
@Composable
internal fun ReplyActionsMenuIcon(tint: Color, modifier: Modifier = Modifier) {
    Icon(
        painter = painterResource(R.drawable.thrive_minor_contextmenu),
        contentDescription = stringResource(R.string.ThriveContextMenu),
        modifier = modifier,
        tint = tint
    )
}

/**
 * Trailing icon of the Reply item.
 */
@Composable
internal fun ThriveDiscussionReplyIcon() = ReplyActionIcon(R.drawable.thrive_reply_solid)

/**
 * Trailing icon of the Hide Thread item.
 */
@Composable
internal fun ThriveDiscussionHideThreadIcon() = ReplyActionIcon(R.drawable.thrive_indicator_up)

/**
 * Trailing icon of the Expand All item.
 */
@Composable
internal fun ThriveDiscussionExpandAllIcon() = ReplyActionIcon(R.drawable.thrive_replies_expand)

/**
 * Trailing icon of the View on the Web item.
 */
@Composable
internal fun ThriveDiscussionViewOnWebIcon() = ReplyActionIcon(R.drawable.thrive_share)

/**
 * Trailing icon of the Report item.
 */
@Composable
internal fun ThriveDiscussionReportContentIcon() = ReplyActionIcon(R.drawable.thrive_report)

/**
 * A 20 dp menu icon in the secondary colour; the item's text already names the action.
 */
@Composable
private fun ReplyActionIcon(iconId: Int) {
    Icon(painterResource(iconId), null, Modifier.size(20.dp), ThriveColors.secondary)
}
