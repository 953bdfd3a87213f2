/*
 * Shows the selected event's active exhibitors as a sectioned list that can be filtered by tags,
 * interest level, notes and a search string, and sorted by name, booth or a per-event custom
 * order. loadTags fills the inherited filter list and creates its adapter. loadData then queries
 * the greenDAO session, filters and sorts the rows, wraps them as GroupedListItem entries in the
 * shared exhibitors list and binds that list to ExhibitorsAdapter. Control-panel events, onResume
 * and an update broadcast all lead back to loadData. The options menu opens a floorplan for the
 * listed exhibitors or shares every note of the event.
 */
package com.telrerix.eventsential.fragment.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.ExhibitorDetailActivity
import com.telrerix.eventsential.activity.events.MapsActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.databinding.FragmentExhibitorsBinding
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.dialog.ShareFormatDialog
import com.telrerix.eventsential.fragment.shared.FilterableListFragment
import com.telrerix.eventsential.greendao.Exhibitor
import com.telrerix.eventsential.greendao.ExhibitorBooth
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.Tag
import com.telrerix.eventsential.greendao.TagGroup
import com.telrerix.eventsential.greendao.dao.ExhibitorBoothDao
import com.telrerix.eventsential.greendao.dao.ExhibitorDao
import com.telrerix.eventsential.greendao.dao.ExhibitorTagDao
import com.telrerix.eventsential.greendao.dao.FloorplanDao
import com.telrerix.eventsential.greendao.dao.SessionDao
import com.telrerix.eventsential.greendao.dao.TagGroupDao
import com.telrerix.eventsential.model.FilterListItem
import com.telrerix.eventsential.model.FilterListItem.RowType
import com.telrerix.eventsential.model.GroupedListItem
import com.telrerix.eventsential.model.GroupedListItemType
import com.telrerix.eventsential.model.TextFormat
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.EventTerminologyHelper.TerminologyStyle
import com.telrerix.eventsential.util.EventTerminologyHelper.getExhibitorName
import com.telrerix.eventsential.util.EventTerminologyHelper.getExhibitorPropertyBooth
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.makeInvisible
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools.areBothNullOrEqual
import com.telrerix.eventsential.util.Tools.generateReceiverFlags
import com.telrerix.eventsential.util.Tools.setGroupedListItemViews
import com.telrerix.eventsential.util.Tools.terminatePreviousGroupIfNecessary
import com.telrerix.eventsential.util.export.NotesExporter

import java.util.ArrayList
import java.util.Comparator
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition

import timber.log.Timber

class ExhibitorsFragment : FilterableListFragment() {
    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView; onDestroyView
     * clears the backing field so the destroyed view hierarchy is not kept.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentExhibitorsBinding? = null

    private lateinit var receiver: ExhibitorsUpdateReceiver
    /**
     * Rows currently shown. The adapter is built on this same list, so loadData refills it in
     * place and notifies the adapter rather than passing it a new list.
     */
    private val exhibitors = ArrayList<GroupedListItem<Exhibitor>>()
    private lateinit var adapter: ExhibitorsAdapter
    /**
     * These three are copied from the selected event in onActivityCreated. showCustomSort adds the
     * custom sort option and makes it the starting sort, customSortLabel names that option, and
     * hideCustomSortHeaders suppresses its letter headers and grouping.
     */
    private var showCustomSort = false
    private var hideCustomSortHeaders = false
    private var customSortLabel = "Default"

    /**
     * Read from the DisableNestedScrolling argument in onCreate and applied to the list in
     * onCreateView.
     */
    private var disableNestedScrolling = false

    /**
     * The initial sort mode we set depends on whether or not custom sorting has been enabled for
     * the current event. We first set the sort mode to the default, R.id.sortByName, but if we find
     * that custom sorting has been enabled for this event, we change it to R.id.sortBySortOrder.
     */
    private var sortMode = R.id.sortByName

    /**
     * Loaded in onActivityCreated. On every onResume, selected, check and the two disclosure
     * arrows are tinted with brandingColor, while unselected and visited keep their own colours.
     */
    private var unselected: Drawable? = null
    private var selected: Drawable? = null
    private var visited: Drawable? = null
    private var check: Drawable? = null
    private var disclosureDrawable: Drawable? = null
    private var disclosureDrawableFilled: Drawable? = null
    /**
     * Computed once per fragment instance on first access, which onResume forces; later changes to
     * the default URL are not seen by this instance.
     */
    private val mapUrl: String? by lazy {
        defaultMapUrlValue()
    }
    /**
     * Keeps only the digits of mapUrl, so a URL such as "maps/42/view" yields "42". A blank or
     * null URL gives null, and an exception is logged and also gives null.
     */
    private val mapId: String? by lazy {
        try {
            val url = mapUrl
            if (!url.isNullOrBlank()) url.replace("[^0-9]+".toRegex(), "") else null
        } catch (e: Exception) {
            Timber.e(e, "Unable to generate default map ID")
            null
        }
    }

