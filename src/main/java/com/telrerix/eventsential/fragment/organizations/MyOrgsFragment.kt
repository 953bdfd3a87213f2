/*
 * Lists the user's active organizations as one grouped list. From here the user can switch to an
 * organization, add one through a chooser activity, or deactivate several at once in a contextual
 * action mode. loadData reads active SelectedTenant rows, loads the matching Tenant rows sorted by
 * name, and rebuilds listItems, which the inner adapter reads by position. The multi-select state
 * lives in checkedItems and actionMode, which the action-mode callback, the row holders and the
 * adapter all share; a non-null actionMode is what turns a row tap from opening into checking. The
 * organization currently chosen in EFApp is cached in selectedOrg, and setChecked keeps it out of
 * checkedItems.
 */
package com.telrerix.eventsential.fragment.organizations

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.organizations.OldEventsActivity
import com.telrerix.eventsential.activity.organizations.OrgAddActivity
import com.telrerix.eventsential.activity.organizations.OrgLoaderActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.FragmentMyorgsBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.dao.SelectedTenantDao
import com.telrerix.eventsential.greendao.dao.TenantDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.GroupedListItem
import com.telrerix.eventsential.model.GroupedListItemType
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.makeInvisible
import com.telrerix.eventsential.util.Extensions.setColor
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.Tools.setGroupedListItemViews
import com.telrerix.eventsential.util.Tools.terminatePreviousGroupIfNecessary
import java.util.Date
import kotlin.math.roundToInt

class MyOrgsFragment : BaseFragment() {
    private var menu: Menu? = null
    private var _binding: FragmentMyorgsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window _binding is null and
     * this getter throws.
     */
    private val binding get() = _binding!!
    /**
     * When the user taps the organization that is already selected, true finishes the host
     * activity instead of showing a toast.
     */
    private var allowClose = false
    /**
     * When true, tapping the already-selected organization opens it again instead of stopping
     * early.
     */
    private var allowReselection = false
    /**
     * Rebuilt in place by loadData; the adapter indexes into it directly, so it must be followed
     * by a notify call.
     */
    private val listItems = ArrayList<GroupedListItem<Tenant>>()
    /**
     * Tenant ids ticked in multi-select mode; deleteSelectedOrgs uses them as the TenantId filter,
     * and exitMultiMode empties the list.
     */
    private val checkedItems = ArrayList<Long>()
    private var adapter: ResultsAdapter? = null
    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode.
     */
    private var actionMode: ActionMode? = null
    private var selectedOrg: Tenant? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave both flags false.
        arguments?.apply {
            allowClose = getBoolean("AllowClose", false)
            allowReselection = getBoolean("AllowReselection", false)
        }
        // Without this, onCreateOptionsMenu is not called and the edit item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyorgsBinding.inflate(inflater, container, false)
        binding.add.setOnClickListener { openOrgChooser() }
        return binding.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter is created here, after the view exists; loadData calls adapter?. so an
        // earlier call skips the notify.
        adapter = ResultsAdapter()
        binding.orgs.layoutManager = LinearLayoutManager(context)
        binding.orgs.adapter = adapter
        binding.orgs.itemAnimator = DefaultItemAnimator()
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so returning from another screen picks up a changed selection
        // and tints the add button with its branding color.
        selectedOrg = EFApp.getInstance().selectedOrg
        selectedOrg?.brandingColor?.let { color -> ViewCompat.setBackgroundTintList(binding.add, ColorStateList.valueOf(color)) }
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun loadData() {
        // Only rows whose IsActive is true count, so rows deactivated by deleteSelectedOrgs drop
        // out of the list on the next load.
        val selectedOrgs = EFApp.getInstance().daoSession.selectedTenantDao.queryBuilder()
                .where(
                        SelectedTenantDao.Properties.IsActive.isNotNull,
                        SelectedTenantDao.Properties.IsActive.eq(true)
                )
                .list()
        val selectedOrgIds = selectedOrgs.map { it.tenantId }

        val organizations = EFApp.getInstance().daoSession.tenantDao.queryBuilder()
                .where(TenantDao.Properties.Id.`in`(selectedOrgIds))
                .orderAsc(TenantDao.Properties.Name)
                .list()
        listItems.clear()
        // Every row goes in one group: for orgs A, B, C sorted by name this gives FIRST, MIDDLE,
        // MIDDLE, and the helper below is then given the list to close the group.
        for (org in organizations) {
            if (listItems.isEmpty()) {
                listItems.add(GroupedListItem(GroupedListItemType.FIRST_IN_GROUP, org))
            } else {
                listItems.add(GroupedListItem(GroupedListItemType.MIDDLE_OF_GROUP, org))
            }
        }
        terminatePreviousGroupIfNecessary(listItems)
        // The whole list was replaced, so a full refresh is used rather than ranged notifications.
        adapter?.notifyDataSetChanged()
        // Exactly one of the list and the empty-state view is shown.
        showIf(binding.orgs, !listItems.isEmpty());
        showIf(binding.noItems, listItems.isEmpty());
    }

