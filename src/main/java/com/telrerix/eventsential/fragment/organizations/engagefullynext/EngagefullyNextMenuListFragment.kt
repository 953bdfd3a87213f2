/*
 * Builds the list form of an organization's navigation menu from greenDAO rows and shows it in a
 * ListView through ListNavItemAdapter. loadData reads the user's roles and the organization's menu
 * items in sort order, and adds a group header whenever the group changes. It applies the
 * visibility rules, appends the built-in items, drops empty groups and adds the footer, writing
 * everything into navItems. It then refreshes the badges and calls autoSelectMenuItemIfNecessary.
 * The footer's update button starts a refresh and shows a spinner until OrgDataUpdateReceiver,
 * registered between onResume and onPause, reports the reload and runs loadData again.
 */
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
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.databinding.FragmentEngagefullynextMenuListBinding
import com.telrerix.eventsential.greendao.TenantNavMenuItem
import com.telrerix.eventsential.greendao.TenantNavMenuItemGroup
import com.telrerix.eventsential.greendao.dao.TenantNavMenuItemDao
import com.telrerix.eventsential.greendao.dao.UserRoleDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.OrgMenuItemContainer
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.loadMenuIcon
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.SettingsManager
import com.telrerix.eventsential.util.Tools
import timber.log.Timber
import java.util.Date

/**
 * Displays the menu for an EngagefullyNext organization as one long list, grouped under the menu
 * groups' names, with the built-in items (My Organizations, the dashboard widget, the home screen
 * shortcut of a branded organization) and the "update now" footer last. The toggle group switches
 * back to the grid.
 */
class EngagefullyNextMenuListFragment : EngagefullyNextMenuBaseFragment() {

    /**
     * Valid only between onCreateView and onDestroyView; the receiver checks _binding before it
     * reloads.
     */
    private var _binding: FragmentEngagefullynextMenuListBinding? = null
    private val binding get() = _binding!!

