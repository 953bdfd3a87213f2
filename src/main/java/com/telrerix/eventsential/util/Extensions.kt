package com.telrerix.eventsential.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.widget.CompoundButtonCompat

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.model.EFAuthToken
import com.telrerix.eventsential.model.TextFormat

import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

import org.json.JSONArray

import timber.log.Timber

/**
 * Defines context-independent extension methods that work against certain data
 * structures within the API communication subsystem or app in general.
 */
object Extensions {
    //region View Extensions
    /**
     * If meetsCriteria meets the criteria, show the [View]. Otherwise, hide it.
     *
     * @param meetsCriteria Indicates whether the view should be shown or hidden.
     */
    fun View.showIf(meetsCriteria: Boolean)  = if (meetsCriteria) show() else hide()

    /**
     * If meetsCriteria does not meets the criteria, show the [View]. Otherwise, hide it.
     *
     * @param meetsCriteria Indicates whether the view should be shown or hidden.
     */
    fun View.showIfNot(meetsCriteria: Boolean)  = if (!meetsCriteria) show() else hide()

    /**
     * Show the view.
     */
    fun View.show() { this.visibility = View.VISIBLE }

    /**
     * Hide the view.
     */
    fun View.hide() { this.visibility = View.GONE }

    /**
     * Make the view invisible.
     */
    fun View.makeInvisible() { this.visibility = View.INVISIBLE }

    /**
     * Indicates whether the view is visible.
     *
     * @return Whether the view is visible (return true) or not (return false).
     */
    fun View.isVisible() : Boolean = visibility == View.VISIBLE

    /**
     * Toggle the view's visibility.
     */
    fun View.toggleVisibility() {
        // INVISIBLE counts as not visible, so toggling an INVISIBLE view shows it.
        if (this.visibility == View.VISIBLE) {
            this.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
        }
    }
    //endregion

    fun MenuItem.show() {
        isEnabled = true
        isVisible = true
    }

    /**
     * A hidden menu item is also disabled, so it cannot be triggered while hidden.
     */
    fun MenuItem.hide() {
        isEnabled = false
        isVisible = false
    }

    fun MenuItem.showIf(showIt: Boolean) = if(showIt) show() else hide()

    fun TextView.showText(text: CharSequence?, preserveBounds: Boolean = false) {
        // The literal string "null" counts as no text. preserveBounds uses INVISIBLE, which keeps
        // the view's layout space, instead of GONE.
        if (text.isNullOrBlank() || text == "null") {
            if (preserveBounds) makeInvisible() else hide()
        } else {
            show()
            this.text = text
        }
    }

    @OptIn(ExperimentalContracts::class)
    fun String?.isNullOrBlankOrStrNull() : Boolean {
        contract { returns(false) implies (this@isNullOrBlankOrStrNull != null) }
        return this.isNullOrBlank() || this=="null"
    }

    @OptIn(ExperimentalContracts::class)
    fun String?.isNullOrBlankOrStrNullOrEmptyGuid() : Boolean {
        contract { returns(false) implies (this@isNullOrBlankOrStrNullOrEmptyGuid != null) }
        return this.isNullOrBlankOrStrNull() || this=="00000000-0000-0000-0000-000000000000"
    }

    /**
     * Returns the first entry that is not null, blank or "null". An empty list, or a list with no
     * such entry, gives null.
     */
    fun List<String>.takeFirstNonNullOrBlank() : String? {
        forEach {
            if (!it.isNullOrBlankOrStrNull()) {
                return it
            }
        }

        return null
    }