    private fun openOrgChooser() {
        // Launched with REQUEST_CODE_CHOOSE_ORG; when the user returns, onResume reloads the list.
        startActivityForResult(Intent(context, OrgAddActivity::class.java), Constants.REQUEST_CODE_CHOOSE_ORG)
    }

    /**
     * Ends in one of three ways: nothing changes (same org without reselection), OrgLoaderActivity
     * for orgs with hasBologna, or OldEventsActivity after storing the org as selected.
     */
    private fun selectOrg(orgId: Long) {
        val activity = activity ?: return
        val org = EFApp.getInstance().daoSession.tenantDao.load(orgId)
        if (org == null) {
            timber.log.Timber.e("Unable to locate organization record")
            return
        }
        // Reloads the entity's fields from the database so the checks below see current values.
        org.refresh()
        if(org.id != null){
            val currentOrg = EFApp.getInstance().selectedOrg
            if (currentOrg?.id == org.id && !allowReselection) {
                if (allowClose) {
                    activity.finish()
                } else {
                    activity.toast(getString(R.string.MyOrgsAlreadySelected).replace("[orgName]", org.name))
                }
                return
            }
        }
        // Comparing with true treats a null hasBologna as false; this route does not set
        // EFApp.selectedOrg and leaves that to OrgLoaderActivity.
        if(org.hasBologna == true){
            val i = Intent(activity, OrgLoaderActivity::class.java);
            i.putExtra("TenantID", orgId);
            startActivity(i);
            // Finishes this activity and every activity below it in the same affinity, so the new
            // screen becomes the task's root.
            activity.finishAffinity();
            return
        }

        // Stored before launching so the next screen reads the new selection.
        EFApp.getInstance().selectedOrg = org
        val i = Intent(activity, OldEventsActivity::class.java)
        i.putExtra("TenantID", orgId)
        i.putExtra("ContextTenantID", orgId)
        startActivity(i)
        activity.finishAffinity()
    }

    /**
     * A soft delete: each checked SelectedTenant row is marked inactive and modified with a fresh
     * timestamp, written in one transaction, then EFAccountManager.updateSelectedOrgs is called,
     * the multi-select state is torn down and the list is reloaded.
     */
    private fun deleteSelectedOrgs() {
        val activity = activity ?: return
        val selectedTenantDao = EFApp.getInstance().daoSession.selectedTenantDao ?: return
        // If checkedItems is empty, the query matches nothing and no rows are written.
        selectedTenantDao.queryBuilder().where(SelectedTenantDao.Properties.TenantId.`in`(checkedItems))
                .list()
                .onEach {
                    it.isActive = false
                    it.isModified = true
                    it.updatedOn = Date()
                }
                .also { records -> selectedTenantDao.updateInTx(records) }
        EFAccountManager.updateSelectedOrgs(activity)
        adapter?.clearCheckedItems()
        adapter?.exitMultiMode()
        actionMode?.finish()
        loadData()
    }

