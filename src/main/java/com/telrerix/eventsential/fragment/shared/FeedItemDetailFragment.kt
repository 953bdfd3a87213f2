/*
 * Renders a FeedItem once both the item and the view exist. The item setter and onCreateView both
 * call showItem, which returns early if either is missing, so the item can be set before or after
 * the view is created. The body is rendered as HTML in a WebView, and the link button hands the
 * entry's link to an external viewer.
 */
package com.telrerix.eventsential.fragment.shared

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.FragmentFeeditemdetailBinding
import com.telrerix.eventsential.model.FeedItem
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools
import java.text.DateFormat
import timber.log.Timber

/**
 * One entry of a content feed: title, publishing date, its content (or summary), and a button that
 * opens the entry's link in the browser. Setting [item] shows another entry.
 */
class FeedItemDetailFragment : BaseFragment() {

    private var _binding: FragmentFeeditemdetailBinding? = null

    /** The entry shown. */
    var item: FeedItem? = null
        set(value) {
            field = value
            // Before the view exists this does nothing; onCreateView shows the item later.
            showItem()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentFeeditemdetailBinding.inflate(inflater, container, false)
        _binding = binding
        binding.link.setTextColor(brandingColor)
        binding.link.setOnClickListener { openLink() }
        // Shows an item that was assigned before the view existed.
        showItem()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showItem() {
        val b = _binding ?: return
        val item = item ?: return
        b.title.showText(item.title?.let { Tools.fromHtml(it) })
        // Formatted in the device's default locale and time zone.
        b.date.showText(item.publishDate?.let { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(it) })
        // Non-blank content wins. Otherwise the summary is used, and a null summary becomes empty
        // text.
        val (body, isHtml) = if (!item.content.isNullOrBlank()) item.content to item.contentIsHtml
            else (item.summary ?: "") to item.summaryIsHtml
        // Plain text is escaped and its line breaks kept; for example, "a < b\nc" becomes "<p>a
        // &lt; b<br/>c</p>".
        val html = if (isHtml) body else "<p>" + TextUtils.htmlEncode(body).replace("\n", "<br/>") + "</p>"
        b.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        // The button shows only for a non-blank link.
        b.link.showIf(!item.link.isNullOrBlank())
    }

    private fun openLink() {
        // Reads the item current at tap time, not the one shown when the listener was set.
        val link = item?.link ?: return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: Exception) {
            Timber.e(e, "Unable to open $link")
            activity?.toast(R.string.ErrorUnableToLoadURL)
        }
    }
}
