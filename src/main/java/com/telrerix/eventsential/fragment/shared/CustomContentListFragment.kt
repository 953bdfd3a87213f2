/*
 * On each resume, builds the user's role set from the stored user roles that belong to the
 * selected organization or event, queries the list's active items, and decides per item whether
 * the user has access. Kept items become rows rendered by the shared showRows helper. A tap on a
 * row goes through openItem, which opens either the item's detail screen or the access-denied
 * screen, depending on the access decided at load time.
 */
package com.telrerix.eventsential.fragment.shared

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.activity.shared.CustomListDetailActivity
import com.telrerix.eventsential.activity.system.AccessDeniedActivity
import com.telrerix.eventsential.databinding.FragmentRelatedItemsBinding
import com.telrerix.eventsential.greendao.CustomListItem
import com.telrerix.eventsential.greendao.dao.CustomListItemDao
import com.telrerix.eventsential.model.Constants

/**
 * The active items of one custom content list (argument "id", the list definition's id) in their
 * sort order. Items whose visibility is restricted show only to users holding one of their
 * "|"-separated required roles ("Hidden" ones) or open an access-denied notice ("Locked" ones).
 */
class CustomContentListFragment : BaseFragment() {

    private var _binding: FragmentRelatedItemsBinding? = null
    private var listId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listId = arguments?.getString("id")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentRelatedItemsBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun loadData() {
        val binding = _binding ?: return
        val app = EFApp.instance
        val orgId = app.selectedOrg?.id
        val eventId = app.selectedEvent?.id
        // A role counts when its tenant matches the selected organization or its event matches the
        // selected event. With neither selected, the set is empty. Null role ids are dropped.
        val roles = app.daoSession.userRoleDao.loadAll()
            .filter { (orgId != null && it.tenantId == orgId) || (eventId != null && it.eventId == eventId) }
            .mapNotNull { it.roleId }
            .toSet()
        // Both conditions must hold; rows come back in ascending SortOrder.
        val items = app.daoSession.customListItemDao.queryBuilder()
            .where(CustomListItemDao.Properties.ListDefinitionId.eq(listId), CustomListItemDao.Properties.IsActive.eq(true))
            .orderAsc(CustomListItemDao.Properties.SortOrder)
            .list()
        val rows = ArrayList<RelatedRow>()
        for (item in items) {
            // A null visibility, or one equal to the visible constant ignoring case, is
            // unrestricted.
            val restricted = item.visibility != null && !item.visibility.equals(Constants.ACCESS_CONTROL_VISIBLE, true)
            // Requirements are split on "|" and compared exactly, without trimming. For example,
            // "A|B" with roles {B} grants access. A restricted item with blank requirements is
            // open to everyone.
            val hasAccess = !restricted || item.accessRequirements.isNullOrBlank() ||
                item.accessRequirements.split("|").any { it in roles }
            // Only Hidden items without access are dropped. Other restricted values, such as
            // Locked, stay in the list and open the access-denied screen.
            if (!hasAccess && item.visibility.equals(Constants.ACCESS_CONTROL_HIDDEN, true)) continue
            // hasAccess is captured here, so a change of roles takes effect on the next load.
            rows.add(RelatedRow(item.name, item.subtitle) { openItem(item, hasAccess) })
        }
        binding.showRows(layoutInflater, rows, brandingColor)
    }

    private fun openItem(item: CustomListItem, hasAccess: Boolean) {
        val activity = activity ?: return
        if (hasAccess) {
            startActivity(Intent(activity, CustomListDetailActivity::class.java).putExtra("id", item.id))
        } else {
            // Instruction fallback order: the item's own text, then the selected event's, then the
            // selected organization's locked-menu text.
            startActivity(Intent(activity, AccessDeniedActivity::class.java)
                .putExtra("Title", item.name)
                .putExtra("Subtitle", item.lockedItemInstructions
                    ?: EFApp.instance.selectedEvent?.lockedItemInstructions
                    ?: EFApp.instance.selectedOrg?.lockedMenuInstructions))
        }
    }
}
