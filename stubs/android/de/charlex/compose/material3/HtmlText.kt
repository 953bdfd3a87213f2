/*
 * Stand-in for de.charlex.compose.material3:material3-html-text (HtmlText), which is not served
 * here. It keeps the library's package, name and the parameters the app passes, and renders the
 * HTML through android.text.Html into an AnnotatedString: bold, italic, underline, strike-through,
 * font/span colours (through colorMapping) and clickable links.
 */
package de.charlex.compose.material3

import android.graphics.Typeface
import android.text.Html
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit

/**
 * Shows [text], an HTML string, as styled text. Links take [urlSpanStyle]; a tap on a link calls
 * [onUriClick] with its URL, or opens it with the platform's URI handler when that is null.
 * Colours in the markup that are keys of [colorMapping] are drawn in the mapped colour.
 */
@Composable
fun HtmlText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    urlSpanStyle: SpanStyle = SpanStyle(textDecoration = TextDecoration.Underline),
    colorMapping: Map<Color, Color> = emptyMap(),
    onUriClick: ((String) -> Unit)? = null,
) {
    val annotated = remember(text, urlSpanStyle, colorMapping, onUriClick) {
        Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT).toAnnotatedString(urlSpanStyle, colorMapping, onUriClick)
    }
    Text(
        text = annotated,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        lineHeight = lineHeight,
        style = LocalTextStyle.current,
    )
}

/**
 * Copies the text of this Spanned and turns its Android spans into span styles and link
 * annotations. Trailing line breaks that Html adds after the last paragraph are dropped.
 */
private fun Spanned.toAnnotatedString(
    urlSpanStyle: SpanStyle,
    colorMapping: Map<Color, Color>,
    onUriClick: ((String) -> Unit)?,
): AnnotatedString = buildAnnotatedString {
    val source = this@toAnnotatedString
    val plain = source.toString().trimEnd('\n')
    append(plain)
    val mapped = colorMapping.entries.associate { it.key.toArgb() to it.value }
    for (span in source.getSpans(0, source.length, Any::class.java)) {
        val start = source.getSpanStart(span).coerceAtMost(plain.length)
        val end = source.getSpanEnd(span).coerceAtMost(plain.length)
        if (start >= end) continue
        when (span) {
            is StyleSpan -> when (span.style) {
                Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                Typeface.BOLD_ITALIC -> addStyle(SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic), start, end)
            }
            is UnderlineSpan -> addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
            is StrikethroughSpan -> addStyle(SpanStyle(textDecoration = TextDecoration.LineThrough), start, end)
            is ForegroundColorSpan -> addStyle(SpanStyle(color = mapped[span.foregroundColor] ?: Color(span.foregroundColor)), start, end)
            is URLSpan -> addLink(
                LinkAnnotation.Url(span.url, TextLinkStyles(urlSpanStyle), onUriClick?.let { click -> LinkInteractionListener { click(span.url) } }),
                start,
                end,
            )
        }
    }
}