    /**
     * False whenever no organization is selected.
     */
    private fun isSelectedOrg(orgId: Long) = selectedOrg?.id == orgId

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.menu = menu
        inflater.inflate(R.menu.my_orgs, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.edit -> {
                val activity = activity
                if (activity != null) {
                    // The action mode only starts when the host is an AppCompatActivity; otherwise
                    // the tap is consumed and nothing happens.
                    if (activity is AppCompatActivity) {
                        activity.startSupportActionMode(ActionModeCallback())
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private inner class ActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            // The rebind this requests runs on a later layout pass, after actionMode is set below,
            // so the rows draw their checkboxes.
            adapter?.enterMultiMode()
            actionMode = mode
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // This runs again on every invalidate, so the menu is cleared first to keep items from
            // being added twice.
            menu.clear()
            val activity = activity
            activity?.menuInflater?.inflate(R.menu.my_orgs_context, menu)
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.delete -> {
                    deleteSelectedOrgs()
                    true
                }
                else -> false
            }
        }

        /**
         * Runs both when the user dismisses the mode and when deleteSelectedOrgs calls finish;
         * either way the checks are cleared and rows lose their checkboxes.
         */
        override fun onDestroyActionMode(mode: ActionMode) {
            adapter?.exitMultiMode()
            actionMode = null
        }
    }

    private inner class ResultHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var item: GroupedListItem<Tenant>? = null
        private var org: Tenant? = null
        private val check: CheckBox
        private val name: TextView
        private val icon: RoundedImageView
        private val iconSize: Int
        private val backgroundTop: View
        private val backgroundBottom: View
        private val divider: View
        private val topPadding: View

        init {
            check = itemView.findViewById(R.id.toggle)
            name = itemView.findViewById(R.id.name)
            icon = itemView.findViewById(R.id.icon)
            // Resolves the dimension to whole pixels once per holder; it is passed to withMaxSize
            // for the icon request.
            iconSize = resources.getDimension(R.dimen.myorgs_icon_size).roundToInt()
            backgroundTop = itemView.findViewById(R.id.backgroundTop)
            backgroundBottom = itemView.findViewById(R.id.backgroundBottom)
            divider = itemView.findViewById(R.id.divider)
            topPadding = itemView.findViewById(R.id.topPadding)
            // Outside multi-select a tap opens the organization; inside it, the tap toggles the
            // row, except for the selected organization, which shows a long toast instead.
            itemView.setOnClickListener {
                org?.let {
                    if (actionMode == null) {
                        selectOrg(it.id)
                        return@setOnClickListener
                    }
                    if(!isSelectedOrg(it.id)) {
                        adapter?.toggleChecked(it.id)
                        // Re-runs onPrepareActionMode so the action bar reflects the new checks.
                        actionMode?.invalidate()
                    }
                    else activity?.let { activity -> activity.toast(getString(R.string.MyOrgsCantDeleteSelected).replace("[orgName]", it.name), Toast.LENGTH_LONG) }
                }
            }
            // Only starts multi-select when none is active. The pressed row is checked first;
            // setChecked does not redraw yet because actionMode is still null, so the redraw comes
            // from onCreateActionMode. A failed start is logged and the press is still consumed.
            itemView.setOnLongClickListener {
                org?.let {
                    activity?.let { activity ->
                        if (actionMode == null) {
                            try {
                                adapter?.setChecked(it.id, true)
                                val appCompatActivity = activity as AppCompatActivity
                                appCompatActivity.startSupportActionMode(ActionModeCallback())
                                actionMode?.invalidate()
                            } catch (e: Exception) {
                                timber.log.Timber.e(e, "Failed to start multi-select mode")
                            }
                            return@setOnLongClickListener true
                        }
                    }
                }
                false
            }
        }

        fun bindResult(newItem: GroupedListItem<Tenant>) {
            item = newItem
            org = newItem.item
            newItem.item?.also { newOrg ->
                setGroupedListItemViews(newItem.type, backgroundTop, backgroundBottom, divider, topPadding)
                // An iconUrl holding the literal text "null" is treated as absent, and the icon is
                // made invisible so the row keeps its layout.
                if (!newOrg.iconUrl.isNullOrBlank() && newOrg.iconUrl != "null") {
                    icon.mutateBackground(true)
                    icon.show()
                    PicassoHttp.getInstance(EFApp.getInstance())?.load(newOrg.iconUrl.withMaxSize(iconSize))?.into(icon)
                } else icon.makeInvisible()
                name.showText(newOrg.name);
                // In multi-select the checkbox mirrors checkedItems, and the selected organization
                // gets an invisible box so it cannot be ticked. Outside the mode the box is hidden
                // and unchecked, so a recycled view does not carry a stale tick.
                actionMode?.let {
                    check.isChecked = adapter?.isChecked(newOrg.id) ?: false
                    if(isSelectedOrg(newOrg.id)) check.makeInvisible()
                    else {
                        check.show()
                        check.setColor(brandingColor)
                    }
                } ?: check.hide().also { if(check.isChecked) check.isChecked = false }
            }
        }
    }

    private inner class ResultsAdapter : RecyclerView.Adapter<ResultHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ResultHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.listitem_myorgs, parent, false)
        )

        override fun onBindViewHolder(holder: ResultHolder, position: Int) = holder.bindResult(listItems[position])

        /**
         * Uses !! on both the item and its id, so every row must hold a tenant with a non-null id.
         */
        override fun getItemId(position: Int) = listItems[position].item!!.id!!

        override fun getItemCount() = listItems.size

        fun enterMultiMode() = notifyDataSetChanged()

        fun exitMultiMode() {
            // Empties the checks and redraws every row, which hides or resets the checkboxes.
            checkedItems.clear().also { notifyDataSetChanged() }
        }

        fun setChecked(orgId: Long, checked: Boolean) {
            if(!isSelectedOrg(orgId)) {
                // toggleChecked checks contains first, so ids are not duplicated; toggling id 7
                // twice gives [7] and then [].
                if (checked) checkedItems += orgId else checkedItems -= orgId
                // Outside the action mode no redraw happens here; enterMultiMode does it once the
                // mode starts.
                if (actionMode != null) notifyDataSetChanged()
            }
        }

        fun isChecked(orgId: Long) = when {
            isSelectedOrg(orgId) -> false
            else -> checkedItems.contains(orgId)
        }

        fun toggleChecked(orgId: Long) = setChecked(orgId, !checkedItems.contains(orgId))

        /**
         * Does not notify; deleteSelectedOrgs follows it with exitMultiMode, which redraws.
         */
        fun clearCheckedItems() = checkedItems.clear()

    }
}
