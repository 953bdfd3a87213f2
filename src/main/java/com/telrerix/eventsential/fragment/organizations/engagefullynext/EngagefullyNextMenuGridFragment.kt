package com.telrerix.eventsential.fragment.organizations.engagefullynext

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.databinding.FragmentEngagefullynextMenuGridBinding
import com.telrerix.eventsential.greendao.TenantNavMenuItem
import com.telrerix.eventsential.greendao.TenantNavMenuItemGroup
import com.telrerix.eventsential.greendao.dao.TenantNavMenuItemDao
import com.telrerix.eventsential.greendao.dao.UserRoleDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.OrgMenuItemContainer
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.isVisible
import com.telrerix.eventsential.util.Extensions.loadMenuIcon
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.showIfNot
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.SettingsManager
import com.telrerix.eventsential.util.Tools

import java.util.Date

import timber.log.Timber

/**
 * Displays the menu for an EngagefullyNext organization in a 3-column grid layout.
 * The toggle group lets the user switch to the list style menu instead.
 */
class EngagefullyNextMenuGridFragment : EngagefullyNextMenuBaseFragment() {

    private var _binding: FragmentEngagefullynextMenuGridBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    private var firstGroupId: Long? = null
    private var showUpdateSpinner = false

    private var updateReceiver = OrgDataUpdateReceiver()
    private var adapter = GridNavItemAdapter()
    private val gridColumns = 3
    private val cardBackgroundColors = HashMap<Long, Int>()
    /**
     * Provisional value, replaced in loadData with a shade of the branding color.
     */
    private var defaultCardBackgroundColor = brandingColor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        _binding = FragmentEngagefullynextMenuGridBinding.inflate(inflater, container, false)
        // Manipulate views
        loadingUi = binding.loading
        binding.navGrid.adapter = adapter
        // The listener fires on both check and uncheck. Only a newly checked button is acted on,
        // and only choosing the list style switches the activity.
        binding.toggleGroup.addOnButtonCheckedListener { _, checkedId, listStyleEnabled ->
            if (listStyleEnabled) {
                val checked = checkedId == R.id.list
                val orgId = EFApp.instance.selectedOrg?.id
                if (orgId != null) {
                    // The choice is stored per org and only when an org is selected.
                    SettingsManager.setEngagefullyNextMenuListStyle(EFApp.instance, orgId, checked)
                }
                if (checked) {
                    (activity as? EngagefullyNextMainActivity)?.switchMenuStyle(true)
                }
            }
        }
        // Return root view
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        try {
            // Registered in onResume and unregistered in onPause so broadcasts arrive only while
            // visible. Failures are logged rather than thrown, since unregistering a receiver that
            // was never registered throws.
            activity?.registerReceiver(updateReceiver, IntentFilter("RD_Palermo_OrgLoaded"), Tools.generateReceiverFlags())
        } catch (e: Exception) {
            Timber.e(e, "Failed to register data update receiver")
        }

