/*
 * Lists an exhibitor's captured leads for the selected event, merging stored leads with barcode
 * scans not yet confirmed as uploaded, and lets the user search, sort, refresh and export them.
 * onCreate checks that the event grants lead generation to this exhibitor and finishes otherwise.
 * After that, onResume and every search, sort or successful broadcast funnel into loadData, which
 * refills the shared listItems that LeadsAdapter renders. Each row view carries a "Lead" or
 * "Pending" tag plus an id, which the click listener turns into a detail screen launch.
 * Pull-to-refresh hands unsent scans to the app for upload, and LeadsReceiver reloads the list or
 * stops the spinner when a matching broadcast arrives.
 */
package com.telrerix.eventsential.activity.events.exhibitormode

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat

import com.opencsv.bean.StatefulBeanToCsv
import com.opencsv.bean.StatefulBeanToCsvBuilder
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.databinding.ActivityExhibitorModeLeadsListBinding
import com.telrerix.eventsential.greendao.dao.ContactlessInteractionDao
import com.telrerix.eventsential.greendao.dao.ExhibitorLeadDao
import com.telrerix.eventsential.model.ExhibitorLeadMapping
import com.telrerix.eventsential.model.ExhibitorLeadMappingStrategy
import com.telrerix.eventsential.model.ExhibitorLeadScanListItem
import com.telrerix.eventsential.model.GroupedListItem
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions.clear
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.hideKeyboard
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools

import java.io.File
import java.io.FileWriter
import java.text.DateFormat

import org.json.JSONObject

import timber.log.Timber

class ExhibitorModeLeadListActivity : BaseActivity() {
    private lateinit var binding: ActivityExhibitorModeLeadsListBinding

    /**
     * Stays 0 until onCreate reads a positive exhibitorID; 0 or less makes the screen close, so
     * queries made after onCreate filter by the id read there.
     */
    private var exhibitorId:Long = 0
    private var adapter: LeadsAdapter? = null
    /**
     * One list instance is handed to LeadsAdapter and loadData mutates it in place instead of
     * replacing it, which is why notifyDataSetChanged is enough to refresh the view.
     */
    private val listItems = ArrayList<GroupedListItem<ExhibitorLeadScanListItem>>()
    private val receiver = LeadsReceiver()
    /**
     * Medium date with short time; onCreate switches its time zone to the event's display zone, so
     * row timestamps show event-local time.
     */
    private var df: DateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
    /**
     * Null until the user picks a sort option, and getItems treats null like the most-recent
     * choice; first is the menu item id, second the label.
     */
    private var currentSortState: Pair<Int, String>? = null
    /**
     * Filled in onCreate; each pair's id doubles as the popup menu item id, which is how a menu
     * click is matched back to its state.
     */
    private var allSortStates: ArrayList<Pair<Int, String>> = arrayListOf()
    private var pendingIconColor = Color.LTGRAY
    private var successIconColor = Color.BLACK
    /**
     * Replaced with the SystemRed color resource in onCreate before any row is drawn.
     */
    private var errorIconColor = Color.RED

