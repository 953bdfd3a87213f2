/*
 * Lists an organization's events in two tabs, upcoming and past, and lets the user search them,
 * open one, or add one by entering an 8-character preview code. onResume prepares the view and
 * calls loadData, which queries the local event table for the selected organization and tab, works
 * out a badge count per event, and builds a fresh EventsAdapter. The adapter's filter copies
 * matching rows from unfilteredList into filteredList and sorts them with comparator; EventHolder
 * renders each row from filteredList and the shared eventBadges map. Tapping a row calls
 * openEvent, which starts a loader, event or preview activity depending on the event's selection
 * state. addEvent verifies a preview code on an IO coroutine, builds an Event from the response,
 * and hands it to addEventResult on the main thread.
 */
package com.telrerix.eventsential.fragment.organizations.engagefullynext

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.account.AccountLoginAccessCodeActivity
import com.telrerix.eventsential.activity.events.EventLoaderActivity
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.EventSelectionActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.api.ef.EventsApi
import com.telrerix.eventsential.databinding.FragmentEngagefullynextEventsBinding
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.dao.AlertDao
import com.telrerix.eventsential.greendao.dao.EventDao
import com.telrerix.eventsential.greendao.dao.MessageDao
import com.telrerix.eventsential.greendao.dao.NavMenuItemDao
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.ProductBranding
import com.telrerix.eventsential.util.Tools

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.Formatter
import java.util.HashMap
import java.util.Locale

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.greendao.query.WhereCondition

import org.json.JSONObject

import timber.log.Timber

class EngagefullyNextEventsFragment : BaseFragment() {
    /**
     * Both values come from the fragment arguments "Name" and "ShowBackArrow" in onCreate;
     * onResume falls back to the stock events title when no name was given.
     */
    private var screenTitle: String? = null
    private var showBackArrow: Boolean = false

    /**
     * Non-null only between onCreateView and onDestroyView, so binding must not be read outside
     * that window or it throws on the null assertion.
     */
    private var _binding: FragmentEngagefullynextEventsBinding? = null
    private val binding get() = _binding!!