    /**
     * Shortcut to show a toast.
     *
     * @param message The message for the toast.
     * @param duration The display time for the message. See the Toast
     * documentation for values. Defaults to Toast.LENGTH_SHORT.
     */
    fun Context.toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(this, message, duration).show()
    }

    /**
     * Shortcut to show a toast.
     *
     * @param resourceId The string resource ID for the message.
     * @param duration The display time for the message. See the Toast
     * documentation for values. Defaults to Toast.LENGTH_SHORT.
     */
    fun Context.toast(resourceId: Int, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(this, getString(resourceId), duration).show()
    }

    fun View.showKeyboard() {
        // Focus is requested first, because the soft keyboard attaches to the focused view.
        this.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    fun View.hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Remove all text from an [EditText].
     */
    fun EditText.clear() = setText("")

    /**
     * Append the appropriate line break.
     */
    fun StringBuilder.appendLinebreak(textFormat: TextFormat) : StringBuilder {
        return this.apply {
            // HTML output needs a tag, because a plain newline collapses to a space when rendered.
            if (textFormat == TextFormat.HTML) {
                append("<br/>")
            } else {
                append("\n")
            }
        }
    }

    /**
     * Appends the default maximum size for a given image given it can have either an incoming
     * ? or &, depending on whether there are already query string parameters present.
     *
     * @param maxWidth: The maximum size for the image.
     * @param maxHeight: OPTIONAL: The maximum height for the image. Defaults to maxWidth.
     */
    fun String?.withMaxSize(maxWidth: Int, maxHeight: Int? = maxWidth) = this ?. let {
        // The trimmed URL is both tested and returned. For example, "a.jpg" with 200 gives
        // "a.jpg?maxWidth=200&maxHeight=200", and "a.jpg?x=1" gets "&" instead of "?".
        val termPrefix = if (it.trim().contains("?"))
             "&"
        else
             "?"

        "${it.trim()}${termPrefix}maxWidth=${maxWidth}&maxHeight=${maxHeight}"
    }

    /**
     * Appends the zoom query string parameter consistent with the screen's scale factor
     * given it can have either an incoming ? or &, depending on whether there are already
     * query string parameters present.
     */
    fun String.withScaleFactor(): String {
        val termPrefix = if (this.trim().contains("?"))
            "&"
        else
            "?"

        // Zoom never goes below 1.0. A scale factor of 0.75 gives zoom=1.0, and 2.625 gives
        // zoom=2.625.
        return "${this.trim()}${termPrefix}zoom=${Math.max(EFApp.instance.displayScaleFactor, 1.0f)}"
    }
    /**
     * Returns a boolean value indicating whether the token is present and not empty.
     */
    fun EFAuthToken?.isComplete() : Boolean =  (this != null && isNotEmpty())

    fun Long?.isPositive() : Boolean = this != null && this > 0

    fun Int?.isPositive() : Boolean = this != null && this > 0

    /**
     * Hides the divider of the last visible child group and shows the dividers of the
     * other visible child groups.
     */
    fun ViewGroup.configureDividers() {
        try {
            var show = false

            // Children are walked from last to first, so the last visible child group is reached
            // first while show is still false and loses its divider; every visible group above it
            // keeps its divider. A divider is only the group's own last child tagged "divider".
            // Failures are logged, not thrown.
            for (i in childCount - 1 downTo 0) {
                val child = getChildAt(i)
                (child as? ViewGroup)?.apply {
                    // Only VISIBLE counts here; INVISIBLE and GONE groups are skipped and do not
                    // affect which divider is hidden.
                    if (child.isVisible()) {
                        val divider = getChildAt(childCount - 1)
                        if (divider.tag != null && divider.tag == "divider") {
                            divider.showIf(show)
                        }

                        show = true
                    }
                }
            }
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to configure dividers")
        }
    }

    fun CheckBox.setColor(@ColorInt color: Int) {
        // Both states get the same color, so the tint does not change when the box is checked.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )

        val colors = intArrayOf(color, color)

        CompoundButtonCompat.setButtonTintList(this, ColorStateList(states, colors))
    }

    /**
     * Filters out sessions the user can't view. Allows visible or blank-visibility
     * sessions. Otherwise, require visibility allowed by credential or, if the session has no
     * requirements, allow the user to see the session.
     */
    fun List<Session>.removeHiddenOrLocked(userRoles: HashSet<String>) : List<Session> {
        val vetted = ArrayList<Session>()

        forEach {
            // Null or blank visibility counts as visible, and the match ignores case. Here
            // "Locked" sessions fall through to the role check, unlike removeHidden.
            if (it.visibility.isNullOrBlank() || it.visibility.equals("Visible", true)) {
                vetted.add(it)
            } else if (it.accessRequirements.isNullOrBlank()) {
                vetted.add(it)
            } else {
                // The requirements must parse as a JSON array, or JSONException escapes the whole
                // filter. An empty array admits nobody. The break adds each session at most once,
                // and input order is kept.
                JSONArray(it.accessRequirements).apply {
                    if (length() > 0) {
                        for (i in 0 until length()) {
                            val auth = Tools.optString(this, i)

                            if (userRoles.contains(auth)) {
                                vetted.add(it)
                                break
                            }
                        }
                    }
                }
            }
        }

        return vetted
    }

    /**
     * Filters out sessions the user can't view. Allows visible, locked or blank-visibility
     * sessions. Otherwise, require visibility allowed by credential or, if the session has no
     * requirements, allow the user to see the session.
     */
    fun List<Session>.removeHidden(userRoles: HashSet<String>) : List<Session> {
        val vetted = ArrayList<Session>()

        forEach {
            // "Locked" sessions are kept outright here, so only other non-visible values need a
            // matching role.
            if (it.visibility.isNullOrBlank() ||
                it.visibility.equals("Visible", true) ||
                it.visibility.equals("Locked", true)) {
                vetted.add(it)
            } else if (it.accessRequirements.isNullOrBlank()) {
                vetted.add(it)
            } else {
                JSONArray(it.accessRequirements).apply {
                    if (length() > 0) {
                        for (i in 0 until length()) {
                            val auth = Tools.optString(this, i)

                            if (userRoles.contains(auth)) {
                                vetted.add(it)
                                break
                            }
                        }
                    }
                }
            }
        }

        return vetted
    }

    /**
     * If the user is signed in, this appends the user's AuthToken (if they have one) to the
     * receiver URL. It only appends the token if the URL belongs to the public site or API.
     */
    fun String.appendAuthToken(ctx: Context) : String {
        if (EFAccountManager.isLoggedIn()) {
            val companyUrl = ctx.getString(R.string.PUBLIC_SITE_ROOT)
            val apiUrl = ctx.getString(R.string.API_ROOT)

            // The token is only added to URLs under the public site or API roots, so it is never
            // sent to other hosts.
            if (!this.startsWith(companyUrl) && !this.startsWith(apiUrl)) {
                Timber.w("Tried to append the user's auth token, but the URL doesn't appear to belong to the public site or API ($this)")
                return this
            }

            // With no token, or a null authToken, the URL comes back unchanged. The return inside
            // this block exits the whole function.
            EFAccountManager.getToken(ctx, true)?.authToken?.also {authToken ->
                this.apply {
                    // This checks the untrimmed string, unlike withMaxSize and withScaleFactor,
                    // which trim first.
                    val termPrefix = if (contains("?")) {
                        "&"
                    } else {
                        "?"
                    }

                    return "${this}${termPrefix}token=${authToken}"
                }
            }
        }

        return this
    }

    /**
     * Loads the correct menu item icon and falls back to fetch the non-duotone
     * (default) icon if the duotone icon cannot be found.
     */
    fun ImageView.loadMenuIcon(iconName: String?, useDuotone: Boolean, debug: Boolean = false) {
        if (iconName.isNullOrBlank()) {
            // Resource 0 clears any image left over from a recycled view.
            setImageResource(0)
            return
        }

        try{
            val identifier = Tools.getIconName(iconName, useDuotone)
            // getIdentifier returns 0 for an unknown name, and loading resource 0 throws, which
            // leads to the fallback below.
            setImageDrawable(AppCompatResources.getDrawable(
                EFApp.instance,
                resources.getIdentifier(identifier, "drawable", EFApp.instance.packageName)))
            return
        } catch (ex: Exception) {
            // Only a duotone request gets a second try with the plain icon. A plain icon that
            // fails is cleared at once.
            if (useDuotone) {
                if (debug) Timber.e(ex, "Failed to load duotone menu item icon: $iconName.")

                try {
                    val identifier = Tools.getIconName(iconName, false)
                    setImageDrawable(AppCompatResources.getDrawable(
                        EFApp.instance,
                        resources.getIdentifier(identifier, "drawable", EFApp.instance.packageName)))
                    return
                } catch (ex: Exception) {
                    if (debug) Timber.e(ex, "Failed to load non-duotone menu item icon: $iconName.")
                    setImageResource(0)
                    return
                }
            }

            if (debug) Timber.e(ex, "Failed to load non-duotone menu item icon: $iconName.")
            setImageResource(0)
        }
    }

    fun Spanned.toAnnotatedString() = buildAnnotatedString {
        append(this@toAnnotatedString.toString())

        // The text is appended unchanged at offset 0, so span offsets carry over directly. Span
        // types other than these, and other StyleSpan styles, are dropped.
        getSpans(0, length, Any::class.java).forEach { span ->
            val start = getSpanStart(span)
            val end = getSpanEnd(span)
            when (span) {
                is StyleSpan -> when (span.style) {
                    Typeface.BOLD -> addStyle(
                        SpanStyle(fontWeight = FontWeight.Bold),
                        start, end
                    )
                    Typeface.ITALIC -> addStyle(
                        SpanStyle(fontStyle = FontStyle.Italic),
                        start, end
                    )
                    Typeface.BOLD_ITALIC -> addStyle(
                        SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
                        start, end
                    )
                }
                is UnderlineSpan -> addStyle(
                    SpanStyle(textDecoration = TextDecoration.Underline),
                    start, end
                )
                is ForegroundColorSpan -> addStyle(
                    SpanStyle(color = Color(span.foregroundColor)),
                    start, end
                )
            }
        }
    }

    /**
     * Interprets the date at fromOffset and expresses the same instant at toOffset.
     */
    fun Date.toOffsetDateTime(fromOffset: ZoneOffset, toOffset: ZoneOffset): OffsetDateTime {
        // The instant itself never changes, so the result equals the same instant at toOffset
        // whatever fromOffset is.
        return this.toInstant().atOffset(fromOffset).withOffsetSameInstant(toOffset)
    }

    /**
     * Converts a OffsetDateTime to a date.
     */
    fun OffsetDateTime.toDate(): Date {
        // Precision below a millisecond is lost.
        return Date(this.toInstant().toEpochMilli())
    }

    /**
     * Indicates whether this LocalDate is before or equal to the compared date.
     */
    fun LocalDate.isBeforeOrEqual(other: LocalDate): Boolean =
        this.isEqual(other) || this.isBefore(other)

    /**
     * Indicates whether this LocalDate is after or equal to the compared date.
     */
    fun LocalDate.isAfterOrEqual(other: LocalDate): Boolean =
        this.isEqual(other) || this.isAfter(other)

    /**
     * Removes the "---" separator and the signature following it.
     */
    fun String.trimHLSignature() = this
        .replaceAfter("---", "")
        .replace("---", "")
        .trim()

    /**
     * Gets the High Level Signature
     */
    fun String.getHLSignature() = this
        .substringAfterLast("---")
        .trim()

    /**
     * Removes inline image tags.
     */
    fun String.removeInlineImageTags() = this.replace("(<(/)img>)|(<img.+?>)".toRegex(), "")

    /**
     * Adds the item if the list doesn't already contain it.
     */
    fun <T> MutableList<T>.addIfNotExists(item: T) {
        // contains is a linear scan, so each add costs O(n) on large lists.
        if (!contains(item)) {
            add(item)
        }
    }

    /**
     * Adds each of the items the list doesn't already contain.
     */
    fun <T> MutableList<T>.addIfNotExists(items: Collection<T>) {
        // Duplicates within items are also added once, in their first-seen order.
        for (element in items) {
            addIfNotExists(element)
        }
    }


    //region Receiver-first forms, for callers that pass the receiver as the first argument
    @JvmName("showView") fun show(view: View) = view.show()
    @JvmName("hideView") fun hide(view: View) = view.hide()
    @JvmName("showMenuItem") fun show(item: MenuItem) = item.show()
    @JvmName("hideMenuItem") fun hide(item: MenuItem) = item.hide()
    @JvmName("showIfView") fun showIf(view: View, meetsCriteria: Boolean) = view.showIf(meetsCriteria)
    @JvmName("showIfMenuItem") fun showIf(item: MenuItem, showIt: Boolean) = item.showIf(showIt)
    @JvmName("makeInvisibleView") fun makeInvisible(view: View) = view.makeInvisible()
    @JvmName("isVisibleView") fun isVisible(view: View) = view.isVisible()
    @JvmName("toggleVisibilityView") fun toggleVisibility(view: View) = view.toggleVisibility()
    @JvmName("hideKeyboardView") fun hideKeyboard(view: View) = view.hideKeyboard()
    @JvmName("configureDividersView") fun configureDividers(group: ViewGroup) = group.configureDividers()
    @JvmName("showTextView") fun showText(view: TextView, text: CharSequence?, preserveBounds: Boolean = false) =
        view.showText(text, preserveBounds)
    @JvmName("toastMessage") fun toast(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) =
        context.toast(message, duration)
    @JvmName("toastResource") fun toast(context: Context, resourceId: Int, duration: Int = Toast.LENGTH_SHORT) =
        context.toast(resourceId, duration)
    @OptIn(ExperimentalContracts::class)
    @JvmName("isNullOrBlankOrStrNullString") fun isNullOrBlankOrStrNull(text: String?): Boolean {
        contract { returns(false) implies (text != null) }
        return text.isNullOrBlankOrStrNull()
    }
    @OptIn(ExperimentalContracts::class)
    @JvmName("isNullOrBlankOrStrNullOrEmptyGuidString") fun isNullOrBlankOrStrNullOrEmptyGuid(text: String?): Boolean {
        contract { returns(false) implies (text != null) }
        return text.isNullOrBlankOrStrNullOrEmptyGuid()
    }
    @JvmName("takeFirstNonNullOrBlankList") fun takeFirstNonNullOrBlank(list: List<String>) = list.takeFirstNonNullOrBlank()
    @JvmName("withMaxSizeUrl") fun withMaxSize(url: String?, maxWidth: Int, maxHeight: Int? = maxWidth) =
        url.withMaxSize(maxWidth, maxHeight)
    @JvmName("removeHiddenOrLockedSessions") fun removeHiddenOrLocked(sessions: List<Session>, userRoles: HashSet<String>) =
        sessions.removeHiddenOrLocked(userRoles)
    @JvmName("removeHiddenSessions") fun removeHidden(sessions: List<Session>, userRoles: HashSet<String>) =
        sessions.removeHidden(userRoles)
    @JvmName("appendAuthTokenUrl") fun appendAuthToken(url: String, ctx: Context) = url.appendAuthToken(ctx)
    @JvmName("trimHLSignatureText") fun trimHLSignature(text: String) = text.trimHLSignature()
    @JvmName("getHLSignatureText") fun getHLSignature(text: String) = text.getHLSignature()
    @JvmName("removeInlineImageTagsText") fun removeInlineImageTags(text: String) = text.removeInlineImageTags()
    @JvmName("toOffsetDateTimeDate") fun toOffsetDateTime(date: Date, fromOffset: ZoneOffset, toOffset: ZoneOffset) =
        date.toOffsetDateTime(fromOffset, toOffset)
    @JvmName("addIfNotExistsItem") fun <T> addIfNotExists(list: MutableList<T>, item: T) = list.addIfNotExists(item)
    @JvmName("addIfNotExistsItems") fun <T> addIfNotExists(list: MutableList<T>, items: Collection<T>) =
        list.addIfNotExists(items)
    //endregion
}
