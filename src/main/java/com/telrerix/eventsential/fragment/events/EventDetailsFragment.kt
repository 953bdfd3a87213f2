/*
 * Displays the event held in EFApp.instance.selectedEvent: its logo, title, date and location,
 * description, optional secondary photo, and a list of its active info items read from greenDAO.
 * setUpView builds the whole screen; it runs on every onResume and again whenever
 * LoadCompletedReceiver gets an "RD_Palermo_EventLoaded" broadcast for the same event id. The
 * receiver is registered in onResume and unregistered in onPause, so refreshes arrive only while
 * the fragment is resumed. The binding is usable only between onCreateView and onDestroyView.
 * Info-item click handlers read their data back from view tags, and some content bodies go through
 * ContentStash fields rather than intent extras.
 */
package com.telrerix.eventsential.fragment.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventInfoDetailActivity
import com.telrerix.eventsential.activity.shared.FeedActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.databinding.FragmentEventdetailsBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.Information
import com.telrerix.eventsential.greendao.dao.InformationDao
import com.telrerix.eventsential.greendao.dao.NavMenuItemDao
import com.telrerix.eventsential.model.ContentStash
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.Tools

import java.util.Formatter

import timber.log.Timber

class EventDetailsFragment : BaseFragment() {
    private var _binding: FragmentEventdetailsBinding? = null
    /**
     * Throws a NullPointerException if touched before onCreateView or after onDestroyView, so
     * every caller must run inside that window.
     */
    private val binding get() = _binding!!

    /**
     * Created in onActivityCreated, then registered and unregistered on each resume and pause
     * cycle.
     */
    private var loadCompletedReceiver: LoadCompletedReceiver? = null
    /**
     * Kept so a repeated setUpView can remove the previous listener before adding a new one;
     * otherwise each refresh would stack another listener on the description's observer.
     */
    private var descriptionLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private val formatterSb = StringBuilder()
    /**
     * The Formatter appends into formatterSb, so the builder must be emptied before each date
     * string is built.
     */
    private val formatter = Formatter(formatterSb)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEventdetailsBinding.inflate(inflater, container, false)
        val root: ScrollView = binding.root

        binding.description.setOnClickListener {
            openDetails()
        }

        // The more view is nullable in the binding, meaning it is missing from some layout
        // variants; the description stays clickable either way.
        if (binding.more != null) {
            binding.more?.setOnClickListener {
                openDetails()
            }
        }

