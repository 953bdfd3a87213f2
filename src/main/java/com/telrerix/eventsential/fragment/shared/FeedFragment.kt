/*
 * Shows a list of feed entries parsed from a JSON array, and opens a tapped entry either in a side
 * detail pane or in a separate activity. The feed JSON comes from ContentStash when the fragment
 * is created, and cached extracted content from informationDao replaces it when an info id is
 * present. loadFeedItems runs on every resume: it rebuilds the item list, marks each item's place
 * in the group, and then either builds the adapter or refills it. The adapter draws a title, a
 * date in the selected event's time zone, and a disclosure arrow whose drawables are loaded in
 * onActivityCreated and tinted in onResume.
 */
package com.telrerix.eventsential.fragment.shared

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.FeedItemDetailActivity
import com.telrerix.eventsential.databinding.FragmentFeedBinding
import com.telrerix.eventsential.model.ContentStash
import com.telrerix.eventsential.model.FeedItem
import com.telrerix.eventsential.model.GroupedListItem
import com.telrerix.eventsential.model.GroupedListItemType
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools

import java.text.DateFormat
import java.util.TimeZone

import org.json.JSONArray

import timber.log.Timber

class FeedFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
     * because of the non-null assertion.
     */
    private var _binding: FragmentFeedBinding? = null
    private val binding get() = _binding!!

    /**
     * Replaced with a new list on every load; only the first click listener reads it, and that
     * listener is swapped for an adapter-based one once a non-empty feed loads.
     */
    private var items = ArrayList<GroupedListItem<FeedItem>>()
    private var adapter: FeedAdapter? = null

    /**
     * Raw feed text. It is filled from ContentStash only when an arguments bundle exists, and
     * loadFeedItems may overwrite it with cached content.
     */
    private var json: String? = null
    /**
     * Both ids default to 0 when the argument is missing, because getLong returns 0; a positive
     * value selects the analytics call and the cache lookup.
     */
    private var infoId: Long = 0
    private var menuItemId: Long = 0

    private var selectionArrow: Drawable? = null
    /**
     * Shared by every row: the filled variant marks the row shown in the detail pane, and the
     * plain one marks all other rows.
     */
    private var disclosureDrawableFilled: Drawable? = null
    private var disclosureDrawable: Drawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // With no arguments bundle, json stays null, so loadFeedItems shows the empty state.
        val args = arguments
        args?.run {
            json = ContentStash.activeFeedJson
            infoId = getLong("InfoID")
            menuItemId = getLong("id")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFeedBinding.inflate(inflater, container, false)

        // Initial listener indexing items directly; a failure such as an index out of range is
        // logged rather than crashing the tap.
        binding.listView.setOnItemClickListener { _, _, i, _ ->
            try { openDetails(items[i].item) }
            catch (e: Exception) {
                Timber.e(e, "Failed to open feed item details")
            }
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val context = activity ?: return

        // Without an activity these stay null, and rows then get a null arrow image.
        disclosureDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_disclosure)
        disclosureDrawableFilled = AppCompatResources.getDrawable(context, R.drawable.ic_disclosure_filled)
    }

    override fun onStart() {
        super.onStart()

        when {
            // Only the first matching branch runs. For example, infoId 5 and menuItemId 3 with
            // both an event and an org selected log only the event view.
            infoId > 0 && EFApp.instance.selectedEvent != null -> Analytics.logView_contentFeed(null, EFApp.instance.selectedEvent, infoId)
            menuItemId > 0 && EFApp.instance.selectedOrg != null -> Analytics.logView_contentFeed(EFApp.instance.selectedOrg, null, menuItemId)
        }
    }

    override fun onResume() {
        super.onResume()

        // Tinting happens before loadFeedItems so rows drawn by this load already use
        // brandingColor; SRC_ATOP keeps the drawable's shape and replaces its colour.
        disclosureDrawable?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        disclosureDrawableFilled?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)

        loadFeedItems()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Dropping the adapter with the view makes the next onCreateView build a fresh adapter for
        // the new ListView.
        adapter = null
    }

    private fun loadFeedItems() {
        var context = activity ?: return

        // If this is a content feed, maybe we should retrieve information about it from cache
        if (infoId > 0) {
             // load gives null when no row exists; only non-blank extractedContent replaces json,
             // so cached content wins over the stashed feed.
             EFApp.instance.daoSession.informationDao.load(infoId)?.run {
                if (!extractedContent.isNullOrBlank())
                    json = extractedContent
            }
        }

        // Shows the empty state and leaves the previous items and adapter contents untouched.
        if (json.isNullOrBlank()) {
            binding.noItems.show()
            binding.listView.hide()
            return
        }

        try {
            items = ArrayList<GroupedListItem<FeedItem>>()
            val array = JSONArray(json)
            val len = array.length()

            for (i in 0 until len)
                // optJSONObject yields null for entries that are not objects, so those entries are
                // skipped.
                array.optJSONObject(i)?.run {
                    var id = Tools.optString(this, "Id")
                    // The fallback id uses the array index, so an entry at index 3 without an Id
                    // becomes "__ID_3"; skipped entries still consume an index.
                    if (id.isNullOrBlank()) id = "__ID_${i}"

                    // The HTML flags default to true, so summary and content are treated as HTML
                    // unless the JSON sets false.
                    val item = FeedItem(
                            id = id,
                            title = Tools.optString(this, "Title"),
                            publishDate = Tools.parseDateString(Tools.optString(this, "PublishDate")),
                            summary = Tools.optString(this, "Summary"),
                            summaryIsHtml = optBoolean("SummaryIsHtml", true),
                            link = Tools.optString(this, "Link"),
                            content = Tools.optString(this, "Content"),
                            contentIsHtml = optBoolean("ContentIsHtml", true)
                    )

                    // If there is no summary, link, or content, don't add it to this feed
                    if (item.summary.isNullOrBlank() && item.link.isNullOrBlank() && item.content.isNullOrBlank()) return@run
                    // Every kept item starts as a middle item; the block below fixes the ends.
                    items.add(GroupedListItem(GroupedListItemType.MIDDLE_OF_GROUP, item))
                }

            // Update list to include group information
            if (items.size == 1)
                // With three items the types become FIRST, MIDDLE and LAST; with one item it
                // becomes ONLY; an empty list is left alone.
                items.single().type = GroupedListItemType.ONLY_ITEM_IN_GROUP
            else if (items.size > 1) {
                items.first().type = GroupedListItemType.FIRST_IN_GROUP
                items.last().type = GroupedListItemType.LAST_IN_GROUP
            }

            // Show feed items
            if (items.size > 0) {
                // The adapter is built on the first non-empty load for each view. Later loads
                // replace its contents.
                if (adapter == null) {
                    // ArrayAdapter keeps the list it is built with as its own store. Later loads
                    // copy into that store with clear and addAll, because items then refers to a
                    // new list. selectedPosition is not reset by a reload.
                    adapter = FeedAdapter(context, R.layout.listitem_feed, items)
                    binding.listView.adapter = adapter
                } else {
                    adapter!!.clear()
                    adapter!!.addAll(items)
                }

                // Update the onItemClickListener to use this new data source
                binding.listView.setOnItemClickListener { _, _, position, _ ->
                    adapter?.getItem(position)?.also {
                        if (EFApp.instance.isTabletMode) {
                            adapter?.selectedPosition = position
                            adapter?.notifyDataSetChanged()
                        }

                        openDetails(it.item)
                    }
                }

                binding.noItems.hide()
                binding.listView.show()
            }
            else {
                binding.listView.hide()
                binding.noItems.show()
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to assemble feed from JSON data")
            // A parse failure only shows a toast; the list and empty-state visibility keep
            // whatever the last load set.
            context.toast(R.string.ErrorUnableToLoadNonspecific)
        }
    }

    private fun openDetails(item: FeedItem) {
        val context = activity ?: return

        // Tablet mode alone is not enough: the hosting activity must also contain the detail stub
        // view.
        if (EFApp.instance.isTabletMode && context.findViewById<View>(R.id.detailFragmentStub) != null) {

            // There is a details panel stub. Show details in it.
            val f = fragmentManager?.findFragmentByTag("FeedItemDetailFragment") as? FeedItemDetailFragment
            if (f != null)
                // The detail fragment has already been created. Just update the model.
                f.item = item
            else {
                val detailFragment = FeedItemDetailFragment()
                detailFragment.item = item

                // The tag used here is what lets later taps find this fragment through
                // findFragmentByTag.
                fragmentManager?.beginTransaction()?.replace(R.id.detailFragmentStub, detailFragment, "FeedItemDetailFragment")?.commit()
            }
        }
        else {
            // No details panel stub. Launch details in a new activity.
            ContentStash.activeFeedItem = item
            // The item is handed over through ContentStash, not through the Intent.
            startActivity(Intent(context, FeedItemDetailActivity::class.java))
        }
    }

    /**
     * Inner class so that getView can read the fragment's disclosure drawables and selectionArrow.
     */
    private inner class FeedAdapter(private val ctx: Context, private val resource: Int, items: ArrayList<GroupedListItem<FeedItem>>) : ArrayAdapter<GroupedListItem<FeedItem>>(ctx, resource, items) {
        private val inflater: LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        /**
         * -1 means no row is marked; the value changes only on tablet taps.
         */
        var selectedPosition: Int = -1

        /**
         * Medium date with short time. The time zone is fixed when the adapter is built: the
         * selected event's display zone, or the device default when no event is selected.
         */
        private val df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)

        init {
            df.timeZone = EFApp.instance.selectedEvent?.run {
                Tools.getEventDisplayTimezone(ctx, this)
            } ?: TimeZone.getDefault()
        }

        override fun getView(iPosition: Int, convertView: View?, parent: ViewGroup): View {
            var view: View?
            val title: TextView
            val timestamp: TextView
            val arrow: ImageView
            val backgroundTop: View
            val backgroundBottom: View
            val divider: View
            val topPadding: View
            var item: GroupedListItem<FeedItem>?

            // Null-safe conditions
            try {
                // An out-of-range position or an entry without a FeedItem yields an empty
                // RelativeLayout placeholder instead of a row.
                item = getItem(iPosition) ?: return RelativeLayout(ctx)
                item!!.item ?: return RelativeLayout(ctx)
            } catch (e: NullPointerException) {
                Timber.e(e, "List item was null (position: $iPosition)")
                return RelativeLayout(ctx)
            } catch (e: IndexOutOfBoundsException) {
                Timber.e(e, "Index out of bounds")
                return RelativeLayout(ctx)
            } catch (e: Exception) {
                Timber.e(e, "Unknown exception")
                return RelativeLayout(ctx)
            }

            // Assign the view we are converting to a local variable
            view = convertView
            if (view == null) {
                // A new row wraps the inflated layout in a RelativeLayout; attaching with true
                // adds the layout's root as its child.
                view = RelativeLayout(context)
                (view as RelativeLayout?)?.also { inflater.inflate(resource, it, true) }
            }

            if (view is RelativeLayout) {
                // A stored holder skips the findViewById lookups. The first pass over a new row
                // performs them and saves the results as the tag.
                if (view.getTag(R.id.viewHolder) != null) {
                    (view.getTag(R.id.viewHolder) as FeedItemViewHolder).also {
                        title = it.title
                        timestamp = it.timestamp
                        arrow = it.arrow
                        backgroundTop = it.backgroundTop
                        backgroundBottom = it.backgroundBottom
                        divider = it.divider
                        topPadding = it.topPadding
                    }
                }
                else {
                    title = view.findViewById(R.id.title) as TextView
                    timestamp = view.findViewById(R.id.timestamp) as TextView
                    arrow = view.findViewById(R.id.selectionArrow) as ImageView
                    arrow.setImageDrawable(selectionArrow)
                    backgroundTop = view.findViewById(R.id.backgroundTop)
                    backgroundBottom = view.findViewById(R.id.backgroundBottom)
                    divider = view.findViewById(R.id.divider)
                    topPadding = view.findViewById(R.id.topPadding)

                    view.setTag(
                            R.id.viewHolder,
                            FeedItemViewHolder(title, timestamp, arrow, backgroundTop, backgroundBottom, divider, topPadding)
                    )
                }
            } else return RelativeLayout(ctx)

            // Get the feed item held by this list entry
            val i: FeedItem = item.item

            // Set appearance properties depending on where in the feed group the item resides
            Tools.setGroupedListItemViews(item.type, backgroundTop, backgroundBottom, divider, topPadding)

            // Update the UI
            title.text = i.title
            // A missing date becomes 0, and any value that is not positive hides the timestamp;
            // hiding matters because a reused row may still show an earlier item's time.
            val timestampValue = i.publishDate?.time ?: 0
            if (timestampValue > 0) {
                val timestampText = df.format(timestampValue)

                // Add timezone label
                timestamp.showText("$timestampText ${Tools.getTimeZoneLabel(df.timeZone, i.publishDate!!)}")
            }
            else timestamp.hide()

            // For tablets, if this element corresponds to the item currently active in the detail
            // view, then change the appearance of the disclosure drawable to indicate that this item
            // is the one visible in the detail view.
            if (EFApp.instance.isTabletMode && iPosition == selectedPosition)
                // The arrow is set on every bind, so a recycled row never keeps a filled arrow
                // from another position.
                arrow.setImageDrawable(disclosureDrawableFilled)
            else arrow.setImageDrawable(disclosureDrawable)

            return view
        }
    }

    //region Nested classes

    /**
     * Holds references to the UI elements of a feed list item so the list item can be populated
     * without the need of the app having to search the view hierarchy every time it gets reused.
     * These references are stored as the tag of the view under R.id.viewHolder.
     */
    private class FeedItemViewHolder(
            val title: TextView,
            val timestamp: TextView,
            val arrow: ImageView,
            val backgroundTop: View,
            val backgroundBottom: View,
            val divider: View,
            val topPadding: View) {
    }

    //endregion
}