    /**
     * Null until a tab is chosen, 0 for upcoming and 1 for past; loadData and comparator both read
     * it to pick the query and the sort direction.
     */
    private var activeTab: Int? = null
    private var adapter: EventsAdapter? = null
    /**
     * Blocks a second preview-code submission while one is in flight; it is set in addEvent and
     * cleared again at the end of onResume.
     */
    private var isAddingEvent = false
    /**
     * unfilteredList holds every row the last query returned, while filteredList is the subset the
     * adapter actually displays, rebuilt by filter on each search change or reload.
     */
    private var unfilteredList = ArrayList<Event>()
    private var filteredList = ArrayList<Event>()
    /**
     * Maps an event id to its capped unread count; it is filled in loadData and read by
     * EventHolder when a row is bound.
     */
    private var eventBadges: HashMap<Long, Int> = HashMap()
    /**
     * formatter writes into formatterSb, so rows share one builder and it must be emptied before
     * each date string is produced.
     */
    private var formatterSb = StringBuilder()
    private var formatter = Formatter(formatterSb)
    /**
     * Pixel width requested for logo images; the 1080 default is replaced in onResume by the pixel
     * size of 360dp for the current screen.
     */
    private var logoWidth: Int = 1080

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)

        val bundle = this.arguments
        if (bundle != null) {
            screenTitle = bundle.getString("Name")
            showBackArrow = bundle.getBoolean("ShowBackArrow", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEngagefullynextEventsBinding.inflate(inflater, container, false)

        // Unchecked events are ignored so each tab switch triggers exactly one reload, coming from
        // the button that became checked.
        binding.toggleGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (!isChecked)
                return@addOnButtonCheckedListener

            this.activeTab = if (checkedId == R.id.upcoming) 0 else 1
            loadData()
        }

        binding.back.setOnClickListener {
            activity?.finish()
        }

        binding.search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) : Boolean {
                Extensions.hideKeyboard(binding.recyclerView)

                //Add a new event if a valid preview code is submitted
                val trimmedQuery = query?.trim().toString()
                // Only an 8-character trimmed query counts as a preview code; shorter or longer
                // text stays a plain search, and the flag keeps a repeated submit from starting a
                // second request.
                if (trimmedQuery.length == 8 && !isAddingEvent)
                    addEvent(trimmedQuery)

               return true
            }

            override fun onQueryTextChange(newText: String?) : Boolean {
                // Each keystroke refilters the in-memory list without going back to the database;
                // a null text is treated as an empty query, which restores the full list.
                adapter?.filter(newText ?: "")
                return true
            }
        })

        binding.accessCode.setTextColor(this.getBrandingColor())
        // The access-code button uses the branding color for its text and a shade of that color,
        // from Tools.generateColorShade, as its background tint.
        ViewCompat.setBackgroundTintList(binding.accessCode, ColorStateList.valueOf(Tools.generateColorShade(this.getBrandingColor())))
        binding.accessCode.setOnClickListener {
            val activity = this.activity ?: return@setOnClickListener
            val intent = Intent(activity, AccountLoginAccessCodeActivity::class.java)
            startActivity(intent)
        }

        binding.noItemsIcon.setColorFilter(this.getBrandingColor())

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val activity = this.activity ?: return

        // Without a selected organization nothing is shown or loaded; the rest of the method
        // depends on its id and flags.
        val org = EFApp.getInstance().selectedOrg ?: return

        //If the organization is marked as not complete, fetch updates
        if (org.isComplete != true) {
            Timber.v("Organization events list not complete, fetching full list")
            EFApp.getInstance().fetchOrganizationDetails(org.id, null)
        }

        binding.title.text = screenTitle ?: getString(R.string.EngagefullyNextTabEvents)

        // With the back arrow shown the title needs no leading padding; without it the title gets
        // 16dp at the start so it does not touch the screen edge.
        if (showBackArrow) {
            Extensions.show(binding.back)
            binding.title.setPaddingRelative(0, binding.title.paddingTop, binding.title.paddingEnd, binding.title.paddingBottom)
        }
        else {
            Extensions.hide(binding.back)
            binding.title.setPaddingRelative(Tools.convertDipsIntoPx(activity, 16), binding.title.paddingTop, binding.title.paddingEnd, binding.title.paddingBottom)
        }

        // The layout manager and animator are set up only once per view; onDestroyView nulls
        // adapter, so a recreated view enters this branch again.
        if (adapter == null) {
            binding.recyclerView.layoutManager = LinearLayoutManager(activity)
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            adapter = EventsAdapter(activity)
            binding.recyclerView.adapter = adapter
        }

        logoWidth = Tools.convertDipsIntoPx(activity, 360)
        // On the first resume after the view is created no tab is chosen yet, so the upcoming
        // button is checked, letting the toggle listener set activeTab.
        if (activeTab == null)
            binding.toggleGroup.check(R.id.upcoming)

        Analytics.logEvent_organization_events_list_opened(org)
        loadData()
        // Cleared after the reload so a code can be submitted again once the user returns to this
        // screen.
        isAddingEvent = false
    }

    /**
     * Reloads the current tab from the local database, recomputes badges and replaces the adapter;
     * it runs on the calling thread and returns early if the fragment is detached or no
     * organization is selected.
     */
    override fun loadData() {
        val activity = this.activity ?: return
        val org = EFApp.getInstance().selectedOrg ?: return
        val orgIsActive = org.isActive
        val eventDao = EFApp.getInstance().daoSession.eventDao
        val cal = Calendar.getInstance()
        // The tab boundary is 24 hours before now rather than the current moment: an event whose
        // END_DATE was 20 hours ago still counts as upcoming, and one that ended 30 hours ago
        // moves to past.
        cal.add(Calendar.DAY_OF_YEAR, -1)
        val yesterday = cal.time

        // Past tab: when the organization is inactive only events the user has selected locally
        // appear; when it is active, events flagged active or selected appear. Newest start date
        // comes first here, then end date, then name.
        val eventsForOrgQuery = if (this.activeTab != null && this.activeTab == 1) {
            val whereCondition = if (!orgIsActive)
                "TENANT_ID = ? AND END_DATE < ? AND IS_SELECTED = 1"
            else
                "TENANT_ID = ? AND END_DATE < ? AND (IS_ACTIVE = 1 OR IS_SELECTED = 1)"

            eventDao
                .queryBuilder()
                .where(WhereCondition.StringCondition(whereCondition, org.id, yesterday.time))
                .orderDesc(EventDao.Properties.StartDate, EventDao.Properties.EndDate)
                .orderAsc(EventDao.Properties.Name)
        }
        else {
            // Upcoming tab uses the same organization filter with the opposite date test, ordered
            // by start date, end date and name ascending.
            val whereCondition = if (!orgIsActive)
                "TENANT_ID = ? AND END_DATE >= ? AND IS_SELECTED = 1"
            else
                "TENANT_ID = ? AND END_DATE >= ? AND (IS_ACTIVE = 1 OR IS_SELECTED = 1)"

            eventDao
                .queryBuilder()
                .where(WhereCondition.StringCondition(whereCondition, org.id, yesterday.time))
                .orderAsc(EventDao.Properties.StartDate, EventDao.Properties.EndDate, EventDao.Properties.Name)
        }

        val unfilteredList = eventsForOrgQuery.list()
        this.unfilteredList.clear()
        this.unfilteredList.addAll(unfilteredList)

        filteredList.clear()
        filteredList.addAll(this.unfilteredList)

        // This reflects the raw query result; filter, called at the end of this method, sets the
        // final empty state based on what remains after the search text is applied.
        if (unfilteredList.size > 0) {
            Extensions.hide(binding.noItemsIcon)
            Extensions.hide(binding.noItemsText)
        }
        else {
            Extensions.show(binding.noItemsIcon)
            Extensions.show(binding.noItemsText)
        }

        // Badge count per event: unseen active alerts plus unread messages, capped at 99
        eventBadges.clear()
        // One alert count and one message count query are run per event, so the work grows with
        // the number of events in the tab.
        unfilteredList.forEach { event ->
            val unreadHomeCardsCount = EFApp.getInstance().daoSession.alertDao.queryBuilder()
                .where(
                    AlertDao.Properties.EventId.eq(event.id),
                    AlertDao.Properties.IsActive.isNotNull,
                    AlertDao.Properties.IsActive.eq(true),
                    AlertDao.Properties.Seen.eq(false)
                )
                .count()

            val unreadMessagesCount = EFApp.getInstance().daoSession.messageDao.queryBuilder()
                .where(
                    MessageDao.Properties.EventId.eq(event.id),
                    MessageDao.Properties.IsRead.eq(false))
                .count()

            // Example: 70 unseen active alerts plus 45 unread messages give 115, which is shown as
            // 99; an event with nothing unread stores 0 and so shows no badge.
            val totalCount = unreadHomeCardsCount + unreadMessagesCount
            val limitedTotal = try { min(totalCount.toInt(), 99) } catch (e: Exception) { Timber.e(e, "Failed to convert long totals to int"); 0 }
            eventBadges[event.id] = limitedTotal
            if (activity is EngagefullyNextMainActivity)
                // The tab bar receives whether any event has a positive badge and how many events
                // do, not the sum of their counts; badges of 3, 0 and 99 report true and 2.
                activity.setTabBarBadge(R.id.events, eventBadges.values.count { it > 0 } > 0, eventBadges.values.count { it > 0 })
        }

        // Apply the new data set to the adapter.
        adapter = EventsAdapter(activity)
        // A new adapter is swapped in on every reload, and filter is applied straight away so the
        // current search text survives tab changes and resumes.
        binding.recyclerView.swapAdapter(adapter, true)
        adapter?.filter(binding.search.query.toString())
    }

    /**
     * Mirrors the database ordering so search results keep the tab's order after filter re-sorts
     * them. Past tab example: events starting on the 10th and the 12th list the 12th first; on
     * equal start and end dates the names still sort A to Z in both tabs.
     */
    private val comparator = Comparator<Event> { event1: Event, event2: Event ->
        // Sort in reverse order for past events tab
        if (activeTab != null && activeTab == 1) {
            if (event2.startDate.compareTo(event1.startDate) != 0)
                return@Comparator event2.startDate.compareTo(event1.startDate)
            else if (event2.endDate.compareTo(event1.endDate) != 0)
                return@Comparator event2.endDate.compareTo(event1.endDate)
            else
                return@Comparator event1.name.compareTo(event2.name)
        }
        // Otherwise, sort by start date, end date and title in chronological order
        else {
            if (event1.startDate.compareTo(event2.startDate) != 0)
                return@Comparator event1.startDate.compareTo(event2.startDate)
            else if (event1.endDate.compareTo(event2.endDate) != 0)
                return@Comparator event1.endDate.compareTo(event2.endDate)
            else
                return@Comparator event1.name.compareTo(event2.name)
        }
    }

    /**
     * Every callback reads the fragment's filteredList rather than a copy, so the list must be
     * changed before notifyDataSetChanged is called.
     */
    private inner class EventsAdapter internal constructor(ctx: Context) :
        RecyclerView.Adapter<EventHolder>() {

        private var inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventHolder {
            val view = inflater
                .inflate(R.layout.listitem_engagefullynext_events, parent, false)
            return EventHolder(view)
        }

        override fun onBindViewHolder(holder: EventHolder, position: Int) {
            holder.bindResult(filteredList[position])
        }

        /**
         * Uses the event id as the stable item id.
         */
        override fun getItemId(position: Int): Long {
            return filteredList[position].id
        }

        override fun getItemCount(): Int {
            return filteredList.size
        }

        /**
         * Rebuilds filteredList from unfilteredList: a blank query keeps every event, otherwise an
         * event stays when its lowercased string form contains the lowercased query, so "GALA" and
         * "gala" match the same rows.
         */
        fun filter(query: String) {
            // Nothing is done when the fragment's adapter field is null, as it is after
            // onDestroyView.
            adapter ?: return

            filteredList.clear()

            if (query.isBlank())
                filteredList.addAll(unfilteredList)
            else {
                for (event in unfilteredList) {
                    if(event.toString().lowercase(Locale.ENGLISH).contains(query.lowercase(Locale.ENGLISH)))
                        filteredList.add(event)
                }
            }

            // The sort runs after matching, so both a blank and a non-blank query produce rows in
            // the order the active tab requires.
            Collections.sort(filteredList, comparator)

            this.notifyDataSetChanged()

            // The recycler is hidden only by filtering, which also runs after each reload.
            if (filteredList.isEmpty()) {
                Extensions.show(binding.noItemsText)
                Extensions.show(binding.noItemsIcon)
                Extensions.hide(binding.recyclerView)
            } else {
                Extensions.hide(binding.noItemsText)
                Extensions.hide(binding.noItemsIcon)
                Extensions.show(binding.recyclerView)
            }
        }
    }

    private inner class EventHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val card: CardView = itemView.findViewById(R.id.card)
        private val logo: ImageView = itemView.findViewById(R.id.logo)
        private val status: ImageView = itemView.findViewById(R.id.status)
        private val badge: TextView = itemView.findViewById(R.id.badge)
        private val title: TextView = itemView.findViewById(R.id.title)
        private val date: TextView = itemView.findViewById(R.id.date)
        private val venue: TextView = itemView.findViewById(R.id.venue)
        private var event: Event? = null

        /**
         * The listener is attached once per holder and reads the event field set by the latest
         * bind, so a recycled holder always opens the event it currently shows.
         */
        init {
            card.setOnClickListener {
                event?.let { evt ->
                    this@EngagefullyNextEventsFragment.openEvent(evt.id, evt.isSelected, evt.isSelectedInApi)
                }
            }
        }

        /**
         * Fills one row from an event: logo, branding color, title, date, venue, status icon and
         * badge.
         */
        fun bindResult(newEvent: Event) {
            event = newEvent

            //Load the logo, if available
            val application = EFApp.getInstance()
            val logoUrl = newEvent.logoUrl
            // A logo URL stored as the literal text "null" is treated like a missing one and shows
            // the placeholder image instead.
            if( !logoUrl.isNullOrBlank() && newEvent.logoUrl != "null" ) {
                PicassoHttp.getInstance(application)
                    ?.load(Extensions.withMaxSize(newEvent.logoUrl, logoWidth))
                    ?.into(logo)
            } else {
                logo.setImageResource(R.drawable.event_card_placeholder)
            }

            // Events without their own branding color fall back to the app's primary dark branding
            // color.
            val brandingColor = newEvent.brandingColor ?: ContextCompat.getColor(application, R.color.BrandingPrimaryDark)
            card.setCardBackgroundColor(brandingColor)

            // Emptying the shared builder first keeps date text from earlier rows from piling up
            // in this row.
            formatterSb.setLength(0)
            title.text = newEvent.name
            date.text = Tools.generateDateAndLocationStringForEvent(application, formatter, newEvent, 1)
            val eventVenue = newEvent.venue
            // The locality is appended after a comma only when it is present; a venue "Hall A"
            // with locality "Springfield" reads "Hall A, Springfield".
            val venueText = if (newEvent.locality.isNullOrBlank()) eventVenue else eventVenue + ", " + newEvent.locality
            venue.text = venueText
            // Status icon precedence: selected locally, then selected in the API (download icon),
            // then a protected icon when an authentication value exists and is not the text
            // "null"; otherwise the icon is hidden.
            if (newEvent.isSelected == true) {
                status.setImageResource(R.drawable.event_icon_selected_eventlist)
                Extensions.show(status)
            }
            else if (newEvent.isSelectedInApi == true) {
                status.setImageResource(R.drawable.event_icon_download_eventlist)
                Extensions.show(status)
            }
            else {
                val auth = newEvent.authentication
                if(auth.isNullOrBlank() || newEvent.authentication == "null")
                    Extensions.hide(status)
                else{
                    status.setImageResource(R.drawable.event_icon_protected_eventlist)
                    Extensions.show(status)
                }
            }
            // A missing entry or a zero count both hide the badge, so rows never show "0".
            if (eventBadges.containsKey(newEvent.id)) {
                val badgeCount = eventBadges[newEvent.id]
                if (badgeCount != null && badgeCount > 0) {
                    Extensions.show(badge)
                    badge.text = badgeCount.toString()
                } else {
                    Extensions.hide(badge)
                }
            } else {
                Extensions.hide(badge)
            }
            // Stores the event id on the status view under the eventListItemId tag key.
            status.setTag(R.id.eventListItemId, newEvent.id)
        }
    }

    /**
     * Routes a tapped event to one of three screens based on its local and API selection flags;
     * the flags arrive as nullable values and only an explicit true counts.
     */
    private fun openEvent (eventId: Long?, isSelected: Boolean?, isSelectedInApi: Boolean?) {
        if (isSelected == true) {
            // The event is looked up in unfilteredList, so a tapped row whose event has dropped
            // out of the last query is logged and ignored.
            val event = unfilteredList.firstOrNull{ it.id == eventId }
            if (event == null) {
                Timber.e("Event couldn't be found in the list")
                return
            }

            //If the event hasn't been cached, initiate caching
            val navItemCount = EFApp.getInstance().daoSession.navMenuItemDao.queryBuilder()
                .where(NavMenuItemDao.Properties.EventId.eq(event.id))
                .count()
            // No stored navigation menu items for the event is taken to mean it has not been
            // cached yet, so the loader runs first; the force-update extra is added only when the
            // API explicitly reports the event as not selected.
            if (navItemCount == 0L) {
                val intent = Intent(activity, EventLoaderActivity::class.java)
                intent.putExtra("EventID", eventId)
                intent.putExtra("ContextEventID", eventId)
                if (isSelectedInApi == false)
                    intent.putExtra("SchemaChangeForceUpdate", true)
                startActivity(intent)
            }
            //If the event is already cached, open the event
            else {
                // Setting selectedEvent on the application before starting EventMainActivity makes
                // the opened event available app-wide.
                EFApp.getInstance().selectedEvent = event
                Analytics.logEvent_event_entered(event)
                val intent = Intent(activity, EventMainActivity::class.java)
                intent.putExtra("EventID", eventId)
                intent.putExtra("ContextEventID", eventId)
                intent.putExtra("OverrideTransition", "Slide")
                startActivity(intent)
            }
        }
        //If the event is selected in the API but not already selected locally, select it
        else if (isSelectedInApi == true) {
            val intent = Intent(activity, EventLoaderActivity::class.java)
            intent.putExtra("EventID", eventId)
            intent.putExtra("ContextEventID", eventId)
            startActivity(intent)
        }
        //If the event is not selected in the API but is not already selected locally, open the event preview
        else {
            val intent = Intent(activity, EventSelectionActivity::class.java)
            intent.putExtra("EventID", eventId)
            startActivity(intent)
        }
    }

    /**
     * Verifies a preview code with the server and builds an Event from the reply; the local lookup
     * runs on the calling thread, while the network call and parsing run on an IO coroutine.
     */
    private fun addEvent (previewCode: String) {
        val activity = this.activity ?: return
        this.isAddingEvent = true

        //Present a loading dialog
        val fMgr = this.fragmentManager
        if (fMgr != null) {
            val loadingMessage = this.getString(R.string.DialogMessageLoading)
            val dialogFrag = LoadingDialogFragment.newInstance(loadingMessage)
            dialogFrag.show(fMgr, "LoadingDialogFragment")
        }

        var eventToAdd: Event? = null
        // unique() yields at most one event; if the lookup throws, eventToAdd stays null and the
        // reply is treated as a brand-new event.
        try {
            eventToAdd = EFApp.getInstance().daoSession.eventDao.queryBuilder().where(EventDao.Properties.PreviewCode.eq(previewCode)).unique()
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to search for an existing event with the preview code $previewCode")
        }

        CoroutineScope(Dispatchers.IO).launch {
            var updatedEvent: Event? = null

            // When the response is unsuccessful, or parsing below throws, updatedEvent stays null
            // and addEventResult is still called with null.
            val openResponse = EventsApi.verifyPreviewEvent(activity, previewCode)
            if (openResponse.success) {
                try {
                    val resultString = openResponse.data
                    val openResult = JSONObject(resultString)
                    val organizationObject = openResult.optJSONObject("organization")
                    val socialDefaults = openResult.optJSONObject("socialDefaults")
                    // An organization object in the reply is parsed into local storage only when
                    // it carries a positive id.
                    if (organizationObject != null && organizationObject.optLong("id") > 0) {
                        EFApp.getInstance().parseOrganization(organizationObject.toString(), null, true)
                    }
                    // Dates use a yyyy-MM-dd pattern in the US locale so parsing does not depend
                    // on the device's language settings.
                    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    val startDate = Tools.parseDateString(Tools.optString(openResult, "startDate"), formatter, Date())
                    val endDate = Tools.parseDateString(Tools.optString(openResult, "endDate"), formatter, Date())
                    val brandingString = Tools.optString(openResult, "brandingColor")
                    // Starts from the product branding color and replaces it only when the reply's
                    // color parses; both "#1A2B3C" and "1A2B3C" become the same color, and a bad
                    // value is logged and ignored.
                    var brandingColor = ProductBranding.getProductBrandingColor(activity)
                    if (brandingString != null && brandingString != "null") {
                        try {
                            brandingColor = if (brandingString.startsWith("#")) Color.parseColor(brandingString) else Color.parseColor("#$brandingString")
                        } catch (e: Exception) {
                            Timber.w("Unable to parse branding color: " + Tools.optString(openResult, "brandingColor"))
                        }
                    }
                    // Each social option is false when socialDefaults is absent from the reply.
                    val hasSocial = socialDefaults?.optBoolean("directoryOption") ?: false
                    val hasMessaging = socialDefaults?.optBoolean("messagingOption") ?: false
                    val showEmail = socialDefaults?.optBoolean("showEmail") ?: false
                    var searchKeywords = Tools.optString(openResult, "searchKeywords")
                    // Keywords are lowercased with the device locale, while search matching in
                    // filter lowercases with the English locale.
                    if ( !(searchKeywords.isNullOrBlank()) ) {
                        searchKeywords = searchKeywords.lowercase(Locale.getDefault())
                    }

                    if (eventToAdd != null) {
                        // For a known event, each value in the reply overrides the stored one, and
                        // any field the reply does not cover is copied from eventToAdd; the API
                        // selection flag becomes true when the reply says selectedByUser and
                        // otherwise keeps its stored value.
                        updatedEvent = Event(
                            openResult.optLong("id", eventToAdd.id),
                            openResult.optLong("organizationID", eventToAdd.tenantId),
                            Tools.optString(openResult, "name", eventToAdd.name),
                            startDate,
                            endDate,
                            Tools.optString(openResult, "venue", eventToAdd.venue),
                            Tools.optString(openResult, "locality", eventToAdd.locality),
                            Tools.optString(openResult, "timeZoneName", eventToAdd.timeZoneName),
                            Tools.optString(openResult, "aboutContent", eventToAdd.aboutContent),
                            Tools.optString(openResult, "logoURL", eventToAdd.logoUrl),
                            eventToAdd.secondaryImageUrl,
                            eventToAdd.hashtag,
                            eventToAdd.twitterContentUrl,
                            brandingColor,
                            searchKeywords ?: eventToAdd.searchKeywords,
                            Tools.optString(openResult, "authentication", eventToAdd.authentication),
                            Tools.optString(openResult, "authInstructions", eventToAdd.authInstructions),
                            Tools.optString(openResult, "externalAuthLoginURL", eventToAdd.externalAuthLoginUrl),
                            Tools.optString(openResult, "externalAuthSuccessURL", eventToAdd.externalAuthSuccessUrl),
                            eventToAdd.hasSessions,
                            eventToAdd.hasExhibitors,
                            eventToAdd.hasSpeakerArea,
                            eventToAdd.hasTwitter,
                            eventToAdd.hasConcierge,
                            eventToAdd.conciergeEmail,
                            eventToAdd.conciergeSms,
                            eventToAdd.hasAdvertising,
                            eventToAdd.adSpaceUrl,
                            eventToAdd.hasMemberCentric,
                            eventToAdd.memberCentricAppName,
                            eventToAdd.memberCentricPackageId,
                            eventToAdd.memberCentricTenantCode,
                            eventToAdd.memberCentricLabel,
                            eventToAdd.memberCentricIconUrl,
                            eventToAdd.memberCentricPlayStoreUrl,
                            eventToAdd.hasBeacons,
                            eventToAdd.venueLatitude,
                            eventToAdd.venueLongitude,
                            eventToAdd.venueRegionRadius,
                            openResult.optBoolean("isActive", eventToAdd.isActive),
                            eventToAdd.lastVersion,
                            Date(),
                            eventToAdd.isSelected,
                            eventToAdd.syncEnabled,
                            Tools.optString(openResult, "eventCode", eventToAdd.previewCode),
                            openResult.optBoolean("isPreview", eventToAdd.isPreview),
                            eventToAdd.defaultMap,
                            openResult.optBoolean("hasSocial", eventToAdd.hasSocial),
                            hasSocial,
                            hasMessaging,
                            showEmail,
                            eventToAdd.socialDirectoryCustom1Label,
                            eventToAdd.socialDirectoryCustom2Label,
                            eventToAdd.sessionCustom1Label,
                            eventToAdd.sessionCustom2Label,
                            eventToAdd.speakerCustom1Label,
                            eventToAdd.speakerCustom2Label,
                            eventToAdd.exhibitorCustom1Label,
                            eventToAdd.exhibitorCustom2Label,
                            if (openResult.optBoolean("selectedByUser")) true else eventToAdd.isSelectedInApi,
                            eventToAdd.twitterTimelineType,
                            eventToAdd.twitterTimelineKeyword,
                            eventToAdd.twitterTimelineResultsType,
                            eventToAdd.twitterTimelineIncludeReplies,
                            eventToAdd.twitterTimelineIncludeRetweets,
                            eventToAdd.socialTimelinePageSize,
                            eventToAdd.socialTimelineCursor,
                            eventToAdd.lastSocialTimelineDiscontinuity,
                            eventToAdd.lockedMenuInstructions,
                            eventToAdd.lockedItemInstructions,
                            eventToAdd.sessionResourceRequirementId,
                            eventToAdd.speakerResourceRequirementId,
                            eventToAdd.exhibitorResourceRequirementId,
                            eventToAdd.sessionResourceAccessInstructions,
                            eventToAdd.speakerResourceAccessInstructions,
                            eventToAdd.exhibitorResourceAccessInstructions,
                            eventToAdd.catchUpFrom,
                            eventToAdd.caughtUpThrough,
                            Tools.optString(openResult, "childSessionsLabel", eventToAdd.childSessionsLabel),
                            Tools.optString(openResult, "profileAccessRoleID", eventToAdd.profileAccessRoleId),
                            eventToAdd.lastDirectoryVersion,
                            eventToAdd.themeIdentifier,
                            eventToAdd.signaturePhotoIdentifier,
                            eventToAdd.timeDisplay,
                            eventToAdd.showExhibitorCustomSorting,
                            eventToAdd.exhibitorCustomSortingLabel,
                            eventToAdd.hideSectionsExhibitorCustomSorting,
                            eventToAdd.hasBusinessCards,
                            eventToAdd.hasSessionCheckin,
                            eventToAdd.hasLeadGeneration,
                            eventToAdd.userBarcodePayload,
                            eventToAdd.exhibitorRepresentation,
                            eventToAdd.lastEventBagVersion,
                            eventToAdd.hasGamification,
                            eventToAdd.lastExhibitorLeadsVersion,
                            eventToAdd.hasHostedAppointments,
                            eventToAdd.lastAppointmentHostsVersion,
                            eventToAdd.lastAppointmentEligibleAttendeesVersion,
                            eventToAdd.lastAppointmentUnavailableTimeSlotsVersion,
                            eventToAdd.lastAppointmentOccupiedTimeSlotsVersion
                        )
                    } else {
                        // For an unknown event only fields present in the reply are filled; the
                        // rest are null or fixed defaults, and both the local selection and sync
                        // flags start as false.
                        updatedEvent = Event(
                            openResult.optLong("id"),
                            openResult.optLong("organizationID"),
                            Tools.optString(openResult, "name"),
                            startDate,
                            endDate,
                            Tools.optString(openResult, "venue"),
                            Tools.optString(openResult, "locality"),
                            Tools.optString(openResult, "timeZoneName"),
                            Tools.optString(openResult, "aboutContent"),
                            Tools.optString(openResult, "logoURL"),
                            null,
                            null,
                            null,
                            brandingColor,
                            searchKeywords,
                            Tools.optString(openResult, "authentication"),
                            Tools.optString(openResult, "authInstructions"),
                            Tools.optString(openResult, "externalAuthLoginURL"),
                            Tools.optString(openResult, "externalAuthSuccessURL"),
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            openResult.optBoolean("isActive"),
                            null,
                            null,
                            false,
                            false,
                            Tools.optString(openResult, "eventCode"),
                            openResult.optBoolean("isPreview"),
                            null,
                            openResult.optBoolean("hasSocial"),
                            hasSocial,
                            hasMessaging,
                            showEmail,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            openResult.optBoolean("selectedByUser"),
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            1,
                            null,
                            Tools.optString(openResult, "childSessionsLabel"),
                            Tools.optString(openResult, "profileAccessRoleID"),
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null
                        )
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Exception caught while attempting to parse preview event verification response")
                }
            }

            // The result is delivered on the main thread together with the activity captured at
            // the start, so addEventResult can touch views and start screens.
            withContext(Dispatchers.Main) {
                addEventResult(this@EngagefullyNextEventsFragment, updatedEvent, activity)
            }
        }
    }

    /**
     * Clearing activeTab and adapter makes the next onCreateView and onResume rebuild the adapter
     * and select the upcoming tab again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        adapter = null
        activeTab = null
    }
}