        return root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadCompletedReceiver = LoadCompletedReceiver()
    }

    override fun onStart() {
        super.onStart()
        EFApp.instance.selectedEvent?.let { Analytics.logView_eventDetails(it) }
    }

    override fun onResume() {
        super.onResume()
        // setUpView runs after registering so the screen is rebuilt with current data on every
        // resume, including changes made while the fragment was paused.
        activity?.registerReceiver(loadCompletedReceiver, IntentFilter("RD_Palermo_EventLoaded"), Tools.generateReceiverFlags())
        setUpView()
    }

    override fun onPause() {
        // unregisterReceiver throws if the receiver was never registered (for example, when
        // activity was null during onResume), so the exception is logged rather than allowed to
        // crash onPause.
        try {
            activity?.unregisterReceiver(loadCompletedReceiver)
        } catch (ex: Exception) {
            Timber.e(ex, "Exception caught while attempting to unregister receiver")
        }
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment doesn't hold the destroyed hierarchy; any
        // later binding access throws.
        _binding = null
    }

    private fun setUpView() {
        // Does nothing when the fragment is detached or no event is selected, so the views keep
        // whatever they showed before.
        activity?.let { context ->
            EFApp.instance.selectedEvent?.let { event ->
                val viewportWidth = Tools.getScreenWidth(context)

                //Set main logo image
                val logoUrl = event.logoUrl
                // The literal string "null" is treated as a missing URL, so a logoUrl of "null"
                // hides the logo instead of attempting a load.
                if (!logoUrl.isNullOrBlank() && logoUrl != "null") {
                    // If getInstance returns null, the safe-call chain stops and the logo is
                    // neither loaded nor hidden.
                    PicassoHttp.getInstance(context)
                        ?.load(Extensions.withMaxSize(event.logoUrl, viewportWidth))
                        ?.into(binding.logo)
                } else {
                    Extensions.hide(binding.logo)
                }

                Extensions.showText(binding.title, event.name)
                // Without this reset, each refresh would append a new date string after the
                // previous one in the shared builder.
                formatterSb.setLength(0)
                binding.dateAndLocation.text = Tools.fromHtml(Tools.generateDateAndLocationStringForEvent(context, formatter, event, 3))
                Extensions.showText(binding.description, event.aboutContent?.trim())

                // show the "more" button only when the description text is ellipsized
                if (!EFApp.instance.isTabletMode && Extensions.isVisible(binding.description)) {
                    val viewTreeObserver = binding.description.viewTreeObserver
                    if (viewTreeObserver != null)
                    {
                        descriptionLayoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
                        // Fires on every global layout pass, not just the first, and is never
                        // removed after it runs, so the more button's visibility follows later
                        // relayouts such as a text change.
                        descriptionLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                            try {
                                val layout = binding.description.layout
                                val more = binding.more
                                if (layout == null || more == null)
                                    return@OnGlobalLayoutListener  // can't check if text is ellipsized when the layout doesn't exist yet

                                val linesCount = layout.lineCount
                                var containsEllipsis = false
                                // Every line is checked and any ellipsized one sets the flag; for
                                // example, a description cut to three lines whose third line ends
                                // in an ellipsis has getEllipsisCount(2) > 0, so more is shown.
                                for (i in 0 until linesCount) {
                                    val ellipsisCount = layout.getEllipsisCount(i)
                                    if (ellipsisCount > 0) {
                                        containsEllipsis = true
                                    }
                                }

                                Extensions.showIf(more, containsEllipsis)
                            } catch (ex: Exception) {
                                Timber.e(ex, "Failed to determine whether the description field is ellipsized")
                            }
                        }
                        viewTreeObserver.addOnGlobalLayoutListener(descriptionLayoutListener)
                    }
                }

                // The secondary photo, like more, exists only in some layouts; when it is absent
                // this whole block is skipped.
                val secondaryPhoto = binding.secondaryPhoto
                if (secondaryPhoto != null) {
                    val secondaryUrl = event.secondaryImageUrl
                    if (!secondaryUrl.isNullOrBlank() && secondaryUrl != "null") {
                        PicassoHttp.getInstance(context)
                            ?.load(Extensions.withMaxSize(event.secondaryImageUrl, viewportWidth))
                            ?.placeholder(R.drawable.photo_loading_placeholder)
                            ?.into(secondaryPhoto)
                        Extensions.show(secondaryPhoto)
                    } else {
                        Extensions.makeInvisible(secondaryPhoto)
                    }
                }

                //Load all active info items for the selected event
                val list = EFApp.instance.daoSession.informationDao.queryBuilder().where(
                    InformationDao.Properties.EventId.eq(EFApp.instance.selectedEvent?.id ?: 0L), InformationDao.Properties.IsActive.eq(true)
                ).orderAsc(InformationDao.Properties.Name).list()

                // greenDAO's list is copied into a mutable list because menu-linked items are
                // removed from it below.
                var toDisplay: MutableList<Information>? = null
                if (list != null) {
                    toDisplay = list.toMutableList()
                }

                if (toDisplay != null && toDisplay.size > 0){
                    //Filter out info items that already appear in the event menu
                    try {
                        val linkedMenuItems = mutableListOf<Information>()
                        // The query is built once with a placeholder 0L as parameter 0, and
                        // forCurrentThread gives an instance this thread may re-bind; each pass
                        // swaps in the current item's id.
                        val menuCheckQuery =
                            EFApp.instance.daoSession.navMenuItemDao.queryBuilder().where(NavMenuItemDao.Properties.EventItemId.eq(0L))
                                .build().forCurrentThread()
                        // For example, with active items 5 and 7 and a nav menu entry whose
                        // EventItemId is 7, only item 5 remains to display.
                        for (s in toDisplay) {
                            menuCheckQuery.setParameter(0, s.id)
                            // greenDAO's unique() throws when more than one row matches; that
                            // exception, like any other in this loop, skips removeAll and leaves
                            // the list unfiltered.
                            val found = menuCheckQuery.unique()
                            if (found != null) {
                                linkedMenuItems.add(s)
                            }
                        }
                        // Matches are collected first and removed afterward, because removing from
                        // toDisplay while iterating it would throw
                        // ConcurrentModificationException.
                        toDisplay!!.removeAll(linkedMenuItems)
                    } catch (ex: Exception) {
                        Timber.e(ex, "Exception while attempting to remove items that are already present in the event menu")
                    }
                }

                // Checked again after filtering: if every item was already in the menu, the info
                // section and its header are hidden.
                if (toDisplay != null && toDisplay.size > 0){
                    // setUpView runs repeatedly, so old rows are cleared first or they would be
                    // duplicated on each resume or broadcast.
                    binding.eventInfoContainer?.removeAllViews()

                    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    for (info in toDisplay) {
                        // Inflated with innerContainer as parent only for layout params; the row
                        // is attached to eventInfoContainer further down.
                        val layoutItem = inflater.inflate(R.layout.listitem_eventdetails_infoitem, binding.innerContainer, false) as RelativeLayout

                        val label = layoutItem.findViewById<TextView>(R.id.label)
                        val selectionArrow = layoutItem.findViewById<ImageView>(R.id.selectionArrow)
                        Extensions.showText(label, info.name)

                        if (EFApp.instance.isTabletMode) {
                            label.setBackgroundColor(brandingColor)
                        }

                        selectionArrow?.setColorFilter(brandingColor)

                        // The type decides the row action, matched without regard to case: RSS
                        // opens FeedActivity, WYSIWYG opens WebViewActivity with HTML, and any
                        // other type opens a URL web view when contentUrl is usable, or
                        // EventInfoDetailActivity otherwise.
                        if (info.informationType != null && info.informationType.equals("RSS", ignoreCase = true)) {
                            // Values are stored on the row as tags, so the shared-style listener
                            // reads them back from the clicked view.
                            layoutItem.setTag(R.id.content, info.extractedContent)
                            layoutItem.setTag(R.id.itemId, info.id)
                            layoutItem.setTag(R.id.name, info.name)
                            layoutItem.setOnClickListener { v ->
                                if (activity != null) {
                                    try {
                                        val content = v.getTag(R.id.content) as? String
                                        val itemId = v.getTag(R.id.itemId) as? Long
                                        val infoName = v.getTag(R.id.name) as? String

                                        // Launches when either the extracted content or the id is
                                        // present; the feed JSON goes through the static
                                        // ContentStash.activeFeedJson, which each feed click
                                        // overwrites just before starting the activity.
                                        if (content != null || itemId != null) {
                                            val intent = Intent(activity, FeedActivity::class.java)
                                            ContentStash.activeFeedJson = content
                                            intent.putExtra("InfoID", itemId)
                                            intent.putExtra("Name", infoName)
                                            startActivity(intent)
                                        } else {
                                            activity?.let {
                                                Extensions.toast(it, getString(R.string.ErrorUnableToLoadItem), Toast.LENGTH_LONG)
                                            }
                                        }
                                    } catch (ex: Exception) {
                                        Timber.w(ex, "Unable to open info item")
                                        activity?.let {
                                            Extensions.toast(it, getString(R.string.ErrorUnableToLoadItem), Toast.LENGTH_LONG)
                                        }
                                    }
                                }
                            }
                        } else if (info.informationType != null && info.informationType.equals("WYSIWYG", ignoreCase = true)) {
                            layoutItem.setTag(R.id.content, info.aboutContent)
                            layoutItem.setTag(R.id.webViewTitle, info.name)
                            layoutItem.setOnClickListener { v ->
                                try {
                                    val content = v.getTag(R.id.content) as? String
                                    val infoName = v.getTag(R.id.webViewTitle) as? String

                                    // A null HTML body does nothing, with no toast shown.
                                    if (content != null) {
                                        val intent = Intent(activity, WebViewActivity::class.java)
                                        // The HTML body goes through ContentStash.activeTextBlob,
                                        // and the intent carries only the content type and title.
                                        ContentStash.activeTextBlob = content
                                        intent.putExtra("ContentType", "HTML")
                                        intent.putExtra("Title", infoName)
                                        startActivity(intent)
                                    }
                                } catch (ex: Exception) {
                                    Timber.w(ex, "Unable to open info item")
                                    activity?.let {
                                        Extensions.toast(it, getString(R.string.ErrorUnableToLoadURL), Toast.LENGTH_LONG)
                                    }
                                }
                            }
                        } else {
                            //If not any other type then url and if the url is not present simply open the Information detail page
                            val url = info.contentUrl
                            if (!url.isNullOrBlank() && url != "null") {
                                layoutItem.setTag(R.id.webViewUrl, info.contentUrl)
                                layoutItem.setTag(R.id.webViewTitle, info.name)
                                layoutItem.setOnClickListener { v ->
                                    try {
                                        val currentActivity = activity
                                        if (currentActivity != null) {
                                            var infoUrl = v.getTag(R.id.webViewUrl) as? String
                                            val infoName = v.getTag(R.id.webViewTitle) as? String

                                            if (infoUrl != null) {
                                                if (!infoUrl.startsWith("http"))
                                                    infoUrl = "http://$infoUrl"

                                                // Only an explicit true gets the auth token from
                                                // Extensions.appendAuthToken; null and false leave
                                                // the URL as is.
                                                if (info.isGateway == true)
                                                    infoUrl = Extensions.appendAuthToken(infoUrl, currentActivity)

                                                val intent = Intent(activity, WebViewActivity::class.java)
                                                intent.putExtra("ContentType", "URL")
                                                intent.putExtra("URL", infoUrl)
                                                intent.putExtra("Title", infoName)
                                                startActivity(intent)
                                            } else {
                                                activity?.let {
                                                    Extensions.toast(it, getString(R.string.ErrorUnableToLoadURL), Toast.LENGTH_LONG)
                                                }
                                            }
                                        }
                                    } catch (ex: Exception) {
                                        Timber.w(ex, "Unable to open info item")
                                        // Uses the context captured when setUpView ran, not the
                                        // current activity, for this error toast.
                                        Extensions.toast(context, getString(R.string.ErrorUnableToLoadURL), Toast.LENGTH_LONG)
                                    }
                                }
                            } else {
                                // Rows with no URL store the bare item id as their tag; a null id
                                // results in an error toast on click instead of a launch.
                                layoutItem.tag = info.id
                                layoutItem.setOnClickListener { v ->
                                    activity?.let {
                                        try {
                                            val infoId = v.tag as? Long
                                            if (infoId != null) {
                                                val intent = Intent(activity, EventInfoDetailActivity::class.java)
                                                intent.putExtra("InfoID", infoId)
                                                startActivity(intent)
                                            } else {
                                                Extensions.toast(it, getString(R.string.ErrorUnableToLoadItem))
                                            }
                                        } catch (ex: Exception) {
                                            Timber.w(ex, "Unable to open info item")
                                            Extensions.toast(it, getString(R.string.ErrorUnableToLoadItem))
                                        }
                                    }
                                }
                            }
                        }

                        // If eventInfoContainer is absent from this layout, the rows are built but
                        // never shown.
                        binding.eventInfoContainer?.addView(layoutItem)
                    }

                    binding.eventInfoContainer?.let { Extensions.show(it) }
                    Extensions.show(binding.eventInfoHeader)
                    // Dividers are set up only after every row has been added.
                    binding.eventInfoContainer?.let { Extensions.configureDividers(it) }
                } else {
                    binding.eventInfoContainer?.let { Extensions.hide(it) }
                    Extensions.hide(binding.eventInfoHeader)
                }
            }
        }
    }

    /**
     * Opens EventInfoDetailActivity for the whole event: ContextEventID carries the event id, and
     * InfoID is -1 instead of an item id. Nothing happens if the fragment is detached or no event
     * is selected.
     */
    private fun openDetails() {
        activity?.let { a ->
            val eventId = EFApp.instance.selectedEvent?.id
            if (eventId != null) {
                val intent = Intent(a, EventInfoDetailActivity::class.java)
                intent.putExtra("ContextEventID", eventId)
                intent.putExtra("InfoID", -1L)
                startActivity(intent)
            }
        }
    }

    /**
     * An inner class so it can call setUpView and reach the fragment's activity.
     */
    inner class LoadCompletedReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            EFApp.instance.selectedEvent?.let { event ->
                val eventId = intent.getLongExtra("EventID", 0L)
                if (eventId == event.id) {
                    // The view is rebuilt even when the load failed, and the failure toast is
                    // shown afterward when Success is false or missing.
                    setUpView()
                    val success = intent.getBooleanExtra("Success", false)
                    if (!success) {
                        activity?.let {
                            Extensions.toast(it, R.string.EventUpdateFailed)
                        }
                    }
                }
            }
        }
    }
}
