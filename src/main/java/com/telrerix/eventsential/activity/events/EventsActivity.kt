/*
 * Shows one organization's events as a list of cards split into upcoming and past tabs, and sends
 * a tapped event to the screen that fits its selection state. onCreate loads the tenant named by
 * the "TenantID" extra and wires up the header, layout manager and click handlers. onResume
 * registers a broadcast receiver, refreshes the profile area and calls loadEvents, which fills the
 * shared events list and badge map that the adapter and its holders read while binding. openEvent
 * serves both card taps and the preview-code flow, which verifies a code on a background
 * coroutine, stores any embedded organization, then returns to the main thread to open the result.
 */
package com.telrerix.eventsential.activity.events

import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.account.AccountLoginAccessCodeActivity
import com.telrerix.eventsential.activity.account.AccountLoginChooserActivity
import com.telrerix.eventsential.activity.account.MyOrgsActivity
import com.telrerix.eventsential.activity.account.ProfileActivity
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.EventsApi
import com.telrerix.eventsential.databinding.ActivityEventsBinding
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.SelectedTenant
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.dao.AlertDao
import com.telrerix.eventsential.greendao.dao.EventDao
import com.telrerix.eventsential.greendao.dao.MessageDao
import com.telrerix.eventsential.greendao.dao.NavMenuItemDao
import com.telrerix.eventsential.greendao.dao.SelectedTenantDao
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.makeInvisible
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.SettingsManager
import com.telrerix.eventsential.util.Tools

import java.util.Calendar
import java.util.Date
import java.util.Formatter

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition
import org.json.JSONObject

import timber.log.Timber

open class EventsActivity : BaseActivity() {

    /**
     * Index of the selected tab, 0 for upcoming and 1 for past. setActiveTab writes it and
     * loadEvents reads it to pick a query.
     */
    private var activeTab = 0
    /**
     * Backing list for the adapter. loadEvents clears and refills it in place, so the adapter
     * keeps reading the same list object.
     */
    private var events = ArrayList<Event>()
    private val adapter = EventsAdapter()
    /**
     * Unread count per event id, capped at 99 by loadEvents and read by EventHolder.bindResult to
     * decide whether the badge shows.
     */
    private val eventBadges: HashMap<Long, Int> = HashMap()
    /**
     * One buffer shared by every card bind through formatter. bindResult resets its length to zero
     * before each use so text from the previous card does not carry over.
     */
    private val formatterSb = StringBuilder()
    private val formatter = Formatter(formatterSb)
    /**
     * Width passed to withMaxSize when card logos load. onResume replaces it with the screen width
     * before it reloads the list.
     */
    private var logoWidth = 720

