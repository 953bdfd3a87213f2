/*
 * Loads one custom list item from the local database each time the fragment resumes and fills the
 * bound views from it. The view binding exists only between onCreateView and onDestroyView, so
 * loadData returns early when either the binding or the host activity is gone. Optional text
 * fields go through showText, and a value that is the literal text "null" counts as missing.
 * dateText formats the item's times in the item's own time zone. openUrl handles both the website
 * row and the action button, sending the link either to an external viewer or to WebViewActivity.
 */
package com.telrerix.eventsential.fragment.shared

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.databinding.FragmentCustomcontentdetailBinding
import com.telrerix.eventsential.greendao.CustomListItem
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Extensions.appendAuthToken
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.Tools
import java.text.DateFormat
import java.util.TimeZone
import timber.log.Timber

/**
 * One custom content item (argument "id"): its image, name, subtitle, dates, location,
 * description, e-mail, phone and website, and its action button, which opens the item's action
 * link (with the app's token for gateway items).
 */
class CustomContentDetailFragment : BaseFragment() {

    /**
     * Non-null only while the fragment's view exists; onDestroyView clears it so no view
     * references outlive the view.
     */
    private var _binding: FragmentCustomcontentdetailBinding? = null
    private var itemId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves 0, which loadData passes to the DAO like any other id.
        itemId = arguments?.getLong("id") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCustomcontentdetailBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume shows the stored item as it is at that moment, not as it was
        // when the view was built.
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun loadData() {
        val activity = activity ?: return
        val b = _binding ?: return
        // Primary-key lookup; null when no row has itemId, which ends the load with a logged error
        // and a toast.
        val item = EFApp.instance.daoSession.customListItemDao.load(itemId)
        if (item == null) {
            Timber.e("Custom list item $itemId not found")
            activity.toast(R.string.ErrorUnableToLoadItem)
            return
        }

        // The impression image is used only when the detail URL is null; a blank detail URL is not
        // replaced, so it hides the image.
        val imageUrl = item.detailImageUrl ?: item.impressionImageUrl
        if (imageUrl.isNullOrBlank() || imageUrl == "null") {
            b.image.hide()
        } else {
            b.image.show()
            // When getInstance returns null, nothing is loaded but the image view stays shown.
            PicassoHttp.getInstance(activity)?.load(imageUrl)?.into(b.image)
        }
        b.title.showText(Tools.fromHtml(item.name))
        // takeIf turns the literal text "null" into null, so the field is passed on as absent
        // rather than shown as that word.
        b.subtitle.showText(item.subtitle?.takeIf { it != "null" })
        b.date.showText(dateText(item))
        b.location.showText(item.location?.takeIf { it != "null" })
        // Only non-blank descriptions go through HTML conversion; blank ones are passed on as
        // null.
        b.description.showText(item.aboutContent?.takeIf { it.isNotBlank() && it != "null" }?.let { Tools.fromHtml(it) })
        b.email.showText(item.email?.takeIf { it != "null" })
        b.phone.showText(item.phone?.takeIf { it != "null" })
        b.website.showText(item.url?.takeIf { it.isNotBlank() && it != "null" })
        b.website.setTextColor(brandingColor)
        // The third argument is false, so the website link never gets the auth token, even for
        // gateway items.
        b.website.setOnClickListener { openUrl(item.url, item.name, false) }

        // The content URL is used only when the action URL is null; a blank action URL hides the
        // button instead.
        val actionUrl = item.actionUrl ?: item.contentUrl
        if (actionUrl.isNullOrBlank() || actionUrl == "null") {
            b.actionButton.hide()
        } else {
            b.actionButton.show()
            // Blank or "null" labels fall back to the item's name.
            b.actionButton.text = item.actionLabel?.takeIf { it.isNotBlank() && it != "null" } ?: item.name
            b.actionButton.setTextColor(brandingColor)
            // isGateway == true treats a null flag as false, so only items explicitly marked as
            // gateways get the token.
            b.actionButton.setOnClickListener { openUrl(actionUrl, item.name, item.isGateway == true) }
        }
    }

    /** The item's start (and end) in its own time zone, or null when it has no start. */
    private fun dateText(item: CustomListItem): String? {
        // No start time gives null, so the date row receives no text.
        val start = item.startTime ?: return null
        // Only a null zone name uses the device zone; TimeZone.getTimeZone maps an unrecognised
        // name to GMT instead.
        val zone = item.timeZoneName?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
        // MEDIUM date and SHORT time in the default locale, so a start and end on the same day
        // both repeat the date.
        val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).apply { timeZone = zone }
        // With a start but no end, only the start is shown.
        val end = item.endTime ?: return format.format(start)
        return format.format(start) + " – " + format.format(end)
    }

    private fun openUrl(url: String?, title: String?, isGateway: Boolean) {
        val activity = activity ?: return
        if (url.isNullOrBlank()) return
        val link = if (url.startsWith("http")) url else "http://$url"
        try {
            // Tools decides which links leave the app; every other link opens in WebViewActivity.
            if (Tools.shouldOpenUrlInExternalBrowser(link)) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            } else {
                startActivity(Intent(activity, WebViewActivity::class.java)
                    .putExtra("ContentType", Constants.CONTENT_TYPE_URL)
                    .putExtra("URL", if (isGateway) link.appendAuthToken(activity) else link)
                    .putExtra("Title", title))
            }
        } catch (e: Exception) {
            // Covers a missing handler for the VIEW intent as well as any other launch failure;
            // the user sees a toast instead of a crash.
            Timber.e(e, "Unable to open $link")
            activity.toast(R.string.ErrorUnableToLoadURL)
        }
    }
}
