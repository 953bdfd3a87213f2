/*
 * Lists the selected organization's promotions as image cards that open either a detail screen or
 * an access-denied screen. Each onResume measures the screen width and calls loadData, which loads
 * the user's role ids for the organization, queries active "promotion" items in SortOrder, decides
 * per item whether it is listed and whether it is unlocked, keeps only items inside their
 * start/end window, and refills the shared items list. The adapter and view holders are inner
 * classes that read that list and the measured width and call openPromo on taps. The binding is
 * valid only from onCreateView until onDestroyView.
 */
package com.telrerix.eventsential.fragment.organizations.engagefullynext

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextPromoDetailActivity
import com.telrerix.eventsential.activity.system.AccessDeniedActivity
import com.telrerix.eventsential.databinding.FragmentEngagefullynextPromoListBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.dao.CustomListItemDao
import com.telrerix.eventsential.greendao.dao.UserRoleDao
import com.telrerix.eventsential.model.CustomListItemContainer
import com.telrerix.eventsential.util.Extensions.showIfNot
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.Tools

import timber.log.Timber

import java.util.Date

class EngagefullyNextPromoListFragment : BaseFragment() {
    private var _binding : FragmentEngagefullynextPromoListBinding? = null
    /**
     * Throws if read outside the view lifecycle, after onDestroyView has cleared the backing
     * field.
     */
    private val binding get() = _binding!!

    private var adapter = PromosAdapter()

    /**
     * Backing list for the adapter, cleared and refilled in place by loadData.
     */
    private var items: ArrayList<CustomListItemContainer> = ArrayList()

    /**
     * Role ids the user holds in the selected organization, rebuilt on each loadData and matched
     * against promotion access requirements.
     */
    private val userRoles = HashSet<String>()

    /**
     * Fallback width until onResume measures the screen; it bounds the image URLs built in
     * bindResult.
     */
    private var screenWidthPx = 1080

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEngagefullynextPromoListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        val context = activity ?: return

        screenWidthPx = Tools.getScreenWidth(context)