        // Rebuilt on every resume so changes made while paused are shown. A completion broadcast
        // sent while paused was not received, so the update spinner is cleared here.
        showUpdateSpinner = false
        loadData()
    }

    override fun onPause() {
        super.onPause()

        try {
            activity?.unregisterReceiver(updateReceiver)
        } catch (e: Exception) {
            Timber.e(e, "Failed to unregister data update receiver")
        }
    }

    override fun loadData() {
        // Get a reference to the main activity
        val mainActivity = activity as? EngagefullyNextMainActivity ?:
        return
        // Get the currently selected organization, if one exists
        val org = EFApp.instance.selectedOrg ?: return
        // Reset first group ID
        firstGroupId = null
        // Set title
        binding.title.text = org.name
        // Set default card background color
        defaultCardBackgroundColor = Tools.generateColorShade(brandingColor, 0.05f, 1.0f)
        // Configure recycler view, if necessary
        if (binding.navGrid.layoutManager == null) {
            val layoutManager = GridLayoutManager(mainActivity, gridColumns)
            layoutManager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = adapter.getItemViewType(position)
                    // View type 1 (regular item) takes one of the 3 columns. Headers and the
                    // footer span the full row.
                    return if (type == Constants.ENGAGEFULLY_NEXT_GRID_MENU_ITEM) 1 else gridColumns
                }
            }
            binding.navGrid.layoutManager = layoutManager
        }
        // Build nav menu from org data and user roles
        try {
            // Get reference to user roles
            userRoles.clear()
            EFApp.instance.daoSession.userRoleDao.queryBuilder().where(
                UserRoleDao.Properties.TenantId.eq(org.id)
            ).list().forEach {
                userRoles.add(it.roleId)
            }
            // Generate menu item containers
            val menuItems = EFApp.instance.daoSession.tenantNavMenuItemDao.queryBuilder().where(
                TenantNavMenuItemDao.Properties.TenantId.eq(org.id)
            ).orderAsc(TenantNavMenuItemDao.Properties.SortOrder).list()
            val newItems = ArrayList<OrgMenuItemContainer>()
            var currentGroupId: Long? = null
            for (item in menuItems) {
                // Add group header, if necessary
                if (item.groupId != null && item.groupId != currentGroupId) {
                    val group = item.group
                    if (group != null) {
                        val groupColor = if (group.groupColor.isNullOrBlank()) {
                            brandingColor
                        } else {
                            Tools.parseHexColor(group.groupColor, brandingColor)
                        }
                        // Cached per group id for the item holder, which falls back to branding
                        // colors for ids missing here.
                        groupColors[group.id!!] = groupColor
                        cardBackgroundColors[group.id!!] = Tools.generateColorShade(groupColor, 0.05f, 1.0f)
                        newItems.add(OrgMenuItemContainer(group))

                        // Remembered so the header holder can tell the first group apart from
                        // later blank-named ones.
                        if (firstGroupId == null) {
                            firstGroupId = group.id
                        }
                    }
                    // The run advances even when the group row is missing, so no header is shown
                    // for that id.
                    currentGroupId = item.groupId
                }
                // Add item, if it meets access requirements
                if (Tools.supportedTenantNavMenuItem(item.itemType, item.href)) {
                    // Any visibility other than "Hidden", including null, starts out included. A
                    // "Hidden" item can still appear if the user holds one of its required roles.
                    var include = item.visibility == null || !item.visibility.equals("Hidden", ignoreCase = true)
                    var hasAccess = true

                    // Every non-"Visible" item, including "Hidden" ones, goes through the role
                    // check. An item with required roles but no match is kept but locked
                    // (hasAccess false), unless it is "Hidden", in which case it stays excluded.
                    // Blank requirements leave full access.
                    if (item.visibility != null && !item.visibility.equals("Visible", ignoreCase = true)) {
                        try {
                            if (!item.accessRequirements.isNullOrBlank()) {
                                // Roles are separated by "|". For example, "Staff|Board" grants
                                // access to a user holding either role.
                                val requiredRoles = item.accessRequirements.split("|")
                                if (requiredRoles.isNotEmpty()) {
                                    hasAccess = false
                                    // User only needs one of the listed roles to have access
                                    for (role in requiredRoles) {
                                        if (userRoles.contains(role)) {
                                            include = true
                                            hasAccess = true
                                            break
                                        }
                                    }
                                }
                            }
                        } catch (ex: Exception) {
                            Timber.e(ex, "Failed to check user roles against restricted item ${item.name}")
                        }
                    }

                    if (include) {
                        newItems.add(OrgMenuItemContainer(item, hasAccess))
                    }
                }
            }
            // Add header for the built-in system items
            val systemGroup = TenantNavMenuItemGroup(Constants.ENGAGEFULLY_NEXT_MENU_SYSTEM_ACTIONS_ID)
            newItems.add(OrgMenuItemContainer(systemGroup))
            // Add "My Organizations"
            var item = TenantNavMenuItem(-1L, org.id,
                getString(R.string.ActivityTitleMyOrganizations), "nav_myorgs",
                "screen://my-organizations",null,
                Constants.ENGAGEFULLY_NEXT_MENU_SYSTEM_ACTIONS_ID, null, "system", null, false, null, null, null, false, false)
            newItems.add(OrgMenuItemContainer(item))
            // Add dashboard widget item
            item = TenantNavMenuItem(-2L, org.id,
                getString(R.string.MainMenuDashboardWidgetLabelShort), "nav_widget",
                "screen://widget-dashboard",null,
                Constants.ENGAGEFULLY_NEXT_MENU_SYSTEM_ACTIONS_ID, null, "system", null, false, null, null, null, false, false)
            newItems.add(OrgMenuItemContainer(item))
            // Add home screen shortcut, if org is flagged as branded
            if (org.isBranded == true) {
                item = TenantNavMenuItem(-3L, org.id,
                    getString(R.string.MainMenuOrgShorcutLabelShort), "nav_shortcut",
                    "screen://org-shortcut",null,
                    Constants.ENGAGEFULLY_NEXT_MENU_SYSTEM_ACTIONS_ID, null, "system", null, false, null, null, null, false, false)
                newItems.add(OrgMenuItemContainer(item))
            }

            // Omit empty groups
            navItems.clear()

            try {
                for (i in newItems.indices) {
                    val currentItem = newItems[i]
                    val nextItem = if (i < newItems.size - 1) newItems[i + 1] else null
                    // A header is dropped when the next entry is another header or the end of the
                    // list, so a group with no surviving items disappears. The footer is appended
                    // only after this pass; as a group entry at the end it would otherwise be
                    // dropped too.
                    if (currentItem.group != null && (nextItem == null || nextItem.group != null)) {
                        Timber.d("Empty group '${currentItem.group?.name}' detected; omitting from menu.")
                    } else {
                        navItems.add(currentItem)
                    }
                }
            } catch (ex: Exception) {
                // If filtering fails, the unfiltered list is shown, empty groups included.
                Timber.e(ex, "Exception caught while attempting to look for empty menu groups")
                navItems.clear()
                navItems.addAll(newItems)
            }

            // Add footer
            val grpFooter = TenantNavMenuItemGroup(Constants.ENGAGEFULLY_NEXT_GRID_MENU_FOOTER_ID)
            navItems.add(OrgMenuItemContainer(grpFooter))

            // Notify adapter of changes
            adapter.notifyDataSetChanged()
            // Unset rebuild nav menu flag
            EFApp.instance.rebuildNavMenu = false
        } catch (ex: Exception) {
            Timber.e(ex, "Exception caught while attempting to set up menu")
        }
        // Update badges
        updateAlertsBadgeCount()
        updateMessagesBadgeCount()
        updateEventsBadgeCount()
        // Notify adapter of data change after badge count updates
        adapter.notifyDataSetChanged()
        // Automatically select a menu item, if necessary
        autoSelectMenuItemIfNecessary()
    }

    /**
     * Updates the count of Alerts available for the selected org and refreshes the UI.
     */
    private fun updateAlertsBadgeCount() {
        // Get a reference to the currently selected org
        val org = EFApp.instance.selectedOrg ?: return
        // Get a reference to the main activity
        val mainActivity = activity as? EngagefullyNextMainActivity ?: return
        // Retrieve most up-to-date count from database
        val oldAlertsCount = alertsBadgeCount
        val newAlertsCount = Tools.calculateOrgAlertsBadgeCount(org)
        // Update badge and menu if changes were detected
        if (oldAlertsCount != newAlertsCount) {
            alertsBadgeCount = newAlertsCount
            adapter.notifyDataSetChanged()
            // Also update widget data
            Tools.updateWidgets(org)
            // Update tab bar badge
            mainActivity.setTabBarBadge(R.id.alerts, newAlertsCount > 0, newAlertsCount)
        }
    }

    /**
     * Updates the count of Conversations available for the selected org and refreshes the UI.
     */
    private fun updateMessagesBadgeCount() {
        // Get a reference to the currently selected org
        val org = EFApp.instance.selectedOrg ?: return
        // Retrieve most up-to-date count from database
        val oldMessagesCount = messagesBadgeCount
        val newMessagesCount = Tools.calculateOrgMessagesBadgeCount(org)
        // Update badge and menu if changes were detected
        if (oldMessagesCount != newMessagesCount) {
            messagesBadgeCount = newMessagesCount
            adapter.notifyDataSetChanged()
            // Also update widget data
            Tools.updateWidgets(org)
            // Update events badge count
            updateEventsBadgeCount()
        }
    }

    /**
     * Updates the count of Events available for the selected org and refreshes the UI.
     */
    private fun updateEventsBadgeCount() {
        // Get a reference to the currently selected org
        val org = EFApp.instance.selectedOrg ?: return
        // Get a reference to the main activity
        val mainActivity = activity as? EngagefullyNextMainActivity ?: return
        // Retrieve most up-to-date count from database
        val oldEventsCount = eventsBadgeCount
        val newEventsCount = Tools.calculateOrgEventsBadgeCount(org)
        // Update badge and menu if changes were detected
        if (oldEventsCount != newEventsCount) {
            eventsBadgeCount = newEventsCount
            adapter.notifyDataSetChanged()
            // Also update widget data
            Tools.updateWidgets(org)
            // Update tab bar badge
            mainActivity.setTabBarBadge(R.id.events, newEventsCount > 0, newEventsCount)
        }
    }

    /**
     * Formats the [Tenant.lastUpdated] timestamp by taking the raw timestamp and converting it to
     * a human readable relative timespan.
     */
    private fun getLastUpdatedTimestamp(): String {
        // Get a reference to the currently selected org
        val org = EFApp.instance.selectedOrg ?: return getString(R.string.LastUpdatedNever)
        // Check if the timestamp was set
        if (org.lastUpdated != null) {
            // Relative span from the last update to now, at one-second resolution, abbreviated; it
            // replaces the "[t]" placeholder in the label.
            val relativeDate = DateUtils.getRelativeTimeSpanString(org.lastUpdated.time, Date().time, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE)
            return getString(R.string.LastUpdatedLabel).replace("[t]", relativeDate.toString())
        }
        return getString(R.string.LastUpdatedNever)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment holds no views after they are destroyed.
        _binding = null
    }

    override fun onOrgUpdated() {
        adapter.notifyDataSetChanged()
    }

    // region Grid View Holder Classes
    /**
     * RecyclerView view holder for nav grid items.
     */
    private abstract class GridViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        abstract fun bindResult(item: OrgMenuItemContainer)
    }

    /**
     * RecyclerView view holder for nav grid standard items.
     */
    private inner class GridNavItemViewHolder(itemView: View): GridViewHolder(itemView) {
        val card: CardView = itemView.findViewById(R.id.card)
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val label: TextView = itemView.findViewById(R.id.label)
        val statusContainer: FrameLayout = itemView.findViewById(R.id.statusContainer)
        val badge: TextView = itemView.findViewById(R.id.badge)
        val lock: ImageView = itemView.findViewById(R.id.lock)

        override fun bindResult(item: OrgMenuItemContainer) {
            // Get menu color
            val groupId = item.item?.groupId
            var groupColor = brandingColor
            var cardBackgroundColor = defaultCardBackgroundColor
            if (groupId != null) {
                groupColor = groupColors[groupId] ?: brandingColor
                cardBackgroundColor = cardBackgroundColors[groupId] ?: defaultCardBackgroundColor
            }
            // Respond to user taps and long presses on the item
            card.setOnClickListener {
                selectItem(item)
            }
            card.setOnLongClickListener {
                // Built-in system items get no shortcut prompt. The comparison is case-sensitive,
                // and a null type still prompts. Returning true consumes the long press.
                if (!item.item?.itemType.equals("system")) {
                    showShortcutPrompt(item)
                }
                true
            }
            // Apply appropriate color tint to card background
            card.setCardBackgroundColor(cardBackgroundColor)
            // Set menu item icon and apply icon tint
            icon.imageTintList = ColorStateList.valueOf(groupColor)
            icon.loadMenuIcon(item.item?.icon, true)
            // Set menu item text
            label.text = item.item?.name
            // Configure status container, lock icon, and badge based on item access
            if (!item.hasAccess()) {
                // Show lock icon if the user lacks access
                statusContainer.background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
                badge.hide()
                lock.show()
            } else {
                lock.hide()
                // Calculate badge
                if (item.item?.href != null && item.item?.href.equals("screen://announcements", ignoreCase = true) &&  alertsBadgeCount > 0) {
                    badge.text = alertsBadgeCount.toString()
                    statusContainer.background.setColorFilter(groupColor, PorterDuff.Mode.SRC_ATOP)
                    badge.show()
                } else if (item.item?.href != null && item.item?.href.equals("screen://conversations", ignoreCase = true) &&  messagesBadgeCount > 0) {
                    badge.text = messagesBadgeCount.toString()
                    statusContainer.background.setColorFilter(groupColor, PorterDuff.Mode.SRC_ATOP)
                    badge.show()
                } else if (item.item?.href != null && item.item?.href.equals("screen://events", ignoreCase = true) &&  eventsBadgeCount > 0) {
                    badge.text = eventsBadgeCount.toString()
                    statusContainer.background.setColorFilter(groupColor, PorterDuff.Mode.SRC_ATOP)
                    badge.show()
                } else {
                    badge.hide()
                }
            }

            // The container is hidden when it has neither a badge nor a lock to show.
            statusContainer.showIf(badge.isVisible() || lock.isVisible())
        }
    }

    /**
     * RecyclerView view holder for nav grid headers.
     */
    private inner class GridNavHeaderViewHolder(itemView: View): GridViewHolder(itemView) {
        val label: TextView = itemView.findViewById(R.id.label)
        val divider: View = itemView.findViewById(R.id.divider)

        override fun bindResult(item: OrgMenuItemContainer) {
            // The system section and every blank-named group after the first show only a divider.
            // The first group shows its label, even if blank.
            if (item.group != null && item.group!!.id == Constants.ENGAGEFULLY_NEXT_MENU_SYSTEM_ACTIONS_ID) {
                label.hide()
                divider.show()
            } else if (item.group?.name.isNullOrBlank() && firstGroupId != null && firstGroupId != item.group?.id) {
                label.hide()
                divider.show()
            } else {
                label.showText(item.group?.name)
                divider.hide()
            }
        }
    }

    /**
     * RecyclerView view holder for nav grid footer.
     */
    private inner class GridNavFooterViewHolder(itemView: View): GridViewHolder(itemView) {
        val updateButton: Button = itemView.findViewById(R.id.updateButton)
        val updateSpinner: ProgressBar = itemView.findViewById(R.id.progress)
        val lastUpdatedLabel: TextView = itemView.findViewById(R.id.lastUpdatedLabel)

        override fun bindResult(item: OrgMenuItemContainer) {
            // The footer takes the org branding on every bind, so it follows branding changes
            // after a reload.
            ViewCompat.setBackgroundTintList(updateButton, ColorStateList.valueOf(Tools.generateColorShade(brandingColor)))
            updateButton.setTextColor(brandingColor)
            updateSpinner.indeterminateTintList = brandingCsl
            lastUpdatedLabel.text = getLastUpdatedTimestamp()
            updateSpinner.showIf(showUpdateSpinner)
            updateButton.showIfNot(showUpdateSpinner)
            updateButton.setOnClickListener {
                val existingOrg = EFApp.instance.selectedOrg ?: return@setOnClickListener
                // The flag survives rebinding, so the spinner stays up while the fetch runs. The
                // update receiver clears it.
                showUpdateSpinner = true
                updateSpinner.show()
                updateButton.hide()
                EFApp.instance.fetchOrganizationDetails(existingOrg.id!!, null)
            }
        }
    }
    // endregion

    // region Grid Adapter
    /**
     * RecyclerView adapter class for grid menu items.
     */
    private inner class GridNavItemAdapter: RecyclerView.Adapter<GridViewHolder>() {
        override fun getItemViewType(position: Int): Int {
            return try {
                val item = navItems[position]

                // View types must stay in step with onCreateViewHolder and the span lookup: 1
                // item, 2 group header, 3 footer (group id -2192).
                if (item.isGroup) {
                    if (item.group?.id != null && item.group?.id == Constants.ENGAGEFULLY_NEXT_GRID_MENU_FOOTER_ID) {
                        return Constants.ENGAGEFULLY_NEXT_GRID_MENU_FOOTER
                    }

                    return Constants.ENGAGEFULLY_NEXT_GRID_MENU_HEADER
                }

                return Constants.ENGAGEFULLY_NEXT_GRID_MENU_ITEM
            } catch(ex: Exception) {
                Timber.e(ex, "Failed to determine item view type for position $position")
                Constants.ENGAGEFULLY_NEXT_GRID_MENU_ITEM
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
            return when (viewType) {
                Constants.ENGAGEFULLY_NEXT_GRID_MENU_HEADER -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_engagefullynext_menu_grid_header, parent, false)
                    GridNavHeaderViewHolder(view)
                }
                Constants.ENGAGEFULLY_NEXT_GRID_MENU_FOOTER -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_engagefullynext_menu_grid_footer, parent, false)
                    GridNavFooterViewHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_engagefullynext_menu_grid_item, parent, false)
                    GridNavItemViewHolder(view)
                }
            }
        }

        override fun getItemCount(): Int {
            return navItems.size
        }

        override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
            val item = navItems[position]
            holder.bindResult(item)
        }
    }
    // endregion

    // region Org Data Update Receiver

    /**
     * Custom broadcast receiver for listening for changes to org data in the background and
     * rebuilding the nav menu if applicable.
     */
    inner class OrgDataUpdateReceiver: BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            // A missing extra reads as 0. Only broadcasts for the selected org trigger a reload.
            val orgId = intent.getLongExtra("TenantID", 0)
            val org = EFApp.instance.selectedOrg ?: return
            if (orgId == org.id) {
                val success = intent.getBooleanExtra("Success", false)
                Timber.d("Data update receiver triggered (success = $success)")
                // The spinner is cleared and the menu reloaded whether or not the update
                // succeeded.
                showUpdateSpinner = false
                loadData()
            }
        }
    }
    // endregion
}
