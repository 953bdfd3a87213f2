/*
 * Shows the message recipients of the currently selected event in a searchable list and returns
 * the one the user taps to the caller. onCreate checks the context and the selected event, then
 * loadDirectory fills listItems and binds it to SocialProfileAdapter. The search menu item sends
 * query text to the adapter's filter, and searchViewFilterListener switches between the list and a
 * no-results message. A tap reads the user id that getView stored on the row, puts it in a
 * "UserID" extra with RESULT_OK and finishes.
 */
package com.telrerix.eventsential.activity.events

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.model.EventUserProfile
import com.telrerix.eventsential.ui.other.AvatarLayout
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.hideKeyboard
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools
import java.util.Locale
import timber.log.Timber

class EventMessageComposePickerActivity : EventBaseActivity() {
    private lateinit var listView: ListView
    private lateinit var noItems: TextView
    /**
     * Stays null until onCreateOptionsMenu runs, so loadDirectory can only re-apply a query once
     * the menu exists.
     */
    private var searchActionView: MenuItem? = null
    /**
     * One listener is shared by every filter call (submit, clearing, collapse and reload), so the
     * empty-state handling stays the same for all of them.
     */
    private lateinit var searchViewFilterListener: Filter.FilterListener
    private var profileAdapter: SocialProfileAdapter? = null
    /**
     * The same list instance is handed to the adapter, so loadDirectory refills it in place rather
     * than replacing it.
     */
    private var listItems = ArrayList<EventUserProfile>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_picker)
        setUpInsets(findViewById<ViewGroup>(R.id.root), findViewById(R.id.statusBarInset), findViewById(R.id.navBarInset), getBrandingColor())

        // Runs after the layout and insets are set up, so an invalid context ends the screen
        // before any list wiring or loading.
        if (contextInvalid) {
            finish()
            return
        }

        listView = findViewById<ListView>(R.id.listView)
        noItems = findViewById<TextView>(R.id.noItems)

        setUpActionBar(findViewById<Toolbar>(R.id.toolbar), getBrandingColor(), false)
        // The id comes from the tag that getView sets on each bound row, not from the adapter
        // position, so it still works while a filter has reordered or shortened the list.
        listView.setOnItemClickListener { _, view, _, _ ->
            val socialProfileId = view.getTag(R.id.userId) as String
            selectPerson(socialProfileId)
        }

        searchViewFilterListener = Filter.FilterListener { count ->
            if (count == 0) {
                noItems.setText(R.string.DirectoryNoResults)
                noItems.show()
                listView.hide()
            } else {
                noItems.hide()
                listView.show()
            }
        }

        // Without a selected event there is nothing to list, so the user sees a generic error and
        // the screen closes.
        if (null != EFApp.instance.selectedEvent) {
            loadDirectory()
        } else {
            toast(this, R.string.ErrorUnableToLoadNonspecific)
            finish()
        }
    }

    /**
     * Loads recipients only for a logged-in account with a non-blank id; otherwise it shows a
     * not-logged-in toast and finishes. The first call creates the adapter. Later calls hand it a
     * fresh copy of the list and notify it.
     */
    private fun loadDirectory() {
        if (null != EFApp.instance.selectedEvent) {
            val eventId = EFApp.instance.selectedEvent?.id
            if (null != eventId) {
                val context: Context = this
                val accountInfo = EFAccountManager.getAccountInfo(context)
                if (EFAccountManager.isLoggedIn() && null != accountInfo?.id && !accountInfo.id.isNullOrBlank()) {
                    val items: List<EventUserProfile> =
                        Tools.getMessageRecipientsForEvent(context, EFApp.instance.daoSession, eventId)
                    listItems.clear()
                    listItems.addAll(items)

                    if (profileAdapter == null) {
                        profileAdapter = SocialProfileAdapter(context, R.layout.listitem_directory_person, listItems)
                        listView.setAdapter(profileAdapter)
                    } else {
                        profileAdapter?.setItems(listItems)
                        profileAdapter?.notifyDataSetChanged()
                    }

                    if (profileAdapter != null) {
                        // When the search view is still open during a reload, its current query is
                        // applied again, so the refreshed list does not show unfiltered.
                        if (searchActionView != null && searchActionView?.isActionViewExpanded() == true) {
                            var searchView: SearchView? = null
                            val view = searchActionView?.getActionView()
                            if (view is SearchView) {
                                searchView = view
                            }
                            if (searchView != null) {
                                profileAdapter?.getFilter()?.filter(searchView.query, searchViewFilterListener)
                            }
                        }
                    }
                } else {
                    toast(context, R.string.ConversationsNotLoggedIn)
                    finish()
                }
            }
        }
    }

    private fun selectPerson(userId: String) {
        // An empty id is ignored and the picker stays open, so the caller never receives an empty
        // "UserID".
        if (userId.isEmpty()) {
            return
        }

        val result = Intent()
        result.putExtra("UserID", userId)
        setResult(RESULT_OK, result)

        finish()
    }

    /**
     * Any exception while wiring the search view is logged and the menu is still shown, just
     * without working search.
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater

        inflater.inflate(R.menu.directory, menu)

        try {
            searchActionView = menu.findItem(R.id.search)

            var searchView: SearchView? = null
            val view = searchActionView?.getActionView()
            if (view is SearchView) {
                searchView = view
            }
            if (searchView != null) {
                searchView.setQueryHint(getString(R.string.MenuItemSearch))
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        if (null != profileAdapter) {
                            // A submitted query is trimmed before filtering, so "  ann " and "ann"
                            // match the same rows.
                            profileAdapter!!.getFilter().filter(query.trim(), searchViewFilterListener)
                            hideKeyboard(listView)
                        }
                        return true
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        // Filtering while typing only happens when the text becomes blank, which
                        // restores the full list. For example, typing "lee" filters nothing until
                        // it is submitted, and deleting it back to "" shows everyone again.
                        // Returning false leaves the rest of the handling to the SearchView.
                        if (newText.isBlank()) {
                            if (null != profileAdapter) {
                                val filter: Filter? = profileAdapter?.getFilter()
                                filter?.filter(newText.trim(), searchViewFilterListener)
                            }
                        }
                        return false
                    }
                })
            }

            if (null != searchActionView) {
                searchActionView?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                        override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                            return true
                        }

                        // Collapsing filters with an empty string, which brings back all
                        // recipients.
                        override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                            if (null != profileAdapter) {
                                // Remove search filter if user expands, collapses search
                                val filter: Filter? = profileAdapter?.getFilter()
                                filter?.filter("", searchViewFilterListener)
                            }
                            return true
                        }
                    })
            }
        } catch (ex: Exception) {
            Timber.e(ex, "Unable to set up search view")
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // The toolbar's home button closes the picker with no result set.
        if (itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * mItems is the unfiltered source that searches run against. The rows on screen are the
     * ArrayAdapter's own contents, which publishResults replaces after each filter pass.
     */
    private inner class SocialProfileAdapter(private val ctx: Context, private val resource: Int, items: ArrayList<EventUserProfile>) :
        ArrayAdapter<EventUserProfile?>(
            ctx, resource, items
        ) {
        var mItems: ArrayList<EventUserProfile> = ArrayList()
        var filtered: ArrayList<EventUserProfile> = ArrayList()
        private var filter: SocialProfileFilter = SocialProfileFilter()
        private val inflater: LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        private val sb: StringBuilder = StringBuilder(0)

        init {
            setItems(items)
            filter = SocialProfileFilter()
        }

        override fun getFilter(): Filter {
            return filter
        }

        /**
         * A shallow clone is stored so that publishResults can clear and refill the displayed list
         * without emptying the search source.
         */
        fun setItems(items: ArrayList<EventUserProfile>) {
            @Suppress("UNCHECKED_CAST") mItems = items.clone() as ArrayList<EventUserProfile>
        }

        /**
         * If looking up the item fails, an empty View is returned. Otherwise the row is reused or
         * inflated, its child views come from a cached holder, and the profile fields are bound.
         * The profile id is stored as the row's userId tag for the click listener.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var row : RelativeLayout

            var item: EventUserProfile? = null
            try {
                item = getItem(position)
            } catch (npe: NullPointerException) {
                Timber.e(npe, "List item was null (position: $position)")
                return View(ctx)
            } catch (ioobe: IndexOutOfBoundsException) {
                Timber.e(ioobe, "Index out of bounds")
                return View(ctx)
            } catch (ex: Exception) {
                Timber.e(ex, "Unknown exception")
                return View(ctx)
            }

            lateinit var avatar: AvatarLayout
            lateinit var name: TextView
            lateinit var title: TextView
            lateinit var company: TextView

            if (convertView == null) {
                // The item layout is inflated into a new RelativeLayout wrapper, which is why a
                // recycled convertView can be cast back to RelativeLayout.
                row = RelativeLayout(ctx)
                inflater.inflate(resource, row, true)
            } else {
                row = convertView as RelativeLayout
            }

            // Child views are looked up only on a row's first bind and then cached in a holder
            // tag, which avoids repeated findViewById calls on recycled rows.
            if (row.getTag(R.id.viewHolder) == null) {
                avatar = row.findViewById(R.id.avatar)
                name = row.findViewById(R.id.name)
                title = row.findViewById(R.id.title)
                company = row.findViewById(R.id.company)
                row.setTag(R.id.viewHolder, SocialProfileItemViewHolder(avatar, name, title, company))
            } else {
                val holder = row.getTag(R.id.viewHolder) as SocialProfileItemViewHolder
                avatar = holder.avatar
                name = holder.name
                title = holder.title
                company = holder.company
            }

            if (item != null) {
                avatar.setAvatar(item.profile.pictureUrl, item.profile.givenName, item.profile.familyName, -1,
                    getBrandingColor(), EFAccountManager.isFavoriteEmailHash(item.profile.emailHash))

                // The shared builder is reset before each row, so given name "Ann" and family name
                // "Lee" produce "Ann Lee" and not text left over from the previous row.
                sb.setLength(0)
                sb.append(item.profile.givenName).append(" ").append(item.profile.familyName)
                val fullName = sb.toString()
                name.setText(fullName)

                // A null or blank title is hidden rather than set to empty text, so a recycled row
                // never keeps a title from an earlier profile. The company field follows the same
                // rule.
                if (item.profile.title == null || item.profile?.title?.isBlank() == true) {
                    title.hide()
                } else {
                    title.setText(item.profile.title)
                    title.show()
                }

                if (item.profile.organization == null || item.profile.organization?.isBlank() == true) {
                    company.hide()
                } else {
                    company.setText(item.profile.organization)
                    company.show()
                }

                row.setTag(R.id.userId, item.profile.id)
            }

            return row
        }

        private inner class SocialProfileFilter : Filter() {
            /**
             * Android's Filter runs this method off the main thread. The query is lowercased with
             * the default locale, and each profile's toString text is lowercased the same way and
             * checked with contains. For example, "lee" matches a profile whose text includes
             * "Lee". An empty query returns all of mItems.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val results = FilterResults()
                val search = constraint.toString().lowercase(Locale.getDefault())

                if (search.isNotEmpty()) {
                    val matchingValues: ArrayList<EventUserProfile> = ArrayList()
                    val allValues: ArrayList<EventUserProfile> = ArrayList()
                    // The source list is copied under the lock before the loop, so matching works
                    // on a snapshot.
                    synchronized(this) { allValues.addAll(mItems) }
                    for (value in allValues) {
                        if (value.toString().lowercase(Locale.getDefault()).contains(search)) {
                            matchingValues.add(value)
                        }
                    }
                    results.count = matchingValues.size
                    results.values = matchingValues
                } else {
                    synchronized(this) {
                        results.values = mItems
                        results.count = mItems.size
                    }
                }
                return results
            }

            /**
             * Runs on the main thread. It replaces the adapter's displayed items with the filtered
             * list and then invalidates the data set so the ListView redraws every row.
             */
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                @Suppress("UNCHECKED_CAST") filtered = results.values as ArrayList<EventUserProfile>
                notifyDataSetChanged()
                clear()
                for (i in filtered.indices) add(filtered[i])
                notifyDataSetInvalidated()
            }
        }
    }

    /**
     * Holds a row's child views so getView can rebind them without looking them up again.
     */
    private class SocialProfileItemViewHolder(var avatar: AvatarLayout, var name: TextView, var title: TextView, var company: TextView)
}