        loadData()
    }

    //region BaseFragment

    override fun loadData() {
        super.loadData()

        val context = activity ?: return
        val selectedOrg = EFApp.getInstance().selectedOrg ?: return

        // Cleared first so that roles from a previously selected organization cannot unlock this
        // one's promotions.
        userRoles.clear()

        for (role in EFApp.getInstance().daoSession.userRoleDao.queryBuilder()
        .where(UserRoleDao.Properties.TenantId.eq(selectedOrg.id)).list()) {
            userRoles.add(role.roleId)
        }

        val promos = EFApp.getInstance().daoSession.customListItemDao
        .queryBuilder()
        .where(CustomListItemDao.Properties.TenantId.eq(selectedOrg.id),
            CustomListItemDao.Properties.ItemType.eq("promotion"),
            CustomListItemDao.Properties.IsActive.eq(true))
        .orderAsc(CustomListItemDao.Properties.SortOrder)
        .list()

        val allowedPromos = ArrayList<CustomListItemContainer>()
        for (promo in promos) {
            // Starts false only for visibility "Hidden" in any letter case. Null or any other
            // value starts as listed.
            var visibleOrReal = !(promo.visibility != null && promo.visibility.equals("Hidden", ignoreCase = true))
            var access = true

            // Any visibility other than "Visible", "Hidden" included, is checked against roles,
            // while null visibility skips the check. Example: "Hidden" with requirements
            // "admin|staff" and the user holding "staff" becomes listed and unlocked; with no
            // match it stays hidden. A non-Hidden restricted promotion with no match is listed but
            // locked.
            if (promo.visibility != null && !promo.visibility.equals("Visible", ignoreCase = true)) {
                try{
                    if(promo.accessRequirements != null) {
                        val roles = promo.getAccessRequirements().split("|")

                        if(roles.isNotEmpty()) {
                            access = false
                            for (role in roles) {
                                if (userRoles.contains(role)) {
                                    access = true
                                    visibleOrReal = true
                                    break
                                }
                            }
                        }
                        else {
                            access = true
                        }
                    }
                    else {
                        access = true
                    }
                }
                catch (ex: Exception) {
                    // The promotion keeps the visibility and access values reached before the
                    // failure.
                    Timber.e(ex, "Failed to check user roles against restricted promotion " + promo.name)
                }
            }
            else {
                access = true
            }

            if (visibleOrReal) {
                allowedPromos.add(CustomListItemContainer(promo, access))
            }
        }

        // Start must be strictly before now and end strictly after now, and a null bound leaves
        // that side open. Example: start yesterday and end tomorrow keeps the item, while an end
        // time already passed drops it.
        val today = Date()
        val filteredPromos = ArrayList<CustomListItemContainer>()
        for (promo in allowedPromos) {
            if ((promo.item.startTime == null || promo.item.startTime.compareTo(today) < 0)
                && (promo.item.endTime == null || promo.item.endTime.compareTo(today) > 0)) {
                filteredPromos.add(promo)
            }
        }

        items.clear()
        items.addAll(filteredPromos)

        // The adapter is reattached on each load, so the RecyclerView binds again from the
        // refilled items.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.adapter = adapter
    }

    //endregion

    //region Clicks

    private fun openPromo(promo: CustomListItemContainer) {
        val context = activity ?: return

        // hasAccess comes from the container built in loadData.
        if (promo.hasAccess) {
            val intent = Intent(context, EngagefullyNextPromoDetailActivity::class.java)
            intent.putExtra("id", promo.item.id)
            startActivity(intent)
        }
        else {
            val intent = Intent(context, AccessDeniedActivity::class.java)
            intent.putExtra("Title", promo.item.name)
            // The subtitle is the item's own locked instructions, falling back to the
            // organization's locked-menu instructions, and stays null if neither is available.
            var subtitle = promo.item.lockedItemInstructions
            if (subtitle == null) {
                val selectedOrg = EFApp.getInstance().selectedOrg
                if (selectedOrg != null) {
                    subtitle = selectedOrg.lockedMenuInstructions
                }
            }
            intent.putExtra("Subtitle", subtitle)
            startActivity(intent)
        }
    }
    
    //endregion

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment lives
        // on.
        _binding = null
    }

    //region - Recycler Components

    private inner class PromosAdapter : RecyclerView.Adapter<PromoViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoViewHolder {
            val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_engagefullynext_promo, parent, false)
            return PromoViewHolder(v)
        }

        override fun getItemCount(): Int {
            // Reads the fragment's items list directly, which loadData refills before reattaching
            // this adapter.
            return items.size
        }

        override fun onBindViewHolder(holder: PromoViewHolder, position: Int) {
            holder.bindResult(items[position])
        }
    }

    /**
     * Inner, so it can call openPromo and read screenWidthPx from the fragment.
     */
    private inner class PromoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var card: CardView
        var image: ImageView
        var label: TextView
        var lock: ImageView

        init {
            card = itemView.findViewById(R.id.card)
            image = itemView.findViewById(R.id.image)
            label = itemView.findViewById(R.id.label)
            lock = itemView.findViewById(R.id.lock)
        }

        fun bindResult(item: CustomListItemContainer) {
            // Set on each bind so that a recycled holder opens the item it now shows, not the one
            // it showed before.
            card.setOnClickListener {
                openPromo(item)
            }

            val picasso = PicassoHttp.getInstance(EFApp.getInstance())
            // The image URL is passed through withMaxSize with the measured screen width. If
            // PicassoHttp returns no instance, no image is requested.
            val requestCreator = picasso?.load(item.item.impressionImageUrl.withMaxSize(screenWidthPx))
            requestCreator?.into(image)

            // The lock icon's visibility depends on hasAccess, so locked promotions are marked on
            // their card.
            lock.showIfNot(item.hasAccess)

            label.text = item.item.name
        }
    }

    //endregion
}