    /**
     * Sets up views and listeners, and leaves with a toast when no event is selected or no usable
     * exhibitor id can be resolved.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityExhibitorModeLeadsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)
        findViewById<Toolbar?>(R.id.toolbar)?.let { setUpActionBar(it, brandingColor, false) }

        val event = EFApp.instance.selectedEvent
        if (event == null) {
            toast(R.string.ExhibitorRepresentativeStatusRequired, Toast.LENGTH_LONG)
            finish()
            return
        }
        val exhibitorRepresentation = event.exhibitorRepresentation
        if (exhibitorRepresentation != null) {
            val json = JSONObject(exhibitorRepresentation)
            // && binds tighter than ||, so this reads as "All", or "Selected" with the
            // representation's own hasLeadGeneration flag true; e.g. "Selected" with the flag
            // missing leaves exhibitorId at 0.
            if (event.hasLeadGeneration == "All" || event.hasLeadGeneration == "Selected" && json.optBoolean("hasLeadGeneration")) {
                exhibitorId = json.optLong("exhibitorID")
            }
        }

        // Covers a missing representation, lead generation not granted, and an exhibitorID that is
        // absent or non-positive (optLong yields 0 when absent).
        if (exhibitorId <= 0) {
            toast(R.string.ExhibitorRepresentativeStatusRequired, Toast.LENGTH_LONG)
            finish()
            return
        }

        df.timeZone = Tools.getEventDisplayTimezone(this, event)
        errorIconColor = ContextCompat.getColor(this, R.color.SystemRed)

        // Format input box
        val brandingColorStateList = ColorStateList.valueOf(brandingColor)
        binding.search.setCompoundDrawableTintList(brandingColorStateList)
        ViewCompat.setBackgroundTintList(binding.search, brandingColorStateList)
        binding.search.setHintTextColor(brandingColor)
        // Enter and any editor action arriving without a KeyEvent also trigger a search; the raw
        // text is passed on and loadData trims it.
        binding.search.setOnEditorActionListener(fun(_: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.keyCode == KeyEvent.KEYCODE_ENTER) {
                binding.search.hideKeyboard()
                loadData(binding.search.text.toString())
                return true
            }
            return false
        })
        // Emptying the field matters beyond this reload, because later sort changes and broadcasts
        // read the field's text and will then also run unfiltered.
        binding.searchCancel.setOnClickListener(View.OnClickListener {
            binding.search.clear()
            binding.search.clearFocus()
            loadData(null)
        })

        // Format sort menu
        ViewCompat.setBackgroundTintList(binding.sortContainer, brandingColorStateList)
        binding.sortContainer.setOnClickListener(View.OnClickListener { v: View -> showSortOptions(v) })
        binding.sortIcon.setColorFilter(brandingColor)
        binding.sortLabel.setTextColor(brandingColor)
        val sortByRecentText = getString(R.string.MenuItemSortByMostRecent)
        val sortByNameText = getString(R.string.MenuItemSortByName)
        val sortByOrganizationText = getString(R.string.MenuItemSortByOrganization)
        // The organization label has its "[Organization]" placeholder replaced by the event's own
        // term for that property.
        allSortStates = arrayListOf(
            Pair(R.id.sortByRecent, sortByRecentText),
            Pair(R.id.sortByName, sortByNameText),
            Pair(R.id.sortByOrganization, sortByOrganizationText.replace("[Organization]", EventTerminologyHelper.getSpeakerPropertyOrganization(this), false))
        )

        // Format refresh spinner
        binding.refresh.setColorSchemeColors(brandingColor)
        binding.refresh.setOnRefreshListener {
            // Only scans with status "unsent" are handed over for upload; scans in other
            // non-successful states still appear in the list but are not passed here.
            val pendingScans = EFApp.instance.daoSession.contactlessInteractionDao
                .queryBuilder()
                .where(
                    ContactlessInteractionDao.Properties.EventId.eq(event.id),
                    ContactlessInteractionDao.Properties.Status.eq("unsent")
                )
                .list()

            // The spinner is not stopped here; in this class it is turned off only by
            // LeadsReceiver or by loadData with markRefreshAsFinished set.
            EFApp.instance.updateContactlessInteractions(
                this@ExhibitorModeLeadListActivity,
                event.id,
                event.lastEventBagVersion,
                pendingScans,
                true
            )
        }

        // Format list view items
        binding.listView.setOnItemClickListener { _, view, _, _ ->
            when (val itemType = view.getTag(R.id.itemType) as? String) {
                "Lead" -> {
                    // Tags are written by LeadsAdapter.getView; lead ids are stored as Long, and a
                    // missing or differently typed tag becomes null through the safe cast.
                    val leadId = view.getTag(R.id.itemId) as? Long
                    openLeadDetail(itemType, leadId)
                }

                "Pending" -> {
                    // Pending scan ids are read back as String; an id of any other type arrives as
                    // null.
                    val pendingScanId = view.getTag(R.id.itemId) as? String
                    openLeadDetail(itemType, null, pendingScanId)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadData()
        // Registered here and unregistered in onPause, so the list reacts to updates only while
        // the screen is in the foreground.
        registerReceiver(receiver, IntentFilter("RD_Palermo_ExhibitorLeadsUpdated"), Tools.generateReceiverFlags())
    }

    override fun onPause() {
        super.onPause()
        try {
            // Failures are caught and logged, e.g. when the receiver is not currently registered.
            unregisterReceiver(receiver)
        } catch (e: Exception) {
            Timber.e(e, "Failed to unregister leads update receiver")
        }
    }

    // Gets exhibitor lead list items.
    // Searches for an optional search term, and can be sorted according to the specified sort state.
    private fun getItems(searchTerm: String? = null): List<GroupedListItem<ExhibitorLeadScanListItem>> {
        // Without a selected event the list is empty.
        val event = EFApp.instance.selectedEvent ?: return ArrayList()
        // Pending part: barcode-scanned ExhibitorLead interactions for this event whose status is
        // anything other than "successful", newest first.
        val pendingScans = EFApp.instance.daoSession.contactlessInteractionDao
            .queryBuilder()
            .where(
                ContactlessInteractionDao.Properties.EventId.eq(event.id),
                ContactlessInteractionDao.Properties.Status.notEq("successful"),
                ContactlessInteractionDao.Properties.Type.eq("ExhibitorLead"),
                ContactlessInteractionDao.Properties.Medium.eq("BarcodeScan")
            )
            .orderDesc(ContactlessInteractionDao.Properties.OccurredOn)
            .list()

        // Stored leads for this event and this exhibitor only, newest first by origination time.
        val leads = EFApp.instance.daoSession.exhibitorLeadDao
            .queryBuilder()
            .where(
                ExhibitorLeadDao.Properties.EventId.eq(event.id),
                ExhibitorLeadDao.Properties.ExhibitorId.eq(exhibitorId)
            )
            .orderDesc(ExhibitorLeadDao.Properties.OriginatedOn)
            .list()

        val sortMode = when (currentSortState?.first) {
            R.id.sortByName -> ExhibitorLeadScanListItem.Companion.SortMode.NAME
            R.id.sortByOrganization -> ExhibitorLeadScanListItem.Companion.SortMode.ORGANIZATION
            else -> ExhibitorLeadScanListItem.Companion.SortMode.TIMESTAMP // most recent
        }

        // Both result sets, the sort mode and the search term go to combine, which builds the
        // grouped items; the last argument is passed as null.
        return ExhibitorLeadScanListItem.combine(pendingScans, leads, sortMode, searchTerm, null)
    }

    // Reloads the leads and tells the list view
    @Synchronized
    private fun loadData(searchTerm: String? = null, markRefreshAsFinished: Boolean = false) {
        listItems.clear()
        // The term is trimmed, so "  Acme " searches as "Acme"; null stays null and loads
        // everything.
        listItems.addAll(getItems(searchTerm?.trim()))
        // The first call creates the adapter over listItems and attaches it; later calls only
        // notify, because the adapter already holds the same list.
        if (adapter == null) {
            adapter = LeadsAdapter(this, R.layout.listitem_exhibitor_mode_lead, listItems)
            binding.listView.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
        // Only the receiver's success path passes true.
        if (markRefreshAsFinished) {
            binding.refresh.isRefreshing = false
        }
    }

    /**
     * Returns without launching if no event is selected. The "id" extra is a Long for leads and a
     * String for pending scans, so the detail screen has to read it according to ContentType.
     */
    private fun openLeadDetail(type: String, leadId: Long? = null, interactionId: String? = null) {
        val eventId = EFApp.instance.selectedEvent?.id ?: return
        val i = Intent(this, ExhibitorModeLeadDetailActivity::class.java)
        if (type == "Lead") {
            i.putExtra("id", leadId)
        } else if (type == "Pending") {
            i.putExtra("id", interactionId)
        }
        i.putExtra("ContentType", type)
        i.putExtra("ContextEventID", eventId)
        startActivity(i)
    }