    /**
     * Created together with the fragment, so the same adapter outlives a recreated view and is
     * attached again in onCreateView.
     */
    private val adapter = ListNavItemAdapter()
    private val updateReceiver = OrgDataUpdateReceiver()
    /**
     * True while an update started from the footer is running. While it is set, the footer shows
     * the spinner in place of the button.
     */
    private var showUpdateSpinner = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEngagefullynextMenuListBinding.inflate(inflater, container, false)
        loadingUi = binding.loading
        binding.navMenu.adapter = adapter
        // Taps on headers and the footer do nothing, and getOrNull ignores positions beyond
        // navItems.
        binding.navMenu.setOnItemClickListener { _, _, position, _ ->
            navItems.getOrNull(position)?.takeIf { !it.isGroup() }?.let { selectItem(it) }
        }
        // Returning true consumes every long click, even when no prompt is shown, so the ListView
        // does not also fire a normal click.
        binding.navMenu.setOnItemLongClickListener { _, _, position, _ ->
            // Built-in system items get no shortcut prompt, as in the grid.
            navItems.getOrNull(position)?.takeIf { !it.isGroup() && it.item?.itemType != "system" }
                ?.let { showShortcutPrompt(it) }
            true
        }
        // Only a newly checked grid button switches the style back.
        binding.toggleGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked && checkedId == R.id.grid) {
                // The style is stored per organization, and false selects the grid.
                EFApp.instance.selectedOrg?.id?.let {
                    SettingsManager.setEngagefullyNextMenuListStyle(EFApp.instance, it, false)
                }
                (activity as? EngagefullyNextMainActivity)?.switchMenuStyle(false)
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // A registration failure is only logged, and loading continues.
        try {
            activity?.registerReceiver(updateReceiver, IntentFilter(Constants.INTENT_FILTER_ORG_LOADED), Tools.generateReceiverFlags())
        } catch (e: Exception) {
            Timber.e(e, "Failed to register data update receiver")
        }
        // A completion broadcast sent while paused was not received, so the update spinner is
        // cleared here.
        showUpdateSpinner = false
        loadData()
    }

    override fun onPause() {
        super.onPause()
        try {
            // Unregistering throws if registration failed or was skipped, and the error is only
            // logged.
            activity?.unregisterReceiver(updateReceiver)
        } catch (e: Exception) {
            Timber.e(e, "Failed to unregister data update receiver")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onOrgUpdated() {
        // This only redraws the rows; the database is not queried again.
        adapter.notifyDataSetChanged()
    }

    override fun loadData() {
        val mainActivity = activity as? EngagefullyNextMainActivity ?: return
        val org = EFApp.instance.selectedOrg ?: return
        binding.title.text = org.name
        try {
            // Everything up to the catch shares one try. An exception before navItems is cleared
            // leaves the previous menu in place, and the badges below are refreshed in either
            // case.
            userRoles.clear()
            EFApp.instance.daoSession.userRoleDao.queryBuilder()
                .where(UserRoleDao.Properties.TenantId.eq(org.id)).list()
                .forEach { userRoles.add(it.roleId) }
            val menuItems = EFApp.instance.daoSession.tenantNavMenuItemDao.queryBuilder()
                .where(TenantNavMenuItemDao.Properties.TenantId.eq(org.id))
                .orderAsc(TenantNavMenuItemDao.Properties.SortOrder)
                .list()

            val newItems = ArrayList<OrgMenuItemContainer>()
            // Holds the previous item's group, so a header is added only when the group id
            // changes. If a group's items are not contiguous in sort order, its header appears
            // again: groups 5, 5, 7, 5 give headers 5, 7, 5.
            var currentGroupId: Long? = null
            for (item in menuItems) {
                if (item.groupId != null && item.groupId != currentGroupId) {
                    item.group?.let { group ->
                        groupColors[group.id] = Tools.parseHexColor(group.groupColor, brandingColor)
                        newItems.add(OrgMenuItemContainer(group))
                    }
                    // Updated even when item.group is null, so a group that cannot be loaded gets
                    // no header for its run of items.
                    currentGroupId = item.groupId
                }
                // Unsupported items are skipped only after the header step. A group whose items
                // are all unsupported leaves a bare header, which the pruning pass below removes.
                if (!Tools.supportedTenantNavMenuItem(item.itemType, item.href)) continue
                // The same rule as the grid: a "Hidden" item shows only to holders of one of its
                // "|"-separated roles; any other restricted item shows, locked, to everyone else.
                var include = !item.visibility.equals("Hidden", ignoreCase = true)
                var hasAccess = true
                // Worked cases: a visibility of null or "Visible" is shown with access. "Hidden"
                // with requirements "a|b" is shown with access for a holder of b and is omitted
                // for anyone else. Any other value with "a|b" is shown locked to a user without a
                // or b. "Hidden" with blank requirements is never shown.
                if (item.visibility != null && !item.visibility.equals("Visible", ignoreCase = true)
                    && !item.accessRequirements.isNullOrBlank()
                ) {
                    // The parts are not trimmed, so "a| b" matches only a role whose id is " b".
                    hasAccess = item.accessRequirements.split("|").any { userRoles.contains(it) }
                    include = include || hasAccess
                }
                if (include) newItems.add(OrgMenuItemContainer(item, hasAccess))
            }

            // The built-in items, under the system group (-2191)
            newItems.add(OrgMenuItemContainer(TenantNavMenuItemGroup(Constants.ENGAGEFULLY_NEXT_MENU_SYSTEM_ACTIONS_ID)))
            // The built-in items use ids -1, -2 and -3 and the item type "system", which the
            // long-click handler excludes from shortcut prompts.
            newItems.add(OrgMenuItemContainer(systemItem(-1L, org.id, R.string.ActivityTitleMyOrganizations,
                "nav_myorgs", "screen://my-organizations")))
            newItems.add(OrgMenuItemContainer(systemItem(-2L, org.id, R.string.MainMenuDashboardWidgetLabelShort,
                "nav_widget", "screen://widget-dashboard")))
            if (org.isBranded == true) {
                newItems.add(OrgMenuItemContainer(systemItem(-3L, org.id, R.string.MainMenuOrgShorcutLabelShort,
                    "nav_shortcut", "screen://org-shortcut")))
            }

            // Groups left without items are omitted; the footer group (-2192) comes last.
            navItems.clear()
            newItems.forEachIndexed { i, container ->
                val next = newItems.getOrNull(i + 1)
                // A group header is kept only when the next entry is an item. For example, [G1,
                // G2, i, G3] keeps [G2, i]. The system header always stays, because at least two
                // built-in items follow it.
                if (!(container.isGroup() && (next == null || next.isGroup()))) navItems.add(container)
            }
            navItems.add(OrgMenuItemContainer(TenantNavMenuItemGroup(Constants.ENGAGEFULLY_NEXT_GRID_MENU_FOOTER_ID)))
            // Reset only after a full build; when an exception occurs the flag keeps its value.
            EFApp.instance.rebuildNavMenu = false
        } catch (ex: Exception) {
            Timber.e(ex, "Exception caught while attempting to set up menu")
        }

        // Badges, also shown on the bottom bar's tabs
        alertsBadgeCount = Tools.calculateOrgAlertsBadgeCount(org)
        messagesBadgeCount = Tools.calculateOrgMessagesBadgeCount(org)
        eventsBadgeCount = Tools.calculateOrgEventsBadgeCount(org)
        mainActivity.setTabBarBadge(R.id.alerts, alertsBadgeCount > 0, alertsBadgeCount)
        mainActivity.setTabBarBadge(R.id.events, eventsBadgeCount > 0, eventsBadgeCount)
        adapter.notifyDataSetChanged()
        // Called after navItems is rebuilt and the adapter is notified.
        autoSelectMenuItemIfNecessary()
    }

    /**
     * Builds an item in memory, not inserted into the database here. It carries the system group
     * id and the item type "system".
     */
    private fun systemItem(id: Long, orgId: Long?, nameId: Int, icon: String, href: String) =
        TenantNavMenuItem(id, orgId, getString(nameId), icon, href, null,
            Constants.ENGAGEFULLY_NEXT_MENU_SYSTEM_ACTIONS_ID, null, "system", null, false, null, null, null, false, false)

    /**
     * The comparison ignores case. A null href, or any other screen, gets no badge.
     */
    private fun badgeCountFor(href: String?): Int = when {
        href.equals("screen://announcements", ignoreCase = true) -> alertsBadgeCount
        href.equals("screen://conversations", ignoreCase = true) -> messagesBadgeCount
        href.equals("screen://events", ignoreCase = true) -> eventsBadgeCount
        else -> 0
    }

    private fun lastUpdatedText(): String {
        val lastUpdated = EFApp.instance.selectedOrg?.lastUpdated ?: return getString(R.string.LastUpdatedNever)
        // For example, an update five minutes ago gives a short relative span such as "5 min.
        // ago", which replaces "[t]" in the label.
        val relative = DateUtils.getRelativeTimeSpanString(lastUpdated.time, Date().time,
            DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE)
        return getString(R.string.LastUpdatedLabel).replace("[t]", relative.toString())
    }

    /**
     * List adapter with three row types: 0 a group header (the system group shows only a divider),
     * 1 a menu item, 2 the footer (group -2192).
     */
    private inner class ListNavItemAdapter : BaseAdapter() {
        override fun getCount() = navItems.size

        override fun getItem(position: Int) = navItems[position]

        override fun getItemId(position: Int) = position.toLong()

        /**
         * ListView recycles views only within a type, so convertView already has the layout of
         * that type.
         */
        override fun getViewTypeCount() = 3

        override fun getItemViewType(position: Int): Int {
            val container = navItems[position]
            return when {
                !container.isGroup() -> 1
                container.group?.id == Constants.ENGAGEFULLY_NEXT_GRID_MENU_FOOTER_ID -> 2
                else -> 0
            }
        }

        /**
         * Only menu items can be clicked; headers and the footer are disabled.
         */
        override fun isEnabled(position: Int) = getItemViewType(position) == 1

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val type = getItemViewType(position)
            val layout = when (type) {
                0 -> R.layout.listitem_engagefullynext_menu_grid_header
                2 -> R.layout.listitem_engagefullynext_menu_grid_footer
                else -> R.layout.listitem_engagefullynext_menu_list_item
            }
            // Reusing convertView is correct because each view type maps to exactly one layout.
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(layout, parent, false)
            val container = navItems[position]
            when (type) {
                0 -> bindHeader(view, container.group)
                2 -> bindFooter(view)
                else -> bindItem(view, container)
            }
            return view
        }

        private fun bindHeader(view: View, group: TenantNavMenuItemGroup?) {
            val label = view.findViewById<TextView>(R.id.label)
            val divider = view.findViewById<View>(R.id.divider)
            // The system group, and any group without a name, show only a divider.
            if (group?.id == Constants.ENGAGEFULLY_NEXT_MENU_SYSTEM_ACTIONS_ID || group?.name.isNullOrBlank()) {
                label.hide()
                divider.show()
            } else {
                label.showText(group?.name)
                divider.hide()
            }
        }

        private fun bindItem(view: View, container: OrgMenuItemContainer) {
            val item = container.item
            // An item outside a group with a parsed colour uses the branding colour.
            val color = item?.groupId?.let { groupColors[it] } ?: brandingColor
            val icon = view.findViewById<ImageView>(R.id.icon)
            val badge = view.findViewById<TextView>(R.id.badge)
            val lock = view.findViewById<ImageView>(R.id.lock)
            icon.imageTintList = ColorStateList.valueOf(color)
            icon.loadMenuIcon(item?.icon, true)
            view.findViewById<TextView>(R.id.label).text = item?.name
            lock.showIf(!container.hasAccess())
            // A locked item never shows a badge.
            val count = if (container.hasAccess()) badgeCountFor(item?.href) else 0
            if (count > 0) {
                badge.text = count.toString()
                badge.background?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                badge.show()
            } else {
                badge.hide()
            }
            lock.setColorFilter(Color.GRAY)
        }

        private fun bindFooter(view: View) {
            val updateButton = view.findViewById<Button>(R.id.updateButton)
            val spinner = view.findViewById<ProgressBar>(R.id.progress)
            view.findViewById<TextView>(R.id.lastUpdatedLabel).text = lastUpdatedText()
            updateButton.setTextColor(brandingColor)
            spinner.indeterminateTintList = brandingCsl
            spinner.showIf(showUpdateSpinner)
            updateButton.showIf(!showUpdateSpinner)
            // The listener is set again on each bind, because the footer view may be recycled.
            updateButton.setOnClickListener {
                val orgId = EFApp.instance.selectedOrg?.id ?: return@setOnClickListener
                // The spinner stays until the update receiver reports back.
                showUpdateSpinner = true
                notifyDataSetChanged()
                // Nothing happens when no organization is selected.
                EFApp.instance.fetchOrganizationDetails(orgId, null)
            }
        }
    }

    /** Rebuilds the menu when the selected organization's data was reloaded. */
    inner class OrgDataUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            // Only broadcasts for the selected organization count. The spinner flag is reset even
            // when the view is gone; the menu is reloaded only while the view exists.
            if (intent.getLongExtra("TenantID", 0) == EFApp.instance.selectedOrg?.id) {
                showUpdateSpinner = false
                if (_binding != null) loadData()
            }
        }
    }
}
