/*
 * Renders a blog post's comment section as a white card with a slight shadow, showing either a
 * loading spinner or a count header followed by one ThriveBlogComment row per reply. Data flows
 * one way: the reply list, the current instant and the display flags come in, each reply is
 * unpacked field by field into a row, and every user-action callback is passed straight down to
 * the rows unchanged. A design-time preview builds three sample replies to show the layout.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.model.hl.ThriveReply
import com.telrerix.eventsential.ui.compose.component.FullWidthSpinner
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions

import java.time.Instant

/**
 * Stateless: all data and reactions come from the caller, so updating the list or flags only needs
 * a recomposition with new arguments. The `modifier` parameter is applied only to the inner list
 * column, not to the Surface, so it has no effect while `showLoading` is true.
 */
@Composable
fun ThriveBlogComments(
    comments: List<ThriveReply>,
    now: Instant,
    brandingColor: Color,
    showLoading: Boolean,
    showSignatures: Boolean,
    viewingUserContactKey: String,
    onAuthorClicked: (String) -> Unit,
    onEditClicked: (String, String) -> Unit,
    onDeleteClicked: (String) -> Unit,
    onReportClicked: (String, String, Instant, String) -> Unit,
    onHyperlinkClicked: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        color = Color.White,
        shadowElevation = 2.dp
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Loading replaces the whole section: no header and no rows are drawn, even if
            // `comments` already has items. The spinner sits between equal 16dp gaps, while the
            // loaded state uses 24dp above the header.
            if (showLoading) {
                Spacer(Modifier.height(16.dp))
                FullWidthSpinner(brandingColor)
                Spacer(Modifier.height(16.dp))
            } else {
                Spacer(Modifier.height(24.dp))
                // The count is passed twice, once to choose the plural form and once as the format
                // argument. For example, 3 replies select the "other" form with 3 filled in. An
                // empty list still shows a header, using the zero-count form, and no rows.
                Text(
                    text = pluralStringResource(R.plurals.ThriveComments, comments.size, comments.size),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = ThriveColors.primary,
                    fontSize = 17.sp,
                    lineHeight = 22.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(16.dp))
                // Horizontal padding here matches the header's 16dp so that rows line up with it.
                Column(
                    modifier = modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                ) {
                    // Rows keep the list's order. When `showSignatures` is false, each message is
                    // passed through Extensions.trimHLSignature before it reaches the row. The
                    // flag itself is also forwarded, so the row receives both the possibly trimmed
                    // text and the setting.
                    comments.forEach { comment: ThriveReply ->
                        ThriveBlogComment(
                            itemKey = comment.itemKey,
                            message = if (showSignatures) comment.message else Extensions.trimHLSignature(comment.message),
                            author = comment.author,
                            inlineImages = comment.inlineImages,
                            inlineLinks = comment.inlineLinks,
                            hasHtmlContent = comment.hasHtmlContent,
                            viewOnWebUrl = comment.viewOnWebUrl,
                            timestamp = comment.timestamp,
                            now = now,
                            viewingUserContactKey = viewingUserContactKey,
                            showSignatures = showSignatures,
                            brandingColor = brandingColor,
                            onAuthorClicked = onAuthorClicked,
                            onEditClicked = onEditClicked,
                            onDeleteClicked = onDeleteClicked,
                            onReportClicked = onReportClicked,
                            onHyperlinkClicked = onHyperlinkClicked
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // The sample times are 3000 and 2500 seconds before now, about 50 and 42 minutes ago, to
    // exercise relative timestamps. Replies 2 and 3 differ only in itemKey, which shows repeated
    // content rendering as separate rows.
    val replys = listOf(
        ThriveReply(
            itemKey = "1",
            author = ThrivePerson(null, "First", "Replier", "First Replier", "Title", "Company Name", null, null),
            timestamp = Instant.now().minusSeconds(3000),
            message = "This is the first test reply",
            signature = "~ \"Lorem ipsum dolor sit amet. - A wise person\"",
            inlineImages = emptyList(),
            inlineLinks = emptyList(),
            viewOnWebUrl = null,
            hasHtmlContent = false
        ),
        ThriveReply(
            itemKey = "2",
            author = ThrivePerson(null, "Another", "Person", "Another Person", "Title", "Company Name", null, null),
            timestamp = Instant.now().minusSeconds(2500),
            message = "This is a test reply by another person",
            signature = "This is a test signature.",
            inlineImages = emptyList(),
            inlineLinks = emptyList(),
            viewOnWebUrl = null,
            hasHtmlContent = false
        ),
        ThriveReply(
            itemKey = "3",
            author = ThrivePerson(null, "Another", "Person", "Another Person", "Title", "Company Name", null, null),
            timestamp = Instant.now().minusSeconds(2500),
            message = "This is a test reply by another person",
            signature = "This is a test signature.",
            inlineImages = emptyList(),
            inlineLinks = emptyList(),
            viewOnWebUrl = null,
            hasHtmlContent = false
        )
    )
    // With `showSignatures` false, the trimmed-message path runs. `viewingUserContactKey` is "1",
    // the same value as the first reply's itemKey. The callbacks are no-ops because the preview
    // has no navigation or actions.
    ThriveBlogComments(
        comments = replys,
        now = Instant.now(),
        brandingColor = ThriveColors.fakeBrandingColor,
        showLoading = false,
        showSignatures = false,
        viewingUserContactKey = "1",
        onAuthorClicked = {},
        onEditClicked = { _, _ -> },
        onDeleteClicked = {},
        onReportClicked = { _, _, _, _ -> },
        onHyperlinkClicked = {}
    )
}