    // Shows a pop-up menu under the sort input box
    private fun showSortOptions(v: View) {
        val popupMenu = PopupMenu(this, v)

        popupMenu.setOnMenuItemClickListener {
            // An unmatched item id returns false, leaving the click unhandled.
            val selected = allSortStates.firstOrNull { state -> state.first == it.itemId }
            if (selected != null) {
                currentSortState = selected
                // The current search text is kept when the sort changes.
                loadData(binding.search.text.toString())
                return@setOnMenuItemClickListener true
            }
            return@setOnMenuItemClickListener false
        }

        // The menu is rebuilt on every open; the list index sets the display order.
        allSortStates.forEachIndexed { index, state ->
            popupMenu.menu.add(0, state.first, index, state.second)
        }
        popupMenu.show()
    }

    /**
     * Writes leads to a temporary CSV under filesDir/share and offers it through a share chooser.
     * With areExportingFilteredListOnly true it exports the rows currently shown, search and sort
     * applied; otherwise it re-queries with no search term but keeps the current sort.
     */
    private fun exportAsCsv(areExportingFilteredListOnly: Boolean = false) {
        val active = EFApp.instance.selectedEvent ?: return
        Analytics.logEvent_shared_content(null, active, "Exhibitor Leads", "csv")
        val dir = File(filesDir, "/share")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // createTempFile puts a generated part between prefix and suffix, so each export gets a
        // new file name.
        val csvFile = File.createTempFile("exhibitor_leads_", ".csv", dir)
        val writer = FileWriter(csvFile)
        val mapping = ExhibitorLeadMappingStrategy()
        mapping.type = ExhibitorLeadMapping::class.java
        val beanToCsv: StatefulBeanToCsv<ExhibitorLeadMapping> =
            StatefulBeanToCsvBuilder<ExhibitorLeadMapping>(writer).withMappingStrategy(mapping).build()
        val itemsToExport = if (areExportingFilteredListOnly) listItems else getItems()
        // Only rows backed by a stored lead are exported; pending scans and rows without an item
        // map to null and are dropped.
        val mappings = ArrayList(itemsToExport.mapNotNull {
            val lead = (it.item as ExhibitorLeadScanListItem?)?.lead
            if (lead != null) {
                return@mapNotNull ExhibitorLeadMapping.fromLead(lead)
            }
            null
        })
        beanToCsv.write(mappings)
        // The writer is closed before the URI is shared so buffered rows reach the file.
        writer.close()
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        // The authority is the package name plus ".fileprovider"; getUriForFile fails unless a
        // provider with that authority is declared for the app.
        val uri = FileProvider.getUriForFile(
            this,
            EFApp.instance.packageName + ".fileprovider",
            csvFile
        )
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Lets the receiving app read the content URI without direct file access.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.MenuItemExportLeads)))
        } catch (e: Exception) {
            Timber.e(e, "Failed to export exhibitor leads as CSV")
            // Any failure to launch the chooser is logged and reported with the export-too-large
            // message.
            toast(R.string.ErrorExportTooLarge)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.exhibitor_mode_lead_list, menu)
        return true
    }

    /**
     * Home closes the screen; the two export items differ only in whether the currently filtered
     * list is used.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            R.id.exportVisible -> {
                exportAsCsv(true)
                return true
            }

            R.id.exportAll -> {
                exportAsCsv()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Inner class so it can call loadData and reach the binding of the activity that registered
     * it.
     */
    inner class LeadsReceiver : BroadcastReceiver() {
        /**
         * @see BroadcastReceiver.onReceive
         */
        override fun onReceive(ctx: Context, intent: Intent) {
            val active = EFApp.instance.selectedEvent
            if (active != null) {
                val eventId = intent.getLongExtra("EventID", 0)
                // Broadcasts for another event or without an EventID (read as 0) are ignored;
                // without Success=true only the refresh spinner is stopped.
                if (eventId == active.id) {
                    if (intent.getBooleanExtra("Success", false)) {
                        // Reloads with the current search text and stops the spinner in the same
                        // call.
                        loadData(binding.search.text.toString(), true)
                    } else {
                        binding.refresh.isRefreshing = false
                    }
                }
            }
        }
    }

    /**
     * Adapter over listItems; getView reuses RelativeLayout rows and caches their child views in a
     * LeadViewHolder stored as a tag.
     */
    private inner class LeadsAdapter(
        private val ctx: Context,
        private val resource: Int,
        items: ArrayList<GroupedListItem<ExhibitorLeadScanListItem>>
    ) : ArrayAdapter<GroupedListItem<ExhibitorLeadScanListItem>>(ctx, resource, items) {
        private val inflater = ctx.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val groupedItem: GroupedListItem<ExhibitorLeadScanListItem>?
            val item: ExhibitorLeadScanListItem?
            try {
                // Any failure reading the position yields an empty placeholder View instead of an
                // exception.
                groupedItem = getItem(position)
                item = groupedItem?.item
            } catch (e: NullPointerException) {
                Timber.e(e, "List item was null (position: $position)")
                return View(this@ExhibitorModeLeadListActivity)
            } catch (e: IndexOutOfBoundsException) {
                Timber.e(e, "Index out of bounds")
                return View(this@ExhibitorModeLeadListActivity)
            } catch (e: Exception) {
                Timber.e(e, "Unknown exception")
                return View(this@ExhibitorModeLeadListActivity)
            }
            val listItem: RelativeLayout
            // New rows are a RelativeLayout wrapper with the row layout inflated inside; a
            // recycled view of any other type is replaced by an empty RelativeLayout.
            if (convertView == null) {
                listItem = RelativeLayout(ctx)
                inflater.inflate(resource, listItem, true)
            } else if (convertView is RelativeLayout) {
                listItem = convertView
            } else {
                // Recycled view is not a RelativeLayout
                return RelativeLayout(ctx)
            }
            if (groupedItem == null) {
                return RelativeLayout(ctx)
            }
            val viewHolder: LeadViewHolder

            // The holder is created once per row view, and the disclosure arrow is tinted only at
            // that moment.
            if (listItem.getTag(R.id.viewHolder) != null) {
                viewHolder = listItem.getTag(R.id.viewHolder) as LeadViewHolder
            } else {
                viewHolder = LeadViewHolder(
                    listItem.findViewById<TextView>(R.id.name),
                    listItem.findViewById<TextView>(R.id.title),
                    listItem.findViewById<TextView>(R.id.company),
                    listItem.findViewById<TextView>(R.id.pendingLabel),
                    listItem.findViewById<TextView>(R.id.timestamp),
                    listItem.findViewById<ImageView>(R.id.uploadStatus),
                    listItem.findViewById<ImageView>(R.id.disclosure).also { it.setColorFilter(brandingColor) },
                    listItem.findViewById<View>(R.id.backgroundTop),
                    listItem.findViewById<View>(R.id.backgroundBottom),
                    listItem.findViewById<View>(R.id.topPadding),
                    listItem.findViewById<View>(R.id.divider)
                )
                listItem.setTag(R.id.viewHolder, viewHolder)
            }
            // Applies the item's group position to the background, divider and padding views so
            // rows render as grouped sections.
            Tools.setGroupedListItemViews(
                groupedItem.type, viewHolder.backgroundTop,
                viewHolder.backgroundBottom,
                viewHolder.divider,
                viewHolder.topPadding
            )
            if (item != null) {
                viewHolder.name.showText(item.name)
                viewHolder.title.showText(item.title)
                viewHolder.company.showText(item.organization)
                // Formatted with df, so the time is shown in the event's display zone.
                viewHolder.timestamp.showText(df.format(item.timestamp))
                // A stored lead takes precedence over a pending scan; each branch rewrites both
                // tags, since the row view may be recycled from the other kind.
                if (item.lead != null) {
                    viewHolder.pendingLabel.hide()
                    viewHolder.uploadStatus.setImageResource(R.drawable.cloud_done)
                    viewHolder.uploadStatus.setColorFilter(successIconColor)
                    listItem.setTag(R.id.itemType, "Lead")
                    listItem.setTag(R.id.itemId, item.lead?.id)
                } else if (item.pendingScan != null) {
                    viewHolder.pendingLabel.show()
                    // Icon and tint follow the scan's status; the three colors are passed in for
                    // Tools to choose from.
                    Tools.configureContactlessInteractionStatusIcon(
                        item.pendingScan,
                        viewHolder.uploadStatus,
                        pendingIconColor,
                        successIconColor,
                        errorIconColor
                    )
                    listItem.setTag(R.id.itemType, "Pending")
                    listItem.setTag(R.id.itemId, item.pendingScan?.id)
                }
            }
            return listItem
        }
    }

    /**
     * Cached row views; arrow holds the disclosure ImageView, which is tinted when the holder is
     * built and not otherwise touched here.
     */
    private class LeadViewHolder(
        val name: TextView,
        val title: TextView,
        val company: TextView,
        val pendingLabel: TextView,
        val timestamp: TextView,
        val uploadStatus: ImageView,
        val arrow: ImageView,
        val backgroundTop: View,
        val backgroundBottom: View,
        val topPadding: View,
        val divider: View
    )
}