    private lateinit var tenant: Tenant
    private lateinit var binding: ActivityEventsBinding
    private var receiver: EventsUpdateReceiver? = null
    /**
     * Parent job for the preview-code coroutines. Cancelling it in onDestroy stops pending lookups
     * together with the activity.
     */
    private val previewJob = SupervisorJob()



    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityEventsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, getBrandingColor())

        // A missing extra becomes 0. If no tenant row has the id, the activity finishes here;
        // finishing inside onCreate skips onStart and onResume, so their uses of the lateinit
        // tenant field are not reached.
        val tenantId: Long = intent.getLongExtra("TenantID", 0)
        val tenant = EFApp.instance.daoSession.tenantDao.load(tenantId)

        if (tenant == null) {
            finish()
            return
        }

        this.tenant = tenant

        binding.backgroundColor.setBackgroundColor(getBrandingColor())
        binding.header.setBackgroundColor(getBrandingColor())
        binding.myOrganizations.setBackgroundColor(getBrandingColor())

        // The literal text "null" counts as no logo, the same as a blank or null URL.
        if (tenant.logoUrl.isNullOrBlank() || tenant.logoUrl == "null") {
            binding.orgLogo.makeInvisible()
        } else {
            binding.orgLogo.show()
            binding.orgLogo.contentDescription = tenant.name
            binding.orgLogo.setBackgroundColor(Color.WHITE)
            // The logo may be at most twice as wide as the header height. For example, a dimension
            // of 40.4 px rounds to 40, which allows a logo of up to 80 by 40 px.
            val roundedHeight = resources.getDimension(R.dimen.event_list_header_org_logo_height).roundToInt()
            val roundedMaxWidth = roundedHeight * 2
            val picasso = PicassoHttp.getInstance(applicationContext)
            // If no Picasso instance comes back, the safe calls skip loading, and the logo view
            // stays visible with only its white background.
            val creator = picasso?.load(
                    tenant.logoUrl.withMaxSize(roundedMaxWidth, roundedHeight)
                )

            creator?.into(binding.orgLogo)

        }

        // Created once here. It is registered in onResume and unregistered in onPause.
        receiver = EventsUpdateReceiver()

        val wm = windowManager
        val d = wm.defaultDisplay
        val metrics = DisplayMetrics()
        d.getMetrics(metrics)
        // Converts pixels to dp and tests the shorter side. For example, 1600x2560 px at density
        // 2.0 gives 800x1280 dp, and 800 >= 550 selects tablet mode. 1080x2340 px at density 2.75
        // gives about 393 dp, which selects a single list.
        val widthInDp = metrics.widthPixels / metrics.density
        val heightInDp = metrics.heightPixels / metrics.density
        val smallerSideInDp = widthInDp.coerceAtMost(heightInDp)
        EFApp.instance.isTabletMode = (smallerSideInDp >= 550f)

        // The adapter casts item layout params to StaggeredGridLayoutManager.LayoutParams whenever
        // isTabletMode is set, so this layout manager choice must stay in step with that flag.
        if (EFApp.instance.isTabletMode) {
            binding.events.setLayoutManager(
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            )
        } else {
            binding.events.setLayoutManager(LinearLayoutManager(this))
        }

        binding.events.setHasFixedSize(true)
        binding.events.setAdapter(adapter)
        binding.events.setItemAnimator(DefaultItemAnimator())

        binding.login.setOnClickListener {
            val intent = Intent(this@EventsActivity, AccountLoginChooserActivity::class.java)
            intent.putExtra("TenantID", tenant.id)
            startActivity(intent)
        }

        binding.avatar.avatarLayout.setOnClickListener {
            startActivity(Intent(this@EventsActivity, ProfileActivity::class.java))
        }

        binding.myOrganizations.show()
        binding.myOrganizations.setOnClickListener { openMyOrgs()

        }
        binding.previewButton.setOnClickListener { v -> showPreviewPopup(v!!) }
        
        // A ToggleButton flips its own checked state before this listener runs. Tapping the tab
        // that is already active unchecks it, so the else branch checks it again and nothing
        // reloads. Tapping the other tab arrives checked, which switches the tab and reloads the
        // list.
        binding.tabUpcoming.setOnClickListener { v ->
            val tb = v!! as ToggleButton
            if (tb.isChecked()) {
                setActiveTab(0) // index 0 = upcoming
                loadEvents()
            } else {
                tb.setChecked(true)
            }
        }
        
        binding.tabPast.setOnClickListener { v ->
            val tb = v!! as ToggleButton
            if (tb.isChecked()) {
                setActiveTab(1) // index 1 = past
                loadEvents()
            } else {
                tb.setChecked(true)
            }
        }
        
        // Removes any text transformation from both tab labels, such as the all-caps style that
        // buttons may apply, so the labels show as written.
        binding.tabUpcoming.setTransformationMethod(null)
        binding.tabPast.setTransformationMethod(null)


        // Allow access code flow
        binding.accessCode.setTextColor(getBrandingColor())
        binding.accessCode.setOnClickListener {
            val intent = Intent(this, AccountLoginAccessCodeActivity::class.java)
            startActivity(intent)
        }

        // Determine if the organization details were incompletely obtained. If so,
        // then begin an update to retrieve the full list again.
        if (tenant.isComplete == false) {
            // When a matching success broadcast later arrives while the screen is resumed,
            // EventsUpdateReceiver reloads the list.
            Timber.v("Organization events list not complete, fetching full list")
            EFApp.instance.fetchOrganizationDetails(tenant.id, null)
        }

        // Adds a SelectedTenant row for this tenant only when none exists yet and leaves an
        // existing row unchanged. unique() expects at most one row per tenant id.
        val query: QueryBuilder<SelectedTenant> = EFApp.instance.daoSession.selectedTenantDao.queryBuilder()
        val selectedTenant: SelectedTenant? = query.where(SelectedTenantDao.Properties.TenantId.eq(tenant.id)).unique()

        if (selectedTenant == null) {
            // Insert
            val newSelectedTenant = SelectedTenant(
                    tenant.id,
                    true,
                    Date(),
                    true,
                    false
            )
            EFApp.instance.daoSession.selectedTenantDao.insert(newSelectedTenant)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs after onCreate has set tenant, because a finish inside onCreate never reaches
        // onStart.
        Analytics.logEvent_organization_events_list_opened(tenant)
    }

    override fun onResume() {
        super.onResume()

        // The receiver is registered only while the screen is resumed, so broadcasts sent while it
        // is paused are missed. The loadEvents call at the end of onResume picks up any changes
        // made in the meantime.
        val filter = IntentFilter("RD_Palermo_OrgLoaded")
        registerReceiver(receiver, filter, Tools.generateReceiverFlags())

        // Clears the selected event and records this tenant as the last one viewed, with the last
        // viewed event reset to 0.
        EFApp.instance.selectedEvent = null
        SettingsManager.setLastViewedTenant(this, tenant.id)
        SettingsManager.setLastViewedTenantName(this, tenant.name)
        SettingsManager.setLastViewedEvent(this, 0)
        
        // Update avatar/login button based on current profile state
        val myProfile = EFAccountManager.getMyProfile(this)
        // With a stored profile the avatar replaces the login button, and without one the login
        // button shows instead. This runs on every resume, so a login done on another screen shows
        // up on return.
        if (myProfile != null) {
            val avatarLayout = binding.avatar.avatarLayout
            avatarLayout.setAvatar(
                myProfile.displayPictureUrl,
                myProfile.givenName,
                myProfile.familyName,
                getBrandingColor()
            )
            binding.avatar.avatarLayout.show()
            binding.login.hide()
        } else {
            binding.avatar.avatarLayout.hide()
            binding.login.show()
        }
        
        // Refreshed before loadEvents, whose notifyDataSetChanged rebinds every card with the new
        // width.
        logoWidth = Tools.getScreenWidth(this)
        // Restyles the tabs for the saved index, so the same tab is still active after returning
        // to the screen.
        setActiveTab(activeTab)
        loadEvents()
    }

    override fun onPause() {
        // unregisterReceiver throws if the receiver is not registered. The exception is logged so
        // onPause still reaches super.onPause.
        try {
            unregisterReceiver(receiver)
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to unregister receiver")
        }
        super.onPause()
    }

    override fun onDestroy() {
        previewJob.cancel()
        super.onDestroy()
    }

    /**
     * Only 0 and 1 change the styling. Any other value is still stored, and loadEvents treats
     * every value except 1 as the upcoming tab.
     */
    private fun setActiveTab(tabId: Int) {
        val inactiveColor = ContextCompat.getColor(this, R.color.MaterialDisabledTextColorInverse)
        if (tabId == 0) {
            binding.tabUpcoming.setChecked(true)
            binding.tabPast.setChecked(false)
            // The active tab gets a white background tint and bold text in the branding colour.
            // The inactive tab loses its tint and uses the disabled text colour.
            binding.tabUpcoming.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            binding.tabPast.getBackground().setColorFilter(null)
            binding.tabUpcoming.setTextColor(getBrandingColor())
            binding.tabUpcoming.setTypeface(null, Typeface.BOLD)
            binding.tabPast.setTextColor(inactiveColor)
            binding.tabPast.setTypeface(null, Typeface.NORMAL)
        } else if (tabId == 1) {
            binding.tabUpcoming.setChecked(false)
            binding.tabPast.setChecked(true)
            binding.tabPast.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            binding.tabUpcoming.getBackground().setColorFilter(null)
            binding.tabPast.setTextColor(getBrandingColor())
            binding.tabPast.setTypeface(null, Typeface.BOLD)
            binding.tabUpcoming.setTextColor(inactiveColor)
            binding.tabUpcoming.setTypeface(null, Typeface.NORMAL)
        }
        activeTab = tabId
    }

    private fun loadEvents() {
        // Reloads the tenant from the database instead of using the field, and refresh() pulls its
        // current column values. If the row has been deleted, the screen closes.
        val tenantLoaded = EFApp.instance.daoSession.tenantDao.load(tenant.id)
        if (tenantLoaded == null) {
            Timber.e("Tenant " + tenant.id + " was null; aborting")
            finish()
            return
        }

        tenantLoaded.refresh()

        // Inactive organizations only list the events the user has selected
        val isTenantInactive = (tenantLoaded.isActive == false)

        // Build query conditions for each of the different tabs
        val eventDao = EFApp.instance.daoSession.eventDao
        var qb: QueryBuilder<Event>? = null
        
        // The cutoff is one day before now, so an event stays under upcoming for a day after it
        // ends. For example, at 10:00 on Tuesday an event that ended at 15:00 on Monday is still
        // upcoming, but one that ended at 09:00 on Monday is past. The two queries use < and >=
        // against the same cutoff, so each event lands in exactly one tab.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        val cutoff = calendar.getTime()
        if (activeTab == 1) {
            // Past
            val sql = if (isTenantInactive)
                "TENANT_ID = ? AND END_DATE < ? AND IS_SELECTED = 1"
            else
                "TENANT_ID = ? AND END_DATE < ? AND (IS_ACTIVE = 1 OR IS_SELECTED = 1)"
            qb = eventDao.queryBuilder()
                .where(
                    WhereCondition.StringCondition(
                        sql,
                        *arrayOf<Any>(tenant.id, cutoff.getTime())
                    )
                )
                .orderDesc(
                    EventDao.Properties.StartDate,
                    EventDao.Properties.EndDate
                )
                .orderAsc(EventDao.Properties.Name)
        } else {
            // Upcoming (default)
            val sql = if (isTenantInactive)
                "TENANT_ID = ? AND END_DATE >= ? AND IS_SELECTED = 1"
            else
                "TENANT_ID = ? AND END_DATE >= ? AND (IS_ACTIVE = 1 OR IS_SELECTED = 1)"
            // Upcoming events come soonest first, with ties ordered by end date and then by name.
            qb = eventDao.queryBuilder()
                .where(
                    WhereCondition.StringCondition(
                        sql,
                        *arrayOf<Any>(tenant.id, cutoff.getTime())
                    )
                )
                .orderAsc(
                    EventDao.Properties.StartDate,
                    EventDao.Properties.EndDate,
                    EventDao.Properties.Name
                )
        }

        events.clear()
        events.addAll(qb!!.list())
        // The empty-state text depends on the tab, and the message view and icon are hidden
        // whenever at least one event is found.
        if (events.isEmpty()) {
            binding.noItemsText.show()
            binding.noItemsIcon.show()
            if (activeTab == 1) {
                binding.noItemsText.setText(R.string.EventsNoResults)
            } else {
                binding.noItemsText.setText(R.string.EventsNoUpcoming)
            }
        } else {
            binding.noItemsText.hide()
            binding.noItemsIcon.hide()
        }
        // Each event's badge counts active, unseen alerts plus unread messages, using two count
        // queries per event. For example, 3 alerts plus 120 messages gives 123, which is stored as
        // 99.
        for (event in events) {
            val messageBadgeTotal = EFApp.instance.daoSession.alertDao.queryBuilder()
                .where(
                    AlertDao.Properties.EventId.eq(event.id),
                    AlertDao.Properties.IsActive.isNotNull(),
                    AlertDao.Properties.IsActive.eq(true),
                    AlertDao.Properties.Seen.eq(false)
                )
                .count() + EFApp.instance.daoSession.messageDao.queryBuilder()
                .where(
                    MessageDao.Properties.EventId.eq(event.id),
                    MessageDao.Properties.IsRead.eq(false)
                )
                .count()
            var idxfinal = 0
            try {
                idxfinal = minOf(messageBadgeTotal.toInt(), 99)
            } catch (e: Exception) {
                Timber.e(e, "Failed to convert long totals to int")
            }
            eventBadges.put(event.id, idxfinal)
        }
        // Rebinds all visible cards, which then reread both events and eventBadges.
        adapter.notifyDataSetChanged()
    }

    private fun openMyOrgs() {
        startActivity(Intent(this, MyOrgsActivity::class.java))
    }

    /**
     * Selected events open the main event screen once a navigation menu is stored for them, and
     * the loader otherwise. Unselected events go to the loader if the API already marks them
     * selected, and to the selection screen if not, with a shared-element transition when a logo
     * view is passed. A null isSelected counts as not selected.
     */
    fun openEvent(
        eventId: Long?,
        isSelected: Boolean?,
        isSelectedInApi: Boolean?,
        transitionLogo: ImageView?
    ) {
        if (isSelected == true) {
            // Looks up the id in the list loaded for the current tab. Objects.equals lets a null
            // id be compared. If the id is not in that list, the method logs and returns without
            // navigating, and this holds for ids from the preview flow as well.
            val event = events.stream().filter { value -> java.util.Objects.equals(value.id, eventId) }
                .findFirst()

            if (!event.isPresent) {
                Timber.e("Event couldn't be found in the list")
                return
            }

            val qb = EFApp.instance.daoSession.navMenuItemDao.queryBuilder()
            // No navigation menu rows are stored for the event yet, so the loader screen runs
            // before the main screen.
            if (qb.where(NavMenuItemDao.Properties.EventId.eq(event.get().id)).count() == 0L) {
                // No navigation menu stored for the event yet, so load it first
                val intent = Intent(this, EventLoaderActivity::class.java)
                intent.putExtra("EventID", eventId)
                // Only an explicit false adds the flag, so a null isSelectedInApi leaves it out.
                if (isSelectedInApi != null && !isSelectedInApi) {
                    intent.putExtra("SchemaChangeForceUpdate", true)
                }
                startActivity(intent)
                return
            }

            // selectedEvent is set only on this path, and onResume clears it again when the user
            // returns to this screen.
            EFApp.instance.selectedEvent = event.get()

            Analytics.logEvent_event_entered(event.get())

            val intent = Intent(this, EventMainActivity::class.java)
            intent.putExtra("EventID", eventId)
            startActivity(intent)
        } else {
            if (isSelectedInApi != null && isSelectedInApi) {
                // Event is already selected through the API, so open the loader
                // instead of the selection screen
                val intent = Intent(this, EventLoaderActivity::class.java)
                intent.putExtra("EventID", eventId)
                startActivity(intent)
            } else {
                // Otherwise, the selection screen should be displayed
                val intent = Intent(this, EventSelectionActivity::class.java)
                intent.putExtra("EventID", eventId)
                if (transitionLogo != null) {
                    // The shared element name "logo" matches the transitionName that openItem
                    // gives the card logo.
                    startActivity(
                        intent,
                        ActivityOptions.makeSceneTransitionAnimation(
                            this,
                            transitionLogo,
                            "logo"
                        ).toBundle()
                    )
                } else {
                    startActivity(intent)
                }
            }
        }
    }

    

    /**
     * Holds one card's views and the last event bound to it. The click listener is set once in
     * init and reads the current event, so a recycled holder opens whatever event it shows now.
     */
    private inner class EventHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val cardView: CardView
        private val logo: ImageView
        private val status: ImageView
        private val caption: TextView
        private val badge: TextView

        private var event: Event? = null

        init {
            cardView = itemView.findViewById<CardView>(R.id.card)
            logo = itemView.findViewById<ImageView>(R.id.logo)
            status = itemView.findViewById<ImageView>(R.id.status)
            caption = itemView.findViewById<TextView>(R.id.caption)
            badge = itemView.findViewById<TextView>(R.id.badge)

            cardView.setOnClickListener { openItem() }
        }

        private fun openItem() {
            // Before the first bind the holder has no event, so taps are ignored.
            if (event == null) return

            if (event!!.logoUrl.isNullOrBlank() || event!!.logoUrl == "null") {
                openEvent(event!!.id, event!!.isSelected, event!!.isSelectedInApi, null)
            } else {
                // The transition name is set only when the event has a logo URL. Without one, no
                // view is passed and the selection screen opens without the shared-element
                // animation.
                logo.transitionName = "logo"
                openEvent(event!!.id, event!!.isSelected, event!!.isSelectedInApi, logo)
            }
        }

        fun bindResult(newEvent: Event) {
            event = newEvent

            // The logo is shown on every bind, and the event's own image or the placeholder
            // replaces whatever the recycled view held.
            logo.show()
            if (!newEvent.logoUrl.isNullOrBlank() && newEvent.logoUrl != "null") {
                PicassoHttp.getInstance(applicationContext)
                    ?.load(newEvent.logoUrl.withMaxSize(logoWidth))
                    ?.into(logo)
            } else {
                logo.setImageResource(R.drawable.event_card_placeholder)
            }

            caption.setBackground(ColorDrawable(newEvent.brandingColor))
            // Empties the shared buffer so the formatter writes only this event's date and
            // location.
            formatterSb.setLength(0)
            caption.setText(
                Tools.fromHtml(
                    (newEvent.name + "<br>"
                            + Tools.generateDateAndLocationStringForEvent(
                        this@EventsActivity,
                        formatter,
                        newEvent,
                        if (this.adapterPosition == 0) 3 else 1
                    ))
                )
            )
            caption.setTextColor(
                ContextCompat.getColor(
                    this@EventsActivity,
                    R.color.MaterialPrimaryTextColorInverse
                )
            )

            // Only one status icon shows, by priority: selected, then selected in the API, then
            // protected when authentication is neither blank nor "null". For example, an event
            // that is both selected in the API and protected shows the download icon.
            if (newEvent.isSelected == true) {
                status.setImageResource(R.drawable.event_icon_selected_eventlist)
                status.show()
            } else if (newEvent.isSelectedInApi == true) {
                status.setImageResource(R.drawable.event_icon_download_eventlist)
                status.show()
            } else if (!newEvent.authentication.isNullOrBlank() && newEvent.authentication != "null") {
                status.setImageResource(R.drawable.event_icon_protected_eventlist)
                status.show()
            } else {
                status.hide()
            }

            // The badge is hidden when there is no entry or the count is zero, so recycled cards
            // do not keep an old number.
            if (eventBadges.containsKey(newEvent.id)) {
                val count: Int? = eventBadges.get(newEvent.id)
                if (count != null && count > 0) {
                    badge.show()
                    badge.setText(count.toString())
                } else {
                    badge.hide()
                }
            } else {
                badge.hide()
            }

            // Tags the status view with the event id under the eventListItemId key.
            status.setTag(R.id.eventListItemId, newEvent.id)
        }
    }

    /**
     * Reads events and eventBadges from the activity directly, so every change to them must be
     * followed by a notify call, as loadEvents does.
     */
    private inner class EventsAdapter : RecyclerView.Adapter<EventHolder>() {
        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventHolder {
            val v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_events, parent, false)
            return EventHolder(v)
        }

        override fun onBindViewHolder(holder: EventHolder, position: Int) {
            // In tablet mode the first card spans both columns. Every other card is set back to
            // one column, because a recycled holder may still carry the full span it had at
            // position 0.
            if (EFApp.instance.isTabletMode && position == 0) {
                val layoutParams =
                    holder.itemView.getLayoutParams() as StaggeredGridLayoutManager.LayoutParams
                layoutParams.setFullSpan(true)
            } else if (EFApp.instance.isTabletMode) {
                val layoutParams =
                    holder.itemView.getLayoutParams() as StaggeredGridLayoutManager.LayoutParams
                layoutParams.setFullSpan(false)
            }

            // Binds the event at this position from the shared list.
            val `object` = events.get(position)
            holder.bindResult(`object`)
        }

        override fun getItemId(position: Int): Long {
            // Returns the event's database id for the position.
            return events.get(position).id
        }

        override fun getItemCount(): Int = events.size
    }

    /**
     * Reloads the list only when the broadcast's TenantID matches this screen's tenant and Success
     * is true. Missing extras default to 0 and false, so such broadcasts are ignored.
     */
    inner class EventsUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val tenantId = intent.getLongExtra("TenantID", 0)
            if (tenant.id != null && tenantId == (tenant.id) && intent.getBooleanExtra(
                    "Success",
                    false
                )
            ) {
                loadEvents()
            }
        }
    }

    /**
     * Shows the menu offering to open an event by a user-entered preview code.
     */
    private fun showPreviewPopup(v: View) {
        // More menu popup
        val menu = PopupMenu(this, v)
        // Only the preview menu item is handled. Any other item returns false, so the popup takes
        // no action for it.
        menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                return when (item.getItemId()) {
                    R.id.preview -> {
                        showPreviewPrompt()
                        true
                    }

                    else -> false
                }
            }
        })
        val inflater = menu.getMenuInflater()
        inflater.inflate(R.menu.events_context, menu.getMenu())
        menu.show()
    }

    private fun showPreviewPrompt() {
        // Open dialog to accept previewcode data.
        val inflater = LayoutInflater.from(this)
        val v = inflater.inflate(R.layout.dialog_edittext, null)
        val editText = v.findViewById<EditText>(R.id.editText)
        // Asks the keyboard for capital letters and no suggestions.
        editText.inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.EventCodeDialogTitle))
            .setMessage(getString(R.string.EventCodeDialogMessage))
            .setView(v)
            .setPositiveButton(
                getString(R.string.Add),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, whichButton: Int) {
                        // Trims whitespace and control characters at both ends. A blank entry
                        // closes the dialog and does nothing.
                        val previewCode = editText.text.toString().trim { it <= ' ' }
                        if (previewCode.isNotBlank()) {
                            tryPreviewCode(previewCode)
                        }
                    }
                })
            .setNegativeButton(
                android.R.string.cancel,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, whichButton: Int) {
                    }
                }
            ).show()
    }

    /**
     * A code must be exactly 8 characters long. For example, "ABCD1234" goes on to the lookup,
     * while "ABC123" only shows the no-match message.
     */
    private fun tryPreviewCode(previewCode: String) {
        if (previewCode.length == 0 || previewCode.length != 8) {
            toast(R.string.EventCodeNoMatch)
            return
        }

        Timber.v("Performing lookup for preview code $previewCode")

        val message = getString(R.string.DialogMessageLoading)
        // The loading dialog is shown with a tag. Every exit from the coroutine below finds it by
        // that tag and dismisses it on the main thread.
        LoadingDialogFragment.newInstance(message).show(supportFragmentManager, "LoadingDialogFragment")

        // Runs the network call and database writes on the IO dispatcher, as a child of
        // previewJob.
        CoroutineScope(Dispatchers.IO + previewJob).launch {

            var abbrevEvent: Event? = null
            try {
                val body = EventsApi.verifyPreviewEvent(
                    this@EventsActivity,
                    previewCode
                )
                val data = body.data

                // Only a String payload is parsed. Any other type of data is treated as a failed
                // response.
                if (data is String) {
                    val jsonString = data
                    val eventObject = JSONObject(jsonString)
                    // Stores an embedded organization the same way onCreate does: the tenant is
                    // inserted if its id is not stored yet, and a SelectedTenant row is added if
                    // missing. A failure here is logged and does not stop the event from being
                    // parsed.
                    if (eventObject.has("organization")) {
                        try {
                            val tenant = EFApp.instance.parseOrganization(
                                eventObject.optJSONObject("organization")?.toString(),
                                null
                            )
                            if (tenant != null && tenant.id != null) {
                                if (EFApp.instance.daoSession.tenantDao.load(tenant.id) == null) {
                                    EFApp.instance.daoSession.tenantDao.insert(tenant)
                                }
                                val selectedTenantTest = EFApp.instance.daoSession.selectedTenantDao
                                    .queryBuilder()
                                    .where(SelectedTenantDao.Properties.TenantId.eq(tenant.id))
                                    .unique()
                                if (selectedTenantTest == null) {
                                    val selectedTenant = SelectedTenant(
                                        tenant.id,
                                        true,
                                        Date(),
                                        true,
                                        false
                                    )
                                    EFApp.instance.daoSession.selectedTenantDao.insert(selectedTenant)
                                }
                            }
                        } catch (ex: Exception) {
                            Timber.e(ex, "Failed to parse embedded organization details")
                        }
                    }

                    // If the payload has no organizationID, optLong passes 0.
                    abbrevEvent = EFApp.instance.parseAbbreviatedEvent(
                        eventObject,
                        eventObject.optLong("organizationID")
                    )
                } else {
                    Timber.e("Failed to parse API response")
                    // Dialog and toast calls must run on the main thread, so the error path
                    // switches there before returning.
                    withContext(Dispatchers.Main) {
                        (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment)
                            ?.dismiss()
                        this@EventsActivity.toast(
                            R.string.ErrorUnableToLoadPreviewEvent,
                            Toast.LENGTH_LONG
                        )
                    }
                    return@launch
                }
            } catch (ex: Exception) {
                Timber.e(
                    ex,
                    "Exception caught while attempting to parse preview event verification response"
                )
                withContext(Dispatchers.Main) {
                    (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment)
                        ?.dismiss()
                    this@EventsActivity.toast(
                        R.string.ErrorUnableToLoadPreviewEvent,
                        Toast.LENGTH_LONG
                    )
                }
                return@launch
            }

            val finalAbbrevEvent = abbrevEvent
            // Back on the main thread, the parsed event goes through openEvent with no transition
            // view. A null result shows the same error as the other failure paths.
            withContext(Dispatchers.Main) {
                (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment)
                    ?.dismiss()
                if (finalAbbrevEvent != null) {
                    openEvent(
                        finalAbbrevEvent.id,
                        finalAbbrevEvent.isSelected,
                        finalAbbrevEvent.isSelectedInApi,
                        null
                    )
                } else {
                    this@EventsActivity.toast(
                        R.string.ErrorUnableToLoadPreviewEvent,
                        Toast.LENGTH_LONG
                    )
                }
            }

        }
    }


}
