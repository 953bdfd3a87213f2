package com.telrerix.eventsential.fragment.shared

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources

import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.ExhibitorDetailActivity
import com.telrerix.eventsential.activity.events.SessionDetailActivity
import com.telrerix.eventsential.activity.events.SpeakerDetailActivity
import com.telrerix.eventsential.activity.shared.CustomListDetailActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.databinding.FragmentRelatedItemsBinding
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools

import timber.log.Timber

/**
 * Parent class for fragments that list related content, such as sessions,
 * exhibitors, speakers and custom items, and open their details.
 */
abstract class RelatedContentListFragment : BaseFragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView. Reading binding outside that
     * window, or after the bare-View path below, throws.
     */
    private var _binding: FragmentRelatedItemsBinding? = null
    protected val binding: FragmentRelatedItemsBinding
        get() = _binding!!

    protected var disclosureDrawable: Drawable? = null
    protected var disclosureDrawableFilled: Drawable? = null

    protected var unselected: Drawable? = null
    protected var selected: Drawable? = null

    /**
     * This is a fallback width until onResume reads the real screen width.
     */
    protected var screenWidth = 720

    //==============================================================================================
    // Fragment lifecycle
    //==============================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With no container, a plain View is returned and no binding is created, so subclasses
        // must not touch binding in that case.
        if (container == null) return View(activity)
        _binding = FragmentRelatedItemsBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            disclosureDrawable = AppCompatResources.getDrawable(it, R.drawable.ic_disclosure)
            disclosureDrawableFilled = AppCompatResources.getDrawable(it, R.drawable.ic_disclosure_filled)

            // SRC_ATOP paints brandingColor only over the icon's opaque pixels, so the outline
            // shape is kept.
            disclosureDrawable?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP);
            disclosureDrawableFilled?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    override fun onResume() {
        super.onResume()
        val context = activity ?: return
        // The width is read again on every resume, before loadData, so subclasses lay out rows
        // with the current width, for example after rotation.
        screenWidth = Tools.getScreenWidth(context)
        // Data is reloaded on every resume, not once, so lists reflect changes made on a detail
        // screen.
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    //==============================================================================================
    // item click listeners
    //==============================================================================================

    /**
     * A method for instructing the owning activity to open up the session
     * details for the given session ID number.
     * @param sessionId The ID of the session to view.
     */
    protected fun openSessionDetails(sessionId: Long) {
        val context = activity ?: return
        val intent = Intent(context, SessionDetailActivity::class.java)
        intent.putExtra("SessionID", sessionId)
        startActivity(intent)
    }


    /**
     * A method for instructing the owning activity to open up the exhibitor
     * details for the given exhibitor ID number.
     * @param exhibitorId The ID of the exhibitor to view.
     */
    protected fun openExhibitorDetails(exhibitorId: Long) {
        val context = activity ?: return
        val intent = Intent(context, ExhibitorDetailActivity::class.java)
        intent.putExtra("ExhibitorID", exhibitorId)
        startActivity(intent)
    }

    /**
     * A method for instructing the owning activity to open up the speaker
     * details for the given speaker ID number.
     * @param speakerId The ID of the speaker to view.
     */
    protected fun openSpeakerDetails(speakerId: Long) {
        val context = activity ?: return
        val intent = Intent(context, SpeakerDetailActivity::class.java)
        intent.putExtra("SpeakerID", speakerId)
        startActivity(intent)
    }

    /**
     * A method for instructing the owning activity to open up the custom item
     * details for the given custom item ID number.
     * @param itemId The ID of the custom item to view.
     */
    protected fun openCustomItemDetails(itemId: Long) {
        val context = activity ?: return
        val intent = Intent(context, CustomListDetailActivity::class.java)
        // This screen reads its ID under "id", unlike the capitalised keys the other detail
        // screens use.
        intent.putExtra("id", itemId)
        startActivity(intent)
    }

    /**
     * A method for opening the URL that the given item has specified.
     */
    protected fun openUrl(url: String) {
        // Blank or whitespace-only URLs skip straight to the error toast.
        if(url.isNotBlank()) {
            try {
                /* formulate the link */
                val link = when(url.startsWith("http")) {
                    true -> url
                    false -> "http://$url"
                }

                /* open the link in the configured browser/native way */
                if(Tools.shouldOpenUrlInExternalBrowser(link)) {
                    // If no installed app handles ACTION_VIEW for the link, startActivity throws
                    // and the catch below shows the error toast.
                    val launcher = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                        startActivity(launcher)
                } else {
                    /* show the website in the webview */
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("ContentType", "URL")
                    intent.putExtra("URL", link)
                    startActivity(intent)
                }
            } catch (e: Exception) {
                // The log records the URL as supplied, not the prefixed link.
                Timber.e(e, "Unable to open website: $url")
                activity?.let {
                    it.toast(getString(R.string.ErrorUnableToLoadURL))
                }
            }
        } else {
            activity?.toast(R.string.ErrorUnableToLoadURL)
        }
    }
}