    /**
     * Reloads the list when an update broadcast reports success for the event currently selected.
     * Broadcasts for another event, without a Success flag, or arriving with no selected event are
     * ignored. It is registered in onResume and unregistered in onPause, so it only acts while the
     * fragment is resumed.
     */
    inner class ExhibitorsUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val currentEvent = EFApp.instance.selectedEvent ?: return
            // A missing EventID reads as 0 and a missing Success as false, so an incomplete intent
            // never triggers a reload.
            val eventId = intent.getLongExtra("EventID", 0L)
            if (eventId == currentEvent.id && intent.getBooleanExtra("Success", false)) {
                loadData()
            }
        }
    }

    /**
     * Orders exhibitors by the current sortMode, which is read at each comparison. loadData sorts
     * with it just before grouping, and that grouping relies on rows with equal first characters
     * ending up next to each other. Name comparisons trim and ignore case, and the !! throws if a
     * name is null.
     */
    private inner class ExhibitorsComparator : Comparator<Exhibitor> {
        override fun compare(lhs: Exhibitor, rhs: Exhibitor): Int {
            return when (sortMode) {
                R.id.sortByName -> {
                    lhs.name!!.trim().compareTo(rhs.name!!.trim(), ignoreCase = true)
                }
                // Booth ordering runs in tiers. Exhibitors without a boothNumber come before those
                // with one, and two numbered exhibitors compare by number, so 3 precedes 12. Among
                // the rest, a blank or literal "null" booth string sorts first, and two real booth
                // strings compare case-insensitively as text, so "B10" precedes "B9".
                R.id.sortByBooth -> {
                    if (lhs.boothNumber != null && rhs.boothNumber != null) {
                        lhs.boothNumber!!.compareTo(rhs.boothNumber!!)
                    } else if (lhs.boothNumber != null && rhs.boothNumber == null) {
                        1
                    } else if (rhs.boothNumber != null && lhs.boothNumber == null) {
                        -1
                    } else if ((lhs.booth.isNullOrBlank()) && (rhs.booth.isNullOrBlank())) {
                        lhs.name!!.trim().compareTo(rhs.name!!.trim(), ignoreCase = true)
                    } else if ((lhs.booth.isNullOrBlank() || lhs.booth == "null") &&
                            (!rhs.booth.isNullOrBlank() && rhs.booth != "null")) {
                        -1
                    } else if ((rhs.booth.isNullOrBlank() || rhs.booth == "null") &&
                            (!lhs.booth.isNullOrBlank() && lhs.booth != "null")) {
                        1
                    } else if ((lhs.booth.isNullOrBlank() || lhs.booth == "null") &&
                            (rhs.booth.isNullOrBlank() || rhs.booth == "null")) {
                        if (lhs.name != null && rhs.name != null) {
                            lhs.name!!.trim().compareTo(rhs.name!!.trim(), ignoreCase = true)
                        } else if (!lhs.name.isNullOrBlank() && lhs.name != "null") {
                            -1
                        } else if (!rhs.name.isNullOrBlank() && rhs.name != "null") {
                            1
                        } else {
                            0
                        }
                    } else {
                        // Both booths are real strings at this point; orEmpty only satisfies the
                        // types.
                        lhs.booth.orEmpty().compareTo(rhs.booth.orEmpty(), ignoreCase = true)
                    }
                }
                // Exhibitors with a sorting value go first and compare trimmed and
                // case-insensitively as text, so "10" precedes "9". Those without a sorting value
                // follow in name order.
                R.id.sortBySortOrder -> {
                    if ((!lhs.sorting.isNullOrBlank()) && (rhs.sorting.isNullOrBlank())) {
                        return -1
                    } else if ((lhs.sorting.isNullOrBlank()) && (!rhs.sorting.isNullOrBlank())) {
                        return 1
                    } else if ((!lhs.sorting.isNullOrBlank()) && (!rhs.sorting.isNullOrBlank())) {
                        lhs.sorting!!.trim().compareTo(rhs.sorting!!.trim(), ignoreCase = true)
                    } else {
                        lhs.name!!.trim().compareTo(rhs.name!!.trim(), ignoreCase = true)
                    }
                }
                else -> {
                    // Any other id is logged and falls back to name order rather than throwing.
                    Timber.e("Invalid sort mode specified! $sortMode")
                    lhs.name!!.trim().compareTo(rhs.name!!.trim(), ignoreCase = true)
                }
            }
        }
    }

    /**
     * Cached child views of one row, stored on the row's FrameLayout under R.id.viewHolder so that
     * recycled rows skip the findViewById lookups.
     */
    private class ExhibitorViewHolder(
        val toggle: ImageView,
        val arrow: ImageView,
        val title: TextView,
        val details: TextView,
        val featured: TextView,
        val backgroundTop: View,
        val backgroundBottom: View,
        val divider: View,
        val sectionHeader: TextView,
        val topPadding: View
    )

    /**
     * Renders GroupedListItem rows over the fragment's exhibitors list. updateFeaturedItems must
     * fill featuredItems before the rows are shown. selectedId marks the row highlighted in tablet
     * mode, and -1 means none.
     */
    private inner class ExhibitorsAdapter(
        private val ctx: Context,
        private val resource: Int,
        items: ArrayList<GroupedListItem<Exhibitor>>
    ) : ArrayAdapter<GroupedListItem<Exhibitor>>(ctx, resource, items) {

        private val inflater: LayoutInflater =
            ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        private val featuredItems = HashMap<Long, String>()
        var selectedId: Long = -1L

        /**
         * Any failure reading the row's exhibitor yields an empty placeholder View, built on the
         * activity or on the application context once the fragment is detached. A bad position
         * therefore blanks one row instead of crashing the list.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)
            val listItem: Exhibitor? = try {
                item?.item
            } catch (e: NullPointerException) {
                Timber.e("List item was null (position: $position)")
                return activity?.let { View(it) }
                    ?: View(EFApp.instance.applicationContext)
            } catch (e: IndexOutOfBoundsException) {
                Timber.e(e, "Index out of bounds")
                return activity?.let { View(it) }
                    ?: View(EFApp.instance.applicationContext)
            } catch (e: Exception) {
                Timber.e(e, "Unknown exception")
                return activity?.let { View(it) }
                    ?: View(EFApp.instance.applicationContext)
            }

            val holder: ExhibitorViewHolder
            // A new row is a FrameLayout wrapping the inflated item layout. A recycled view that
            // is not a FrameLayout is replaced by an empty one.
            val listItemLayout: FrameLayout = if (convertView == null) {
                FrameLayout(ctx).also { inflater.inflate(resource, it, true) }
            } else {
                (convertView as? FrameLayout)
                    ?: return FrameLayout(ctx)
            }
            // Rows without data are returned with whatever content the layout already holds.
            if (item == null || listItem == null) {
                return listItemLayout
            }

            // Creating the holder is the only place the featured badge gets its branding tint, so
            // the tint is applied once per row view rather than once per bind.
            if (listItemLayout.getTag(R.id.viewHolder) != null) {
                holder = listItemLayout.getTag(R.id.viewHolder) as ExhibitorViewHolder
            } else {
                val toggle = listItemLayout.findViewById<View>(R.id.exhibitorToggle) as ImageView
                val title = listItemLayout.findViewById<View>(R.id.exhibitorName) as TextView
                val details = listItemLayout.findViewById<View>(R.id.exhibitorDetails) as TextView
                val featured = listItemLayout.findViewById<View>(R.id.featured) as TextView
                featured.background.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
                featured.setTextColor(brandingColor)
                val arrow = listItemLayout.findViewById<View>(R.id.selectionArrow) as ImageView

                val backgroundTop = listItemLayout.findViewById<View>(R.id.backgroundTop)
                val backgroundBottom = listItemLayout.findViewById<View>(R.id.backgroundBottom)
                val divider = listItemLayout.findViewById<View>(R.id.divider)
                val sectionHeader = listItemLayout.findViewById<View>(R.id.sectionHeader) as TextView

                val topPadding = listItemLayout.findViewById<View>(R.id.topPadding)
                holder = ExhibitorViewHolder(toggle, arrow, title, details, featured, backgroundTop, backgroundBottom, divider, sectionHeader, topPadding)
                listItemLayout.setTag(R.id.viewHolder, holder)
            }

            // Sets the top and bottom backgrounds, the divider and the padding according to the
            // row's position in its group.
            setGroupedListItemViews(item.type, holder.backgroundTop,
                    holder.backgroundBottom, holder.divider, holder.topPadding)

            // A section header appears only on the first or only row of a group, and only for name
            // or custom sort. With name sort it is the trimmed name's first letter in upper case,
            // so " apex" gives "A". Booth sort never shows headers.
            when {
                (sortMode == R.id.sortByName) &&
                        ((item.type == GroupedListItemType.FIRST_IN_GROUP) || (item.type == GroupedListItemType.ONLY_ITEM_IN_GROUP)) -> {
                    holder.sectionHeader.showText(listItem.name?.trim()?.firstOrNull()?.uppercaseChar()?.toString())
                }
                (sortMode == R.id.sortBySortOrder) &&
                        ((item.type == GroupedListItemType.FIRST_IN_GROUP) || (item.type == GroupedListItemType.ONLY_ITEM_IN_GROUP)) -> {
                    if (hideCustomSortHeaders) {
                        holder.sectionHeader.hide()
                    } else {
                        val firstCharStr = listItem.sorting?.trim()?.firstOrNull()?.uppercaseChar()?.toString()
                        holder.sectionHeader.showText(firstCharStr, firstCharStr.isNullOrBlank())
                    }
                }
                else -> {
                    holder.sectionHeader.hide()
                }
            }

            // Interest level 1 means selected and 2 means visited; null or any other value draws
            // the unselected icon.
            when (listItem.interestLevel) {
                1 -> holder.toggle.setImageDrawable(selected)
                2 -> holder.toggle.setImageDrawable(visited)
                else -> holder.toggle.setImageDrawable(unselected)
            }

            // The click listener reads the id and level back from these tags rather than from
            // listItem. A recycled row therefore acts on the exhibitor it currently shows and on
            // the level set by its last tap.
            holder.toggle.setTag(R.id.exhibitorListItemExhibitorId, listItem.id)
            holder.toggle.setTag(R.id.exhibitorListItemInterestLevel, listItem.interestLevel)
            holder.toggle.setOnClickListener { v: View ->
                try {
                    val exhibitorId = v.getTag(R.id.exhibitorListItemExhibitorId) as? Long
                        ?: return@setOnClickListener
                    // An exhibitor never flagged has no interest level yet: unselected.
                    val interestLevel = v.getTag(R.id.exhibitorListItemInterestLevel) as? Int ?: 0
                    // cycle unselected -> selected -> visited -> unselected
                    val newInterestLevel = if ((interestLevel < 2) && (interestLevel >= 0)) {
                        interestLevel + 1
                    } else {
                        0
                    }
                    // The new level is written through the app, and the icon and tag are updated
                    // in place. The list is not reloaded, so a filter by interest level only drops
                    // the row on the next loadData.
                    updateExhibitorSelection(exhibitorId, newInterestLevel)
                    val imageView = v as? ImageView
                    when (newInterestLevel) {
                        1 -> imageView?.setImageDrawable(selected)
                        2 -> imageView?.setImageDrawable(visited)
                        else -> (v as ImageView).setImageDrawable(unselected)
                    }
                    v.setTag(R.id.exhibitorListItemInterestLevel, newInterestLevel)
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                } catch (e: Exception) {
                    Timber.e(e, "Exception caught while attempting to update exhibitor selection")
                }
            }

            holder.title.text = listItem.name
            // The literal string "null" counts as a missing booth. In the resource text, [Booth]
            // is replaced by the event's booth term and [boothNumber] by the booth value.
            if (!listItem.booth.isNullOrBlank() && listItem.booth != "null") {
                holder.details.text = getString(R.string.ExhibitorBooth)
                    .replace("[Booth]", getExhibitorPropertyBooth(EFApp.instance))
                    .replace("[boothNumber]", listItem.booth!!)
                holder.details.show()
            } else {
                holder.details.makeInvisible()
            }

            // A label from a featured tag group takes priority over the isFeatured flag, which
            // shows a fixed label instead.
            if (featuredItems.containsKey(listItem.id)) {
                holder.featured.show()
                holder.featured.text = featuredItems[listItem.id]
            } else if (listItem.isFeatured == true) {
                holder.featured.show()
                holder.featured.setText(R.string.ExhibitorOldFeaturedLabel)
            } else {
                holder.featured.hide()
            }

            // Only in tablet mode does the filled arrow mark the row whose details are open.
            if (EFApp.instance.isTabletMode && (listItem.id == selectedId)) {
                holder.arrow.setImageDrawable(disclosureDrawableFilled)
            } else {
                holder.arrow.setImageDrawable(disclosureDrawable)
            }

            // The row's tag carries the exhibitor id for the item click listener set in loadData.
            listItemLayout.tag = listItem.id
            return listItemLayout
        }

        /**
         * Rebuilds featuredItems from the current exhibitors list. Each exhibitor's tags are
         * loaded in order, and the name of the first tag whose group role is "featured" becomes
         * its label. Tags that no longer load are skipped, and a failure reading one tag's group
         * is logged before moving to the next tag. Each call does one tag lookup per exhibitor
         * tag.
         */
        fun updateFeaturedItems() {
            featuredItems.clear()
            val tagDao = EFApp.instance.daoSession.tagDao
            for (exhibitor in exhibitors) {
                for (exhibitorTag in exhibitor.item.tags) {
                    val tag = tagDao.load(exhibitorTag.tagId) ?: continue
                    try {
                        val tagGroup = tag.tagGroup
                        if ((tagGroup != null) && (null != tagGroup.role) && (tagGroup.role == "featured")) {
                            featuredItems[exhibitor.item.id] = tag.name
                            break
                        }
                    } catch (e: Exception) {
                        Timber.w(e, "Unable to check tag featured status")
                    }
                }
            }
        }
    }

    /**
     * Collects the distinct floorplan map ids that the listed exhibitors' booths sit on, for
     * openMap. A booth's own mapId is used unless it is blank or "null"; otherwise the default
     * mapId is used, and if that is blank too the whole result is null. An id counts only when an
     * active Dynamic floorplan in the Exhibitors area exists for it. Example: booths on maps 5, 5
     * and 7 build "5,5,7," and return {5, 7} in HashSet order.
     */
    private val mapsForSelectedExhibitors: Array<String>?
        get() {
            val eventId = EFApp.instance.selectedEvent?.id ?: return null
            if (exhibitors.isEmpty()) {
                return null
            }
            val sb = StringBuilder()
            val defaultMapId = mapId
            if (exhibitors.size > 0) {
                for (exhibitor in exhibitors) {
                    // Runs one database query per listed exhibitor plus a floorplan query per
                    // booth, so the cost grows with the list size.
                    val booths: MutableList<ExhibitorBooth>? = EFApp.instance.daoSession.exhibitorBoothDao.queryBuilder()
                            .where(ExhibitorBoothDao.Properties.EventId.eq(eventId),
                                    ExhibitorBoothDao.Properties.ExhibitorId.eq(exhibitor.item.id))
                            .list()
                    if ((booths != null) && (booths.size > 1)) {
                        for (booth in booths) {
                            // Returning here discards every id gathered so far, not just this
                            // booth's.
                            val currMapId = if (!booth.mapId.isNullOrBlank() && booth.mapId != "null") booth.mapId else defaultMapId
                            if (currMapId.isNullOrBlank()) {
                                return null
                            }
                            // The floorplan result only serves to skip booths whose map has no
                            // matching floorplan; continue moves on to the next booth.
                            val floorplan = EFApp.instance.daoSession.floorplanDao.queryBuilder()
                                    .where(FloorplanDao.Properties.EventId.eq(eventId),
                                            FloorplanDao.Properties.Area.eq("Exhibitors"),
                                            FloorplanDao.Properties.IsActive.eq(true),
                                            FloorplanDao.Properties.MapId.eq(currMapId),
                                            FloorplanDao.Properties.Type.eq("Dynamic"))
                                    .unique() ?: continue
                            sb.append(currMapId)
                            sb.append(",")
                        }
                    } else if ((booths != null) && (booths.size == 1)) {
                        val booth = booths[0]
                        val currMapId = if ((!booth.mapId.isNullOrBlank()) && (booth.mapId != "null")) booth.mapId else defaultMapId
                        if (currMapId.isNullOrBlank()) {
                            return null
                        }
                        // With a single booth, a missing floorplan makes continue skip to the next
                        // exhibitor.
                        val floorplan = EFApp.instance.daoSession.floorplanDao.queryBuilder()
                                .where(FloorplanDao.Properties.EventId.eq(eventId),
                                        FloorplanDao.Properties.Area.eq("Exhibitors"),
                                        FloorplanDao.Properties.IsActive.eq(true),
                                        FloorplanDao.Properties.MapId.eq(currMapId),
                                        FloorplanDao.Properties.Type.eq("Dynamic"))
                                .unique() ?: continue
                        sb.append(currMapId)
                        sb.append(",")
                    } else if (sb.isEmpty()) {
                        sb.append("null")
                    }
                }
            }
            // Splitting on commas and dropping trailing empty strings turns "5,7," into ["5",
            // "7"].
            val sa = sb.toString().split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()

            // The second pass maps blank or "null" tokens to the default id, drops duplicates and
            // checks each candidate against the floorplan table again. An empty array comes back
            // when nothing qualifies.
            val distinctMapIds = HashSet<String>()
            for (s2 in sa) {
                val currMapId = if (s2.isNotBlank() && (s2 != "null")) s2 else defaultMapId
                if (currMapId == null) {
                    continue
                } else if (distinctMapIds.contains(currMapId)) {
                    continue
                }
                val floorplan = EFApp.instance.daoSession.floorplanDao.queryBuilder()
                        .where(FloorplanDao.Properties.EventId.eq(eventId),
                                FloorplanDao.Properties.Area.eq("Exhibitors"),
                                FloorplanDao.Properties.IsActive.eq(true),
                                FloorplanDao.Properties.MapId.eq(currMapId),
                                FloorplanDao.Properties.Type.eq("Dynamic"))
                        .unique()
                if (floorplan == null) {
                    continue
                }
                distinctMapIds.add(currMapId)
            }
            return distinctMapIds.toTypedArray()
        }

    /**
     * Reads the arguments, enables options-menu callbacks and creates the receiver once;
     * registration waits until onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            disableNestedScrolling = it.getBoolean("DisableNestedScrolling", false)
        }
        setHasOptionsMenu(true)
        receiver = ExhibitorsUpdateReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a container, no binding is inflated and a bare View is returned.
        container ?: return View(activity)
        _binding = FragmentExhibitorsBinding.inflate(inflater, container, false)

        val view = binding.root

        // The inherited filter panel views are wired up before the list is configured.
        assignFilterPanelViews(view)
        setUpFilterControls()

        binding.listView.isNestedScrollingEnabled = !disableNestedScrolling

        return view
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = activity ?: return
        val event = EFApp.instance.selectedEvent ?: return

        showCustomSort = (event.showExhibitorCustomSorting == true)
        customSortLabel = if (!event.exhibitorCustomSortingLabel.isNullOrEmpty()) event.exhibitorCustomSortingLabel
                else context.getString(R.string.ExhibitorsCustomSortDefaultLabel)
        hideCustomSortHeaders = (event.hideSectionsExhibitorCustomSorting == true)
        if (showCustomSort) {
            sortMode = R.id.sortBySortOrder
        }

        unselected = AppCompatResources.getDrawable(context, R.drawable.exhibitor_unselected_selector)
        selected = AppCompatResources.getDrawable(context, R.drawable.exhibitor_selected_selector)
        visited = AppCompatResources.getDrawable(context, R.drawable.exhibitor_visited_selector)
        check = AppCompatResources.getDrawable(context, R.drawable.check_simple)
        disclosureDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_disclosure)
        disclosureDrawableFilled = AppCompatResources.getDrawable(context, R.drawable.ic_disclosure_filled)

        // Routes control-panel events. Every branch ends in loadData except a panel toggle and a
        // SortChanged whose mode is rejected.
        controlPanel?.configure(
                { eventCode: String, data: Any? ->
                    when (eventCode) {
                        "EventDataChanged" -> loadData()
                        "SortChanged" -> {
                            // The new mode arrives as a menu id. Missing or non-Int data becomes 0
                            // and is ignored, so sortMode only ever changes to a positive id.
                            val mode = (data as? Int) ?: 0
                            if (mode > 0) {
                                sortMode = mode
                                loadData()
                            }
                        }
                        "FilterPanelToggled" -> {
                            if (filterPanelOpen) {
                                closeFilterPanel()
                            } else {
                                openFilterPanel()
                            }
                        }
                        "FilterRemoved" -> {
                            (data as? Long)?.let { tagId ->
                                filterPanelAdapter?.selectedItems?.remove(tagId)
                                filterPanelAdapter?.notifyDataSetChanged()
                            }
                            // The removed chip's tag id has just been dropped from the panel's
                            // selection, so the reload and the panel agree.
                            loadData()
                        }
                        else -> {
                            Timber.e("Received unrecognized event from control panel ($eventCode)")
                            loadData()
                        }
                    }
                },
                brandingColor,
                true,
                true,
                true,
                if (showCustomSort) ArrayList<Pair<Int, String?>>().apply {
                                        // Sort options as pairs of id and label; with custom sort
                                        // enabled, its option comes first. The booth label has
                                        // [Booth] replaced by the event's booth term.
                                        add(Pair(R.id.sortBySortOrder, customSortLabel))
                                        add(Pair(R.id.sortByName, getString(R.string.MenuItemSortByName)))
                                        add(Pair(R.id.sortByBooth, getString(R.string.MenuItemSortByBooth).replace(
                                                "[Booth]",
                                                getExhibitorPropertyBooth(context))
                                        ))
                                    } else ArrayList<Pair<Int, String?>>().apply {
                                        add(Pair(R.id.sortByName, getString(R.string.MenuItemSortByName)))
                                        add(Pair(R.id.sortByBooth, getString(R.string.MenuItemSortByBooth).replace(
                                                "[Booth]",
                                                getExhibitorPropertyBooth(context))
                                        ))
                                    },
                ArrayList<Pair<Int, String?>>().apply {
                    // Interest-state options. Their first values are what loadData reads from
                    // agendaState.first: 1 limits the list to selected exhibitors, 2 to visited
                    // ones, and any other value shows all.
                    add(Pair(0, getString(R.string.ListAgendaStateLabelSelected)))
                    add(Pair(1, getString(R.string.ListAgendaStateLabelSelected)))
                    add(Pair(2, getString(R.string.ListAgendaStateLabelVisited)))
                }
        )
    }

    override fun onStart() {
        super.onStart()
        EFApp.instance.selectedEvent?.let { selectedEvent ->
            Analytics.logView_exhibitors(selectedEvent)
        }
    }

    /**
     * Registers the update receiver, forces the lazy map values, tints the drawables with
     * brandingColor and reloads. loadTags must run before loadData, because loadData returns early
     * while filterPanelAdapter is null and loadTags creates it on first use.
     */
    override fun onResume() {
        super.onResume()
        activity?.registerReceiver(
                receiver,
                IntentFilter("RD_Palermo_ExhibitorsUpdated"),
                generateReceiverFlags()
        )
        // Reading the lazy properties computes them here, so setUpMenu and openMap later reuse the
        // cached values.
        mapUrl
        mapId
        selected?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        check?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        disclosureDrawable?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        disclosureDrawableFilled?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        loadTags()
        loadData()
    }

    override fun onPause() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so that
        // failure is logged instead of crashing the pause.
        try {
            activity?.unregisterReceiver(receiver)
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to unregister receiver")
        }
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Rebuilds the displayed list from the database. It publishes the active filters, groups the
     * selected tags by tag group and builds the query from the interest state, the notes toggle
     * and the tag conditions. It then runs the query, applies the text search in memory, sorts,
     * groups the results into rows, and binds them or shows the empty message. It returns early
     * without an activity, a selected event or the filter panel adapter.
     */
    override fun loadData() {
        val context = activity ?: return
        val eventId = (EFApp.instance.selectedEvent ?: return).id
        val queryBuilder: QueryBuilder<Exhibitor> = EFApp.instance.daoSession.exhibitorDao.queryBuilder()
        val whereConditions = ArrayList<WhereCondition>()

        if (filterPanelAdapter == null) {
            Timber.e("FilterPanelAdapter was null")
            return
        }

        // activeFilters is read again at the end to choose the empty-list message.
        controlPanel?.activeFilters = filterPanelAdapter!!.selectedItems.values.toList()

        //group tag IDs by the tag group ID to which they belong, so that tags within one group are OR'ed
        //while the groups themselves are AND'ed together
        val typeToTagIds = HashMap<Long, ArrayList<Long>>()
        // Tags whose group id is null are left out of the query, though they still appear in
        // activeFilters. Example: tags 3 and 4 in group 10 plus tag 8 in group 20 give {10: [3,
        // 4], 20: [8]}.
        for (entry in filterPanelAdapter!!.selectedItems) {
            val thisTagId = entry.key
            val thisTagGroupId = entry.value.tagGroupId
            if (null != thisTagGroupId) {
                if (typeToTagIds.containsKey(thisTagGroupId)) {
                    typeToTagIds[thisTagGroupId]?.add(thisTagId)
                } else {
                    typeToTagIds[thisTagGroupId] = ArrayList<Long>().apply {
                        this.add(thisTagId)
                    }
                }
            }
        }
        val entries = typeToTagIds.entries

        // The base conditions are always the event and the active flag, with InterestLevel 1 or 2
        // added when that state is chosen.
        when (controlPanel?.agendaState?.first) {
            1 -> queryBuilder.where(ExhibitorDao.Properties.EventId.eq(eventId),
                    ExhibitorDao.Properties.InterestLevel.eq(1),
                    ExhibitorDao.Properties.IsActive.eq(true)
            )
            2 -> queryBuilder.where(ExhibitorDao.Properties.EventId.eq(eventId),
                    ExhibitorDao.Properties.InterestLevel.eq(2),
                    ExhibitorDao.Properties.IsActive.eq(true)
            )
            else -> queryBuilder.where(ExhibitorDao.Properties.EventId.eq(eventId),
                    ExhibitorDao.Properties.IsActive.eq(true)
            )
        }

        //the notes filter is applied directly because notes are stored along with the exhibitor entity in the database
        if (controlPanel?.notesToggleState == true) {
            // Under SQL rules a NULL note also fails the not-equal test, so only exhibitors with a
            // non-empty note remain.
            queryBuilder.where(ExhibitorDao.Properties.Notes.notEq(""))
        }

        // Each tag becomes a raw SQL condition of the form "id IN (SELECT exhibitor id FROM
        // EXHIBITOR_TAG WHERE tag id = n)". Column names come from the DAO properties, while the
        // table name is literal. With the earlier example this yields (tag 3 OR tag 4) AND tag 8.
        for (entry in entries) { //iterate over the list of tag groups
            val thisTagIds = entry.value
            val thisConditionList = ArrayList<WhereCondition>()
            //thisTagIds is a list of IDs of tags
            for (tagId in thisTagIds) {
                //tagId is the tag ID of one tag from the current group
                thisConditionList.add(WhereCondition.StringCondition(ExhibitorDao.Properties.Id.columnName +
                        " IN (SELECT " + ExhibitorTagDao.Properties.ExhibitorId.columnName +
                        " FROM EXHIBITOR_TAG WHERE " + ExhibitorTagDao.Properties.TagId.columnName +
                        " = " + tagId + ")"))
            }
            // greenDAO's or takes two conditions followed by varargs, so groups of one, two, and
            // three or more are handled separately.
            if (thisConditionList.size == 1) {
                whereConditions.add(thisConditionList[0])
            } else if (thisConditionList.size == 2) {
                //If there are only two tag items within this tag group, then use the or() method directly
                whereConditions.add(queryBuilder.or(
                        thisConditionList[0],
                        thisConditionList[1]
                ))
            } else if (thisConditionList.size >= 3) {
                //If there are more than two tag items within this tag group, use the varargs-capable or method
                val thisConditionArray = ArrayList(thisConditionList)
                // The first two conditions are removed from the copy because they are passed
                // explicitly; for five tags the varargs carry the last three.
                thisConditionArray.removeAt(0)
                thisConditionArray.removeAt(0)
                whereConditions.add(queryBuilder.or(
                        thisConditionList[0],
                        thisConditionList[1],
                        *thisConditionArray.toTypedArray<WhereCondition>()
                ))
            }
        }
        // Tag-group conditions are ANDed with the base conditions. where likewise takes a first
        // condition plus varargs, and with no selected tags nothing is added.
        if (whereConditions.size == 1) {
            queryBuilder.where(whereConditions[0])
        } else if (whereConditions.size >= 2) {
            val remainingWhereConditionsArray = ArrayList(whereConditions)
            remainingWhereConditionsArray.removeAt(0)
            queryBuilder.where(whereConditions[0],
                    *remainingWhereConditionsArray.toTypedArray<WhereCondition>())
        }

        val exhibitors: MutableList<Exhibitor> = queryBuilder.list()

        val filteredExhibitors = ArrayList<Exhibitor>()
        val currentSearch = controlPanel?.activeSearch?.trim()
        if (!currentSearch.isNullOrBlank()) {
            // The search is a substring match on Exhibitor.toString(), ignoring case. It tries
            // both the raw text and its HTML-escaped form, so a search for "A&B" also matches text
            // stored as "A&amp;B".
            val escapedSearch = Html.escapeHtml(currentSearch)
            for (exhib in exhibitors) {
                if (exhib.toString().contains(currentSearch.toString(), true) ||
                    exhib.toString().contains(escapedSearch, true)) {
                    filteredExhibitors.add(exhib)
                }
            }
        } else {
            filteredExhibitors.addAll(exhibitors)
        }

        //by this point filteredExhibitors should contain the filtered results of the query
        filteredExhibitors.sortWith(ExhibitorsComparator())

        // Clearing the shared list in place keeps the adapter's reference valid.
        this.exhibitors.clear()

        /*
          create a group of heading items from the exhibitors that will be displayed in the
          ListView
         */
        if (sortMode == R.id.sortBySortOrder && !hideCustomSortHeaders) {
            // A new group starts whenever the upper-cased first character of the trimmed sorting
            // value changes, compared in a null-aware way. The seed ' ' can never equal a trimmed
            // first character, so the first row always opens a group, and rows without a value
            // share one group. Example: values "a1", "A2", "b" give FIRST, MIDDLE, FIRST.
            // terminatePreviousGroupIfNecessary runs before each new group and once after the
            // loop, so the last group gets the same handling as the earlier ones.
            var currentFirstChar: Char? = ' '
            for (obj in filteredExhibitors) {
                val lastChar = currentFirstChar
                currentFirstChar = obj.sorting?.trim()?.firstOrNull()?.uppercaseChar()
                if (!areBothNullOrEqual(lastChar, currentFirstChar)) {
                    terminatePreviousGroupIfNecessary(this.exhibitors)
                    this.exhibitors.add(
                            GroupedListItem(
                                    GroupedListItemType.FIRST_IN_GROUP, obj
                            )
                    )
                } else {
                    this.exhibitors.add(
                            GroupedListItem(
                                    GroupedListItemType.MIDDLE_OF_GROUP, obj
                            )
                    )
                }
            }
            terminatePreviousGroupIfNecessary(this.exhibitors)
        } else if (sortMode == R.id.sortByName) {
            // Name sort uses the same grouping, keyed on the name's first character; "Apex",
            // "acme", "Beta" give FIRST, MIDDLE, FIRST.
            var currentFirstChar: Char? = ' '
            for (obj in filteredExhibitors) {
                val lastChar = currentFirstChar
                currentFirstChar = obj.name?.trim()?.firstOrNull()?.uppercaseChar()
                if (!areBothNullOrEqual(lastChar, currentFirstChar)) {
                    terminatePreviousGroupIfNecessary(this.exhibitors)
                    this.exhibitors.add(
                            GroupedListItem(
                                    GroupedListItemType.FIRST_IN_GROUP, obj
                            )
                    )
                } else {
                    this.exhibitors.add(
                            GroupedListItem(
                                    GroupedListItemType.MIDDLE_OF_GROUP, obj
                            )
                    )
                }
            }
            terminatePreviousGroupIfNecessary(this.exhibitors)
        } else {
            // Booth sort, and custom sort with hidden headers, form one group spanning the whole
            // list. A single row becomes ONLY_ITEM_IN_GROUP; otherwise the first and last rows are
            // marked and the rest stay in the middle.
            this.exhibitors.addAll(filteredExhibitors.map {
                GroupedListItem(GroupedListItemType.MIDDLE_OF_GROUP, it)
            })
            if (this.exhibitors.size == 1) {
                this.exhibitors.single().type = GroupedListItemType.ONLY_ITEM_IN_GROUP
            } else if (this.exhibitors.size > 1) {
                this.exhibitors.first().type = GroupedListItemType.FIRST_IN_GROUP
                this.exhibitors.last().type = GroupedListItemType.LAST_IN_GROUP
            }
        }

        if ((this.exhibitors.size > 0)) {
            // The adapter is rebuilt on the first load or when the inherited reinitAdapter flag
            // asks for it, and the tablet selection is kept across rebuilds. Otherwise only the
            // featured labels are refreshed and the same adapter is notified.
            if (!::adapter.isInitialized || reinitAdapter) {
                val currentSelectedId = if (::adapter.isInitialized) adapter.selectedId else -1L
                adapter = ExhibitorsAdapter(context, R.layout.listitem_exhibitors, this.exhibitors).apply {
                    this.selectedId = currentSelectedId
                }
                adapter.updateFeaturedItems()
                binding.listView.adapter = adapter
                reinitAdapter = false
            } else {
                adapter.updateFeaturedItems()
                adapter.notifyDataSetChanged()
            }
            // The listener is set again on every non-empty load. It takes the exhibitor id from
            // the row tag set in getView and ignores placeholder rows and ids of zero or less.
            binding.listView.setOnItemClickListener { _: AdapterView<*>?, selectedView: View, _: Int, _: Long ->
                val id = selectedView.tag as? Long
                if (null != id && id > 0) {
                    // In tablet mode the tapped row is marked as selected before its details open
                    // beside the list.
                    if (EFApp.instance.isTabletMode) {
                        adapter.selectedId = id
                        adapter.notifyDataSetChanged()
                    }
                    openExhibitorDetails(id)
                }
            }
            binding.noItems.hide()
            binding.listView.show()
        } else {
            // The empty-list message is chosen in this order: active search, active tag filters,
            // notes with the selected state, notes alone, selected, visited, and otherwise the
            // plain empty message. Each template has [exhibitors] replaced by the event's
            // collective term in lower case.
            if (controlPanel?.activeSearch?.isNotBlank() == true) {
                binding.noItems.text = getString(R.string.ExhibitorsNoResults).replace("[exhibitors]", getExhibitorName(context,
                        TerminologyStyle.COLLECTIVE).lowercase(Locale.getDefault()))
            } else if (controlPanel?.activeFilters?.isNotEmpty() == true) {
                binding.noItems.text = getString(R.string.ExhibitorsNoResultsMultipleCriteria).replace("[exhibitors]", getExhibitorName(context,
                        TerminologyStyle.COLLECTIVE).lowercase(Locale.getDefault()))
            } else if (controlPanel?.notesToggleState == true && controlPanel?.agendaState?.first == 1) {
                binding.noItems.text = getString(R.string.ExhibitorsNoResultsMultipleCriteria).replace("[exhibitors]", getExhibitorName(context,
                        TerminologyStyle.COLLECTIVE).lowercase(Locale.getDefault()))
            } else if (controlPanel?.notesToggleState == true) {
                binding.noItems.text = getString(R.string.ExhibitorsNoItemsNotes).replace("[exhibitors]", getExhibitorName(context,
                        TerminologyStyle.COLLECTIVE).lowercase(Locale.getDefault()))
            } else if (controlPanel?.agendaState?.first == 1) {
                binding.noItems.text = getString(R.string.ExhibitorsNoItemsSelected).replace("[exhibitors]", getExhibitorName(context,
                        TerminologyStyle.COLLECTIVE).lowercase(Locale.getDefault()))
            } else if (controlPanel?.agendaState?.first == 2) {
                binding.noItems.text = getString(R.string.ExhibitorsNoItemsVisited).replace("[exhibitors]", getExhibitorName(context,
                        TerminologyStyle.COLLECTIVE).lowercase(Locale.getDefault()))
            } else {
                binding.noItems.text = getString(R.string.ExhibitorsNoItemsAll).replace("[exhibitors]", getExhibitorName(context,
                        TerminologyStyle.COLLECTIVE).lowercase(Locale.getDefault()))
            }
            binding.listView.hide()
            binding.noItems.show()
            // Notifying lets an existing adapter drop the rows that were cleared above.
            if (::adapter.isInitialized) {
                adapter.notifyDataSetChanged()
            }
        }
        // Runs at the end because the floorplan item depends on the new list and the interest
        // state.
        setUpMenu()
    }

    /**
     * Rebuilds the filter panel rows for the selected event: the inherited state toggles first,
     * then one heading per exhibitor tag group in SortOrder, each followed by its tags. Groups
     * left without tags are skipped. The first call creates filterPanelAdapter, which loadData
     * needs.
     */
    private fun loadTags() {
        val eventId = EFApp.instance.selectedEvent?.id
        val context = activity
        if ((null == eventId) || (null == context)) {
            return
        }

        /*
          reset the list
         */
        filterListItems.clear()
        addStateTogglesToFilterList()

        val session = EFApp.instance.daoSession
        val tagGroups: MutableList<TagGroup?>? = session.tagGroupDao.queryBuilder()
                .where(TagGroupDao.Properties.EventId.eq(eventId),
                        TagGroupDao.Properties.ItemType.eq("exhibitor"))
                .orderAsc(TagGroupDao.Properties.SortOrder)
                .list()

        //build the list of filtering options
        for (tagGroup in tagGroups!!) {
            val tagsInGroup: MutableList<Tag>? = tagGroup!!.tags
            // Tags sort by sortLabel when it is set and by name otherwise, ignoring case; the !!
            // requires one of them to be present.
            tagsInGroup!!.sortWith { lhs, rhs ->
                val lhsName = if (!lhs.sortLabel.isNullOrBlank()) lhs.sortLabel else lhs.name
                val rhsName = if (!rhs.sortLabel.isNullOrBlank()) rhs.sortLabel else rhs.name
                lhsName!!.compareTo(rhsName!!, ignoreCase = true)
            }

            if (tagsInGroup.isEmpty()) {
                continue
            }

            //ensure any tags that have no exhibitors associated with them at all (or only exhibitors that are marked inactive) aren't displayed in the list of tags
            val thisTagsToRemove = ArrayList<Tag>()
            // A tag is kept only if it has at least one active exhibitor. The join limits the
            // EXHIBITOR_TAG count to rows whose exhibitor is active, and a count of zero marks the
            // tag for removal. This runs one count query per tag.
            for (thisTagInGroup in tagsInGroup) {
                val exhibitorTagsWithMatchingTagIds = session.exhibitorTagDao.queryBuilder().where(ExhibitorTagDao.Properties.TagId.eq(thisTagInGroup.id))
                val r = exhibitorTagsWithMatchingTagIds.join(ExhibitorTagDao.Properties.ExhibitorId, Exhibitor::class.java, ExhibitorDao.Properties.Id)
                r.where(ExhibitorDao.Properties.IsActive.eq(true))
                if (exhibitorTagsWithMatchingTagIds.count() == 0L) {
                    thisTagsToRemove.add(thisTagInGroup)
                }
            }
            tagsInGroup.removeAll(thisTagsToRemove)

            //after removing tags with no exhibitors, if the tag group doesn't contain any tags, skip to the next group
            if (tagsInGroup.isEmpty()) {
                continue
            }

            //add the tag types and items to the list
            filterListItems.add(FilterListItem(
                    tagGroup.name,
                    RowType.HEADING,
                    null,
                    null,
                    null
            ))
            for (tagInGroup in tagsInGroup) {
                // Item rows carry the tag id and its group id; loadData later groups the selected
                // tags by that group id.
                filterListItems.add(FilterListItem(
                        tagInGroup.name,
                        RowType.ITEM,
                        null,
                        tagInGroup.id,
                        tagInGroup.groupId
                ))
            }
        }
        if (filterPanelAdapter == null) {
            createFilterPanelAdapter(context, filterListItems)
        } else {
            filterPanelAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * On a phone, opens ExhibitorDetailActivity with the exhibitor and event ids. In tablet mode,
     * an existing fragment tagged ExhibitorDetailFragment is reused; otherwise a new one replaces
     * R.id.detailFragmentStub under that tag, so the next tap finds it.
     */
    private fun openExhibitorDetails(exhibitorId: Long) {
        activity ?: return
        val eventId = EFApp.instance.selectedEvent?.id ?: return
        if (!EFApp.instance.isTabletMode) {
            startActivity(Intent(activity, ExhibitorDetailActivity::class.java).apply {
                putExtra("ExhibitorID", exhibitorId)
                putExtra("ContextEventID", eventId)
            })
        } else {
            //if the detail fragment is already displayed in tablet mode, update it with the current selection
            var detailFragment = fragmentManager?.findFragmentByTag("ExhibitorDetailFragment") as? ExhibitorDetailFragment
            if (null != detailFragment) {
                detailFragment.setExhibitorId(exhibitorId)
                detailFragment.loadDetails(true)
                return
            }
            detailFragment = ExhibitorDetailFragment().apply {
                arguments = Bundle().apply {
                    putLong("ExhibitorID", exhibitorId)
                }
            }
            fragmentManager?.beginTransaction()
                    ?.replace(R.id.detailFragmentStub, detailFragment, "ExhibitorDetailFragment")
                    ?.commit()
        }
    }

    /**
     * Saves the interest level through the app for the selected event; without a selected event
     * nothing happens.
     */
    private fun updateExhibitorSelection(exhibitorId: Long, interestLevel: Int) {
        val selectedEvent = EFApp.instance.selectedEvent ?: return
        EFApp.instance.updateExhibitorFlag(exhibitorId, selectedEvent.id, interestLevel)
    }

    override fun onSearchPressed() {
        controlPanel?.expandSearch()
    }

    /**
     * Opens the floorplan for the listed exhibitors. Several map ids open MapsActivity with all
     * the ids plus every listed exhibitor id. A single id opens that floorplan's web page in
     * WebViewActivity, passing the listed booth codes. A null or empty map list shows an error
     * toast.
     */
    private fun openMap() {
        val context = activity ?: return
        val eventId = EFApp.instance.selectedEvent?.id ?: return
        val mapIds = this.mapsForSelectedExhibitors
        if (mapIds.isNullOrEmpty()) {
            Timber.e("mapIds was null or empty")
            context.toast(R.string.ErrorFailedToLoadExhibitorMap)
            return
        }
        if (mapIds.size > 1) {
            try {
                // Ids are taken from every displayed row, in list order.
                val exhibitorIds = LongArray(exhibitors.size)
                for (i in exhibitorIds.indices) {
                    exhibitorIds[i] = exhibitors[i].item.id
                }
                val intent = Intent(context, MapsActivity::class.java)
                intent.putExtra("FloorplanType", "Exhibitors")
                intent.putExtra("MapIds", mapIds)
                intent.putExtra("ExhibitorID", exhibitorIds)
                startActivity(intent)
            } catch (e: Exception) {
                Timber.e(e, "Exception caught while attempting to open map")
                context.toast(R.string.ErrorFailedToLoadExhibitorMap)
            }
        } else if (mapIds.size == 1) {
            val mapId: String = try {
                mapIds[0]
            } catch (e: Exception) {
                Timber.e("Unable to retrieve map ID")
                context.toast(R.string.ErrorFailedToLoadExhibitorMap)
                return
            }
            // Every booth of every listed exhibitor is gathered, whichever map it is on.
            val booths = ArrayList<ExhibitorBooth>().apply {
                for (exhibitorGroupedListItem in exhibitors) {
                    this.addAll(exhibitorGroupedListItem.item.booths)
                }
            }

            //remove duplicates
            val boothCodeSet = HashSet<String?>()
            // The HashSet removes duplicates, and the codes follow set order rather than list
            // order, so booths A1, B2, A1 give "A1,B2" or "B2,A1".
            for (booth in booths) {
                boothCodeSet.add(booth.booth)
            }

            //construct a comma-separated booth code list for the map URL
            val thisBoothCodeList = StringBuilder()
            for (boothCode in boothCodeSet) {
                thisBoothCodeList.append(boothCode).append(",")
            }
            // The loop leaves a trailing comma, which is cut off here.
            var boothCodeListString = thisBoothCodeList.toString()
            if (boothCodeListString.endsWith(",")) {
                boothCodeListString = boothCodeListString.substring(0, boothCodeListString.length - 1)
            }

            //retrieve title to be displayed in activity's app bar
            val floorplan = EFApp.instance.daoSession.floorplanDao
                    .queryBuilder()
                    .where(FloorplanDao.Properties.EventId.eq(eventId),
                            FloorplanDao.Properties.Area.eq("Exhibitors"),
                            FloorplanDao.Properties.IsActive.eq(true),
                            FloorplanDao.Properties.MapId.eq(mapId),
                            FloorplanDao.Properties.Type.eq("Dynamic"))
                    .unique()
            if (floorplan != null) {
                val titleString = floorplan.name
                // Digits are stripped from the floorplan URL, then the chosen map id and the booth
                // list are appended. Example: ".../map/9" with map id 12 and booths A1,B2 becomes
                // ".../map/12?booths=A1,B2".
                val urlString = floorplan.url.replace("[0-9]+".toRegex(), "")
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("ContentType", "URL")
                intent.putExtra("URL", urlString + mapId + "?booths=" + boothCodeListString)
                intent.putExtra("Title", titleString)
                startActivity(intent)
            } else {
                Timber.e("Couldn't find map ID $mapId")
                context.toast(R.string.ErrorFailedToLoadExhibitorMap)
            }
        }
    }

    /**
     * Shares all notes of the selected event, from sessions and exhibitors alike. With no notes at
     * all, it shows the empty-notebook toast before asking anything. A null format first opens
     * ShareFormatDialog: its positive button re-enters with HTML, its negative button with plain
     * text, and neutral does nothing.
     */
    private fun exportAllNotes(format: TextFormat?) {
        val context = activity ?: return
        val event = EFApp.instance.selectedEvent ?: return
        val sessions: MutableList<Session>? = EFApp.instance.daoSession.sessionDao
                .queryBuilder()
                .where(SessionDao.Properties.EventId.eq(event.id),
                        SessionDao.Properties.Notes.isNotNull,
                        SessionDao.Properties.Notes.notEq(""))
                .list()
        val exhibitorsWithNotes: MutableList<Exhibitor>? = EFApp.instance.daoSession.exhibitorDao
                .queryBuilder()
                .where(ExhibitorDao.Properties.EventId.eq(event.id),
                        ExhibitorDao.Properties.Notes.isNotNull,
                        ExhibitorDao.Properties.Notes.notEq(""))
                .list()
        if (sessions.isNullOrEmpty() && exhibitorsWithNotes.isNullOrEmpty()) {
            activity?.let {
                it.toast(R.string.ErrorEmptyNotebook)
            }
            return
        } else if (null == format) {
            if (null == fragmentManager) {
                activity?.let {
                    it.toast(R.string.ErrorFailedToExport)
                }
                return
            }
            // lateinit lets the listener, created inside the dialog's apply block, dismiss that
            // same dialog after the export.
            lateinit var dialog: ShareFormatDialog
            dialog = ShareFormatDialog().apply {
                listener = object : MultiButtonDialogFragmentListener {
                    override fun onPositiveActionSelected() {
                        exportAllNotes(TextFormat.HTML)
                        dialog.dismiss()
                    }

                    override fun onNeutralActionSelected() {

                    }

                    override fun onNegativeActionSelected() {
                        exportAllNotes(TextFormat.PLAINTEXT)
                        dialog.dismiss()
                    }
                }
            }
            dialog.show(fragmentManager!!, "YesNoDialogFragment")
            return
        }
        val notesExporter = NotesExporter(context)
        // The exporter's output is turned into a string; a blank result means nothing could be
        // exported and leads to the empty-notebook toast.
        val notes = notesExporter.exportAllNotes(sessions!!, exhibitorsWithNotes!!, format).toString()
        if (notes.isNotBlank()) {
            Analytics.logEvent_shared_content(null, event, "Notebook", "summary")
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            // The MIME type of the share intent follows the chosen format.
            if (format == TextFormat.HTML) {
                intent.type = "text/html"
            } else {
                intent.type = "text/plain"
            }
            intent.putExtra(Intent.EXTRA_TEXT, notes)
            // Any failure to launch the chooser is reported to the user as the export being too
            // large.
            try {
                startActivity(Intent.createChooser(intent, getString(R.string.MenuItemShareAllNotes)))
            } catch (e: Exception) {
                Timber.e(e, "Failed to export exhibitor notes")
                activity?.let {
                    it.toast(R.string.ErrorExportTooLarge)
                }
            }
        } else {
            activity?.let {
                it.toast(R.string.ErrorEmptyNotebook)
            }
        }
    }

    /**
     * Shows the floorplan item only when a default map id exists, the list is non-empty and the
     * interest state is selected (1) or visited (2), with a title to match; every other case hides
     * it. Tablet mode keeps the item in the overflow menu, while phones put it in the bar if there
     * is room. Does nothing until onCreateOptionsMenu has stored the menu.
     */
    private fun setUpMenu() {
        if (menu == null) {
            return
        }
        val currMapId = mapId
        if (currMapId != null && currMapId.isNotBlank()) {
            val listAgendaState = controlPanel?.agendaState?.first
            if (listAgendaState == 1 && exhibitors.isNotEmpty()) {
                menu!!.findItem(R.id.floorplan).show()
                menu!!.findItem(R.id.floorplan).title = getString(R.string.MenuItemFloorplanSelected).replace(
                        "[exhibitors]", getExhibitorName(
                        EFApp.instance, TerminologyStyle.COLLECTIVE)
                )
                if (EFApp.instance.isTabletMode) {
                    menu!!.findItem(R.id.floorplan).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                } else {
                    menu!!.findItem(R.id.floorplan).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                }
            } else if (listAgendaState == 2 && exhibitors.isNotEmpty()) {
                menu!!.findItem(R.id.floorplan).show()
                menu!!.findItem(R.id.floorplan).title = getString(R.string.MenuItemFloorplanVisited).replace(
                        "[exhibitors]", getExhibitorName(
                        EFApp.instance, TerminologyStyle.COLLECTIVE)
                )
                if (EFApp.instance.isTabletMode) {
                    menu!!.findItem(R.id.floorplan).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                } else {
                    menu!!.findItem(R.id.floorplan).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                }
            } else {
                menu?.findItem(R.id.floorplan)?.let {
                    it.hide()
                }
            }
        } else {
            menu?.findItem(R.id.floorplan)?.let {
                it.hide()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.exhibitors, menu)
        // Stored so that setUpMenu can run again after each loadData.
        this.menu = menu
        setUpMenu()
        super.onCreateOptionsMenu(menu, inflater)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handles the floorplan and share-notes items; any other item goes to the superclass.
        return when (item.itemId) {
            R.id.floorplan -> {
                openMap()
                true
            }
            R.id.shareAllNotes -> {
                exportAllNotes(null)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
