/*
 * Builds an organization home screen for the selected tenant from local greenDAO data and routes
 * taps on it to other screens. On the first resume of each view, the section names in the tenant's
 * pipe-separated list are inflated into a dynamic container in that order, and each section is
 * tagged so it can be found later. Every resume then calls loadData, which queries the database,
 * refills the four backing lists behind the adapters, and shows or hides each tagged section. Each
 * non-empty list ends with a sentinel item whose reserved id selects a "view all" or "add" card.
 * loadShortcuts fills the shared userRoles set that loadPromos reads afterwards, so it must run
 * first.
 */
package com.telrerix.eventsential.fragment.organizations.engagefullynext

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.account.MyOrgsActivity
import com.telrerix.eventsential.activity.events.DashboardActivity
import com.telrerix.eventsential.activity.events.EventLoaderActivity
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.EventSelectionActivity
import com.telrerix.eventsential.activity.hl.ThriveFeedActivity
import com.telrerix.eventsential.activity.hl.old.HLOldCommunityActivity
import com.telrerix.eventsential.activity.hl.system.ThriveCommunityActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextAlertDetailActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextAlertListActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextEventsActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextPromoDetailActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextPromoListActivity
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.activity.shared.CustomContentListActivity
import com.telrerix.eventsential.activity.shared.FeedActivity
import com.telrerix.eventsential.activity.shared.MessagesListActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.activity.system.AboutThisAppActivity
import com.telrerix.eventsential.activity.system.AccessDeniedActivity
import com.telrerix.eventsential.activity.system.DashboardWidgetInfoActivity
import com.telrerix.eventsential.activity.system.HelpActivity
import com.telrerix.eventsential.activity.system.OrgShortcutInfoActivity
import com.telrerix.eventsential.api.hl.auth.HLOAuthMgr
import com.telrerix.eventsential.databinding.FragmentEngagefullynextHomeRootBinding
import com.telrerix.eventsential.dialog.MultiButtonDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.CustomListItem
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.TenantAlert
import com.telrerix.eventsential.greendao.TenantNavMenuItem
import com.telrerix.eventsential.greendao.dao.CustomListItemDao
import com.telrerix.eventsential.greendao.dao.EventDao
import com.telrerix.eventsential.greendao.dao.NavMenuItemDao
import com.telrerix.eventsential.greendao.dao.TenantAlertDao
import com.telrerix.eventsential.greendao.dao.TenantNavMenuItemDao
import com.telrerix.eventsential.greendao.dao.TenantNavMenuItemGroupDao
import com.telrerix.eventsential.greendao.dao.TenantNavMenuItemShortcutDao
import com.telrerix.eventsential.greendao.dao.UserRoleDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.ContentStash
import com.telrerix.eventsential.model.CustomListItemContainer
import com.telrerix.eventsential.model.OrgMenuItemContainer
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions.appendAuthToken
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.isVisible
import com.telrerix.eventsential.util.Extensions.makeInvisible
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.showIfNot
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toOffsetDateTime
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.Tools

import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Formatter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray

import timber.log.Timber

/**
 * The four carousels (promotions, shortcuts, alerts, events) share one pattern. An adapter reads a
 * backing list held by the fragment, picks between two view types by comparing the item id with a
 * reserved constant, and delegates binding to a holder. The holder sets its click handlers and
 * colors from the fragment's branding state.
 */
class EngagefullyNextHomeFragment : BaseFragment() {

    /**
     * Common base for the two promotion card kinds, so one adapter can bind either kind through a
     * single call.
     */
    private abstract class PromoViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        abstract fun bindResult(item: CustomListItemContainer)
    }

    /**
     * Card for one real promotion. It is inner so it can read screenWidthPx and brandingColor and
     * call openPromo on the fragment.
     */
    private inner class PromoItemViewHolder(itemView: View) : PromoViewHolder(itemView) {
        var card: CardView = itemView.findViewById(R.id.card)
        var image: ImageView = itemView.findViewById(R.id.image)
        var label: TextView = itemView.findViewById(R.id.label)
        var lock: ImageView = itemView.findViewById(R.id.lock)
        var bottomBar: View = itemView.findViewById(R.id.bottomBar)

        /**
         * The image URL is capped to the current screen width before loading. A locked promotion
         * still opens on tap, and openPromo decides between the detail screen and the
         * access-denied screen.
         */
        override fun bindResult(item: CustomListItemContainer) {
            card.setOnClickListener { openPromo(item) }
            val picassoHttp = PicassoHttp.getInstance(EFApp.getInstance())
            picassoHttp?.load(
                item.item.impressionImageUrl.withMaxSize(screenWidthPx)
            )?.into(image)
            label.text = item.item.name
            // The lock icon is the only visual sign that the user lacks a required role. The card
            // itself stays clickable either way.
            lock.showIfNot(item.hasAccess)
            bottomBar.setBackgroundColor(brandingColor)
        }
    }

    /**
     * Trailing "all promotions" card bound to the sentinel item. The item data is ignored, and
     * only the branding color and the list-opening click are applied.
     */
    private inner class PromoAllViewHolder(itemView: View) : PromoViewHolder(itemView) {
        val card: CardView = itemView.findViewById(R.id.card)
        val background: View = itemView.findViewById(R.id.background)
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val label: TextView = itemView.findViewById(R.id.label)

        override fun bindResult(item: CustomListItemContainer) {
            card.setOnClickListener { openPromosList() }
            background.setBackgroundColor(brandingColor)
            icon.setColorFilter(brandingColor)
            label.setTextColor(brandingColor)
        }
    }

    /**
     * Adapter over promosItems. The list is replaced wholesale by loadPromos followed by
     * notifyDataSetChanged, so there are no per-item change notifications.
     */
    private inner class PromosAdapter : RecyclerView.Adapter<PromoViewHolder>() {

        /**
         * An item whose id equals the reserved promo-all constant gets the trailing card layout,
         * and every other item gets the normal promotion layout. An out-of-range position or
         * similar failure is logged and falls back to the normal layout instead of crashing.
         */
        override fun getItemViewType(position: Int): Int {
            try {
                return when (promosItems[position].item.id == Constants.ENGAGEFULLY_NEXT_HOME_PROMO_ALL_ID) {
                    true -> VIEW_TYPE_PROMO_ALL
                    false -> VIEW_TYPE_PROMO
                }
            } catch (ex: Exception) {
                Timber.e(ex, "Failed to determine item view type for position %d", position)
                return VIEW_TYPE_PROMO
            }
        }

        /**
         * Any view type other than the "all" type, including an unexpected one, inflates the
         * normal promotion card.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoViewHolder {
            return when (viewType) {
                VIEW_TYPE_PROMO_ALL ->
                    PromoAllViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.listitem_engagefullynext_home_promos_all, parent, false)
                    )

                else ->
                    PromoItemViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.listitem_engagefullynext_home_promo, parent, false)
                    )
            }
        }

        override fun getItemCount(): Int {
            return promosItems.size
        }

        override fun onBindViewHolder(holder: PromoViewHolder, position: Int) {
            holder.bindResult(promosItems[position])
        }

    }

    /**
     * Common base for shortcut tiles, so the adapter can bind a real shortcut or the trailing
     * "add" tile through one method.
     */
    private abstract class ShortcutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindResult(item: OrgMenuItemContainer)
    }

    /**
     * Tile for one saved shortcut. A tap opens it and a long press offers to delete it.
     */
    private inner class ShortcutItemViewHolder(itemView: View) : ShortcutViewHolder(itemView) {
        val card: CardView = itemView.findViewById(R.id.card)
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val label: TextView = itemView.findViewById(R.id.label)
        val statusContainer: FrameLayout = itemView.findViewById(R.id.statusContainer)
        val badge: TextView = itemView.findViewById(R.id.badge)
        val lock: ImageView = itemView.findViewById(R.id.lock)

        /**
         * Binding reads menuItemGroupColors, alertsBadgeCount and eventsBadgeCount from the
         * fragment. Those must be up to date before the adapter is notified, which is why
         * loadShortcuts refreshes the group colors and alert count before calling
         * notifyDataSetChanged.
         */
        override fun bindResult(item: OrgMenuItemContainer) {
            card.setOnClickListener { selectShortcut(item) }
            card.setOnLongClickListener {
                showShortcutDeletePrompt(item)
                true
            }
            // An item with no group, or whose group is missing from the map, falls back to
            // brandingColor. For example, groupId 7 with no entry for 7 gives the branding color.
            val menuItemGroupColor =
                item.item?.groupId?.let {
                    menuItemGroupColors[it]
                } ?: brandingColor
            card.setCardBackgroundColor(Tools.generateColorShade(menuItemGroupColor))
            // The icon name is resolved to a drawable resource by name at runtime. The catch
            // clears the icon if resolving or loading fails, so one bad icon name does not break
            // binding of the whole row.
            try {
                item.item?.icon?.let {
                    val id =
                        resources.getIdentifier(
                            Tools.getIconName(it, true),
                            "drawable",
                            EFApp.getInstance().packageName
                        )
                    icon.setImageDrawable(AppCompatResources.getDrawable(EFApp.getInstance(), id))
                    icon.imageTintList = ColorStateList.valueOf(menuItemGroupColor)
                } ?: run {
                    icon.setImageResource(0)
                }
            } catch (ex: Exception) {
                Timber.e(ex, "Unable to load menu item icon: ${item.item?.icon}")
                icon.setImageResource(0)
            }
            label.text = item.item?.name
            // A locked item shows a grey status dot with the lock and no count. Badges are only
            // considered for items the user can access.
            if (!item.hasAccess()) {
                statusContainer.background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
                badge.hide()
                lock.show()
            } else {
                lock.hide()
                if (item.item?.href != null &&
                    item.item?.href.equals(
                        "screen://announcements",
                        ignoreCase = true
                    ) && alertsBadgeCount > 0
                ) {
                    badge.text = alertsBadgeCount.toString()
                    statusContainer.background.setColorFilter(menuItemGroupColor, PorterDuff.Mode.SRC_ATOP)
                    badge.show()
                } else if (item.item?.href != null &&
                    (item.item?.href ?: "").equals(
                        "screen://events",
                        ignoreCase = true
                    ) && eventsBadgeCount > 0) {
                    badge.text = eventsBadgeCount.toString()
                    statusContainer.background.setColorFilter(menuItemGroupColor, PorterDuff.Mode.SRC_ATOP)
                    badge.show()
                } else {
                    badge.hide()
                }
            }
            // The status circle is shown only when it holds something, either the badge or the
            // lock. Otherwise it is removed, so plain tiles show no empty dot.
            statusContainer.showIf(badge.isVisible() || lock.isVisible())
        }
    }

    /**
     * Trailing "add shortcut" tile bound to the sentinel item. A tap only explains how to add
     * shortcuts through showShortcutDialog.
     */
    private inner class ShortcutAddViewHolder(itemView: View) : ShortcutViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.container)
        override fun bindResult(item: OrgMenuItemContainer) {
            container.setOnClickListener { showShortcutDialog() }
        }
    }

    /**
     * Adapter over shortcutItems. The list always holds at least the "add" sentinel, because
     * loadShortcuts appends it even when no shortcuts exist.
     */
    private inner class ShortcutItemAdapter : RecyclerView.Adapter<ShortcutViewHolder>() {
        override fun getItemViewType(position: Int): Int {
            try {
                // A null menu item or any id other than the reserved add id is treated as a normal
                // shortcut tile. Exceptions also fall back to the normal tile type.
                return shortcutItems[position].item?.let {
                    when (it.id == Constants.ENGAGEFULLY_NEXT_HOME_SHORTCUT_ADD_ID) {
                        true -> VIEW_TYPE_SHORTCUT_ADD
                        false -> VIEW_TYPE_SHORTCUT_ITEM
                    }

                } ?: VIEW_TYPE_SHORTCUT_ITEM
            } catch (ex: Exception) {
                Timber.e(ex, "Failed to determine item view type for position %d", position)
                return VIEW_TYPE_SHORTCUT_ITEM
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder {
            return when (viewType) {
                VIEW_TYPE_SHORTCUT_ADD ->
                    ShortcutAddViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.listitem_engagefullynext_shortcut_add, parent, false)
                    )

                else ->
                    ShortcutItemViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.listitem_engagefullynext_shortcut_item, parent, false)
                    )
            }
        }

        override fun getItemCount(): Int {
            return shortcutItems.size
        }

        override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
            holder.bindResult(shortcutItems[position])
        }

    }

    /**
     * Common base for alert cards, so the adapter can bind a real alert or the trailing "all
     * alerts" card.
     */
    private abstract class AlertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindResult(item: TenantAlert)
    }

    /**
     * Trailing "all alerts" card. It ignores its item, and a tap goes to the alerts tab or the
     * alert list screen through openAlertList.
     */
    private inner class AlertAllViewHolder(itemView: View) : AlertViewHolder(itemView) {
        val card: CardView = itemView.findViewById(R.id.card)
        val background: View = itemView.findViewById(R.id.background)
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val label: TextView = itemView.findViewById(R.id.label)
        override fun bindResult(item: TenantAlert) {
            card.setOnClickListener { openAlertList() }
            background.setBackgroundColor(brandingColor)
            icon.setColorFilter(brandingColor)
            label.setTextColor(brandingColor)
        }
    }

    /**
     * Card for one tenant alert, showing title, date, time and a read-state marker.
     */
    private inner class AlertItemViewHolder(itemView: View) : AlertViewHolder(itemView) {
        var card: CardView = itemView.findViewById(R.id.card)
        var title: TextView = itemView.findViewById(R.id.title)
        var date: TextView = itemView.findViewById(R.id.date)
        var timestamp: TextView = itemView.findViewById(R.id.timestamp)
        var bottomBar: View = itemView.findViewById(R.id.bottomBar)
        var unread: ImageView = itemView.findViewById(R.id.unread)
        var important: ImageView = itemView.findViewById(R.id.important)

        /**
         * The date and time are formatted separately with the fragment's medium-date and
         * short-time formats. A missing datestamp clears both fields, so a recycled view does not
         * keep the previous alert's text.
         */
        override fun bindResult(item: TenantAlert) {
            card.setOnClickListener { openAlert(item) }
            bottomBar.setBackgroundColor(brandingColor)
            title.text = item.title
            if (item.datestamp != null) {
                date.text = dateFormat.format(item.datestamp)
                timestamp.text = timeFormat.format(item.datestamp)
            } else {
                date.text = ""
                timestamp.text = ""
            }
            // Seen alerts get a normal-weight title and no marker. Unseen alerts get a bold title
            // with exactly one marker: the important icon when urgent, otherwise the unread dot. A
            // null seen or isUrgent counts as false.
            if (item.seen != null && item.seen == true) {
                title.setTypeface(null, Typeface.NORMAL)
                unread.makeInvisible()
                important.hide()
            } else {
                title.setTypeface(null, Typeface.BOLD)
                if (item.isUrgent != null && item.isUrgent == true) {
                    important.show()
                    important.setColorFilter(brandingColor)
                    unread.hide()
                } else {
                    unread.show()
                    unread.setColorFilter(brandingColor)
                    important.hide()
                }
            }
        }
    }

    /**
     * Adapter over alertsItems. The list holds at most five real alerts plus the "all" sentinel,
     * as set by loadAlerts.
     */
    private inner class AlertsAdapter : RecyclerView.Adapter<AlertViewHolder>() {
        override fun getItemViewType(position: Int): Int {
            try {
                return when (alertsItems[position].id == Constants.ENGAGEFULLY_NEXT_HOME_ALERT_ALL_ID) {
                    true -> VIEW_TYPE_ALERT_ALL
                    false -> VIEW_TYPE_ALERT_ITEM
                }
            } catch (ex: Exception) {
                Timber.e(ex, "Failed to determine alerts item view type for position %d", position)
                return VIEW_TYPE_ALERT_ITEM
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertViewHolder {
            return when (viewType) {
                VIEW_TYPE_ALERT_ALL ->
                    AlertAllViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.listitem_engagefullynext_home_alerts_all, parent, false)
                    )
                else ->
                    AlertItemViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.listitem_engagefullynext_home_alert, parent, false)
                    )
            }
        }

        override fun getItemCount(): Int {
            return alertsItems.size
        }

        override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
            holder.bindResult(alertsItems[position])
        }
    }

    /**
     * Common base for event cards, so the adapter can bind a real event or the trailing "all
     * events" card.
     */
    private abstract class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindResult(item: Event)
    }

    /**
     * Card for one event, with its logo, a date and location line, and a status pill.
     */
    private inner class EventItemViewHolder(itemView: View) : EventViewHolder(itemView) {
        var card: CardView = itemView.findViewById(R.id.card)
        var image: ImageView = itemView.findViewById(R.id.image)
        var label: TextView = itemView.findViewById(R.id.label)
        var pill: TextView = itemView.findViewById(R.id.pill)

        /**
         * The event's own branding color, when set, overrides the tenant color for the pill text
         * only. The card background always uses the tenant branding color.
         */
        override fun bindResult(item: Event) {
            card.setOnClickListener { openEvent(item) }
            card.setCardBackgroundColor(brandingColor)
            val picassoHttp = PicassoHttp.getInstance(EFApp.getInstance())
            picassoHttp?.load(
                item.logoUrl?.withMaxSize(screenWidthPx)
            )?.into(image)
            // formatterSb is shared by every event card through the single formatter. Clearing it
            // first stops one card's date text being appended to the previous card's text.
            formatterSb.setLength(0)
            label.text = Tools.fromHtml(
                Tools.generateDateAndLocationStringForEvent(
                    EFApp.getInstance(),
                    formatter,
                    item,
                    1
                )
            )
            // Start, end and the current time are all converted to the event's own zone offset
            // before comparing, so the status pill reflects the event's clock rather than the
            // device's.
            val timeZone = Tools.getEventZoneOffset(
                item.timeZoneName,
                item.startDate.toInstant(),
                item.endDate.toInstant()
            )
            val startDate = toOffsetDateTime(item.startDate, timeZone, timeZone)
            val endDate = toOffsetDateTime(item.endDate, timeZone, timeZone)
            val now = toOffsetDateTime(Date(), timeZone, timeZone)

            // Status is chosen in order: happening now, then past, then upcoming. For example,
            // start 09:00, end 17:00 and now 12:00 gives "happening now". An end of 08:00 gives
            // "past", and a start of 13:00 gives "upcoming".
            val happeningNow = startDate.isBefore(now) && endDate.isAfter(now)
            val past = endDate.isBefore(now)
            pill.setTextColor(item.brandingColor ?: brandingColor)
            when {
                happeningNow -> pill.showText(
                    getString(R.string.EngagefullyNextEventHappeningNow)
                )
                past -> pill.showText(
                    getString(R.string.EngagefullyNextEventPast)
                )
                else -> pill.showText(
                    getString(R.string.EngagefullyNextUpcomingEvent)
                )
            }
        }
    }

    /**
     * Trailing "all events" card. A tap switches the host to its events tab and does nothing if
     * the host is any other activity.
     */
    private inner class EventAllViewHolder(itemView: View) : EventViewHolder(itemView) {
        val card: CardView = itemView.findViewById(R.id.card)
        val background: View = itemView.findViewById(R.id.background)
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val label: TextView = itemView.findViewById(R.id.label)
        override fun bindResult(item: Event) {
            card.setOnClickListener {
                val activity = activity as? EngagefullyNextMainActivity ?: return@setOnClickListener
                activity.selectNavigationItem(R.id.events)
            }
            background.setBackgroundColor(brandingColor)
            icon.setColorFilter(brandingColor)
            label.setTextColor(brandingColor)
        }
    }

    /**
     * Adapter over eventsItems, the up to maxEvents events chosen by loadEvents plus the "all"
     * sentinel.
     */
    private inner class EventsAdapter : RecyclerView.Adapter<EventViewHolder>() {
        override fun getItemViewType(position: Int): Int {
            try {
                return when (eventsItems[position].id == Constants.ENGAGEFULLY_NEXT_HOME_EVENT_ALL_ID) {
                    true -> VIEW_TYPE_EVENT_ALL
                    false -> VIEW_TYPE_EVENT_ITEM
                }
            } catch (ex: Exception) {
                Timber.e(ex, "Failed to determine events item view type for position %d", position)
                return VIEW_TYPE_EVENT_ITEM
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
            return when (viewType) {
                VIEW_TYPE_EVENT_ALL ->
                    EventAllViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.listitem_engagefullynext_home_events_all, parent, false)
                    )
                else ->
                    EventItemViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.listitem_engagefullynext_home_event, parent, false)
                    )
            }
        }

        override fun getItemCount(): Int {
            return eventsItems.size
        }

        override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
            holder.bindResult(eventsItems[position])
        }

    }

    /**
     * Backing reference for view binding, non-null only between onCreateView and onDestroyView.
     * The binding getter throws outside that window, so callbacks that can run later, such as
     * animation ends, must check _binding or catch.
     */
    private var _binding: FragmentEngagefullynextHomeRootBinding? = null
    private val binding
        get() = _binding!!

    /**
     * Last totals pushed to the tab badges. The update methods compare against these and only
     * touch widgets and badges when the value changes.
     */
    private var alertsBadgeCount: Int = 0
    private var eventsBadgeCount: Int = 0
    /**
     * Backing lists are filled in place and never reassigned, because each adapter reads the same
     * list instance.
     */
    private val alertsItems: ArrayList<TenantAlert> = ArrayList()
    private val alertsAdapter: AlertsAdapter = AlertsAdapter()
    private val eventsItems: ArrayList<Event> = ArrayList()
    private val eventsAdapter: EventsAdapter = EventsAdapter()
    private val promosItems: ArrayList<CustomListItemContainer> = ArrayList()
    private val promosAdapter: PromosAdapter = PromosAdapter()
    private val shortcutItems: ArrayList<OrgMenuItemContainer> = ArrayList()
    private var shortcutAdapter: ShortcutItemAdapter = ShortcutItemAdapter()
    /**
     * Role ids the user holds in the selected tenant. loadShortcuts refills the set, and
     * loadPromos reads it afterwards without reloading it.
     */
    private val userRoles: HashSet<String> = HashSet()
    /**
     * Maps menu item group id to the parsed group color, rebuilt on every loadShortcuts.
     */
    private val menuItemGroupColors: HashMap<Long, Int> = HashMap()
    /**
     * Set once the dynamic sections have been inflated into the current view. It is reset in
     * onDestroyView so a new view gets its sections again.
     */
    private var hasBuiltLayout: Boolean = false
    private var descriptionToggleIconDown: Drawable? = null
    private var descriptionToggleIconUp: Drawable? = null
    /**
     * True only after the reveal animation has finished, and false again once the hide animation
     * ends. The toggle and close handlers branch on it.
     */
    private var isDescriptionRevealed: Boolean = false
    /**
     * Unread-count label inside the alerts section. It stays null when no alerts section was
     * built.
     */
    private var alertsUnread: TextView? = null
    /**
     * Width used to cap image request sizes. It stays at 1080 until loadData reads the real value
     * from the host activity.
     */
    private var screenWidthPx: Int = 1080
    private var dateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
    private var timeFormat: DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
    /**
     * One reusable buffer and formatter shared by all event cards for building date and location
     * text. They are only used on the thread that binds views.
     */
    private val formatterSb: StringBuilder = StringBuilder()
    private val formatter: Formatter = Formatter(formatterSb)

    /**
     * View type ids are kept distinct across all four adapters. Each adapter uses two of them: 1
     * and 2 for shortcuts, 3 and 4 for events, 5 and 6 for alerts, 7 and 8 for promotions.
     */
    companion object {
        private const val VIEW_TYPE_ALERT_ALL = 6
        private const val VIEW_TYPE_ALERT_ITEM = 5
        private const val VIEW_TYPE_EVENT_ALL = 4
        private const val VIEW_TYPE_EVENT_ITEM = 3
        private const val VIEW_TYPE_PROMO = 7
        private const val VIEW_TYPE_PROMO_ALL = 8
        private const val VIEW_TYPE_SHORTCUT_ADD = 2
        private const val VIEW_TYPE_SHORTCUT_ITEM = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEngagefullynextHomeRootBinding.inflate(inflater, container, false)
        // The toggle fades as the panel scrolls: alpha = (100 − 1.3·scrollY)/100, clamped to 0..1.
        // At scrollY 0 alpha is 1. At scrollY 38 it is 0.506 and the toggle is still clickable,
        // while at 39 it is 0.493 and stops taking taps. From scrollY 77 upward it is fully
        // transparent.
        binding.panelScrollView.setOnScrollChangeListener { _: View, _: Int, scrollY: Int, _: Int, _: Int ->
            val alpha = ((100f - (scrollY * 1.3f)) * 0.01f).coerceIn(0f, 1f)
            binding.descriptionToggle.alpha = alpha
            binding.descriptionToggle.isClickable = alpha > 0.5f
        }
        // The close indicator only acts while the description is revealed, and any other tap is
        // just logged.
        binding.panelCloseIndicator.setOnClickListener {
            if (isDescriptionRevealed) {
                hideDescription()
            } else {
                Timber.e("The panel close label was somehow clicked. That shouldn't be possible right now!")
            }
        }
        binding.descriptionToggle.setOnClickListener {
            if (isDescriptionRevealed) {
                hideDescription()
            } else {
                revealDescription()
            }
        }
        return binding.root
    }

    /**
     * The layout is built at most once per view but data is reloaded on every resume, so returning
     * from another screen refreshes counts and lists. Nothing happens when no organization is
     * selected.
     */
    override fun onResume() {
        super.onResume()
        val ctx = activity ?: return
        EFApp.getInstance().selectedOrg?.also {
            // buildDynamicLayout must run before loadData, because the loaders find their sections
            // by tag in the dynamic container.
            if (!hasBuiltLayout) {
                buildDynamicLayout(ctx, it)
            }
            loadData()
        }
    }

    /**
     * Requires the host to be EngagefullyNextMainActivity, for its screen width and tab badges.
     * Any other host leaves the screen unloaded.
     */
    override fun loadData() {
        val ctx = (activity as? EngagefullyNextMainActivity) ?: return
        EFApp.getInstance().selectedOrg?.also {
            // Header images are sized to this width, and the carousels read it later during
            // binding.
            screenWidthPx = ctx.screenWidthPx
            descriptionToggleIconDown = AppCompatResources.getDrawable(
                ctx,
                R.drawable.engagefullynext_home_readmore_down
            )
            descriptionToggleIconUp = AppCompatResources.getDrawable(
                ctx,
                R.drawable.engagefullynext_home_readmore_up
            )
            // The org logo is preferred and the icon is the fallback. With neither, the logo view
            // keeps its slot through makeInvisible.
            if (!it.logoUrl.isNullOrBlank()) {
                binding.logo.show()
                val picassoHttp = PicassoHttp.getInstance(ctx)
                picassoHttp?.load(
                    it.logoUrl.withMaxSize(screenWidthPx)
                )?.into(binding.logo)
            } else if (!it.iconUrl.isNullOrBlank()) {
                binding.logo.show()
                val picassoHttp = PicassoHttp.getInstance(ctx)
                picassoHttp?.load(
                    it.iconUrl.withMaxSize(screenWidthPx)
                )?.into(binding.logo)
            } else {
                binding.logo.makeInvisible()
            }
            // Branding tint is reapplied on every load, so a changed tenant color shows up on
            // resume.
            binding.panel.panelRoot.backgroundTintList = brandingCsl
            binding.panelCloseIndicator.backgroundTintList = brandingCsl
            binding.descriptionToggle.backgroundTintList = brandingCsl
            // The toggle's icon and label are reset from isDescriptionRevealed, so a resumed
            // screen matches the panel's actual state.
            if (isDescriptionRevealed) {
                binding.descriptionToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    descriptionToggleIconUp,
                    null,
                    null,
                    null
                )
                binding.descriptionToggle.text =
                    getString(R.string.EngagefullyNextHomeDescriptionCollapseLabel)
            } else {
                binding.descriptionToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    descriptionToggleIconDown,
                    null,
                    null,
                    null
                )
                binding.descriptionToggle.text =
                    getString(R.string.EngagefullyNextHomeDescriptionExpandLabel)
            }
            // The expand toggle is shown only when there is about content to reveal.
            if (!it.aboutContent.isNullOrBlank()) {
                binding.descriptionToggle.show()
                binding.description.text = Tools.fromHtml(it.aboutContent)
            } else {
                binding.descriptionToggle.hide()
            }
            // loadShortcuts must run before loadPromos, because loadPromos filters on the
            // userRoles set that loadShortcuts refills.
            loadEvents(it)
            loadShortcuts(it)
            loadAlerts(it)
            loadPromos(it)
        }
    }

    /**
     * Sections are added in the order listed by the tenant, for example
     * "Alerts|Events|Promotions". When the list is blank nothing is built and hasBuiltLayout stays
     * false, so the next resume tries again, and each loader then logs that its section is
     * missing.
     */
    private fun buildDynamicLayout(ctx: Context, tenant: Tenant) {
        if (tenant.homeScreenSections.isNullOrBlank()) {
            return
        }
        // Names are matched exactly and case-sensitively, so "events" falls into the unrecognized
        // branch and is only logged.
        val sectionData: List<String> =
            tenant.homeScreenSections
                ?.split("|")
                ?.toList()
                ?: ArrayList()
        // The index only controls headers. A section that is not first gets header treatment from
        // buildEvents and buildPromos. For example, in "Promotions|Events" the promotions header
        // is removed and the events header is shown.
        for ((i, sectionItem) in sectionData.withIndex()) {
            when (sectionItem) {
                "Events" -> {
                    buildEvents(ctx, i > 0)
                }
                "Shortcuts" -> {
                    buildShortcuts(ctx)
                }
                "Alerts" -> {
                    buildAlerts(ctx)
                }
                "Promotions" -> {
                    buildPromos(ctx, i > 0)
                }
                else -> {
                    Timber.w("Unrecognized home screen section: $sectionItem")
                }
            }
        }
        // Set only after every listed section has been processed.
        hasBuiltLayout = true
    }

    /**
     * The events section shares the large carousel layout with promotions. Only a section that is
     * not first shows the "Events" title.
     */
    private fun buildEvents(ctx: Context, showHeader: Boolean) {
        val container =
            layoutInflater.inflate(
                R.layout.engagefullynext_home_component_carousel_large,
                binding.panel.dynamicContainer,
                false
            ) as? ConstraintLayout
        if (container == null) {
            Timber.e("Failed to inflate events component")
            return
        }
        // This tag must match the string loadEvents passes to findViewWithTag, or the section is
        // never shown or hidden.
        container.tag = "Events"
        container.findViewById<TextView>(R.id.header).run {
            // When the section is first its header is removed entirely, since nothing sits above
            // it that needs a label.
            if (showHeader) {
                showText(getString(R.string.EngagefullyNextTabEvents))
            } else {
                hide()
            }
        }
        container.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
            adapter = eventsAdapter
        }
        binding.panel.dynamicContainer.addView(container)
    }

    /**
     * The alerts section keeps a reference to its unread label, so updateAlertsBadgeCount can
     * change it later without searching for it.
     */
    private fun buildAlerts(ctx: Context) {
        val container =
            layoutInflater.inflate(
                R.layout.engagefullynext_home_component_alerts,
                binding.panel.dynamicContainer,
                false
            )
        // A layout without the alerts list aborts the section, so no tag is set and loadAlerts
        // logs the missing section.
        val recyclerView = container.findViewById<RecyclerView>(R.id.alerts)
        if (recyclerView == null) {
            Timber.e("Failed to inflate alerts component")
            return
        }
        container.tag = "Alerts"
        // The label's color is set here once, and updateAlertsBadgeCount later sets only its text
        // and visibility.
        alertsUnread =
            container.findViewById<TextView>(R.id.alertsUnread).also {
                it?.setTextColor(brandingColor)
            }
        recyclerView.run {
            layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
            adapter = alertsAdapter
        }
        binding.panel.dynamicContainer.addView(container)
    }

    /**
     * The shortcuts section is a horizontal list bound to the shared shortcutAdapter.
     * loadShortcuts never hides it, since the list always has at least the "add" tile.
     */
    private fun buildShortcuts(ctx: Context) {
        val container =
            layoutInflater.inflate(
                R.layout.engagefullynext_home_component_shortcuts,
                binding.panel.dynamicContainer,
                false
            )
        val recyclerView = container.findViewById<RecyclerView>(R.id.shortcuts)
        if (recyclerView == null) {
            Timber.e("Failed to inflate shortcuts component")
            return
        }
        container.tag = "Shortcuts"
        recyclerView.run {
            layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
            adapter = shortcutAdapter
        }
        binding.panel.dynamicContainer.addView(container)
    }

    /**
     * Promotions reuse the large carousel layout with no title. When they are not first, the
     * header is kept invisible so its space still separates them from the section above.
     */
    private fun buildPromos(ctx: Context, includeHeaderPadding: Boolean) {
        val container =
            layoutInflater.inflate(
                R.layout.engagefullynext_home_component_carousel_large,
                binding.panel.dynamicContainer,
                false
            ) as? ConstraintLayout
        if (container == null) {
            Timber.e("Failed to inflate promos component")
            return
        }
        container.tag = "Promotions"
        // makeInvisible keeps the header's space while hide removes it, which is how
        // includeHeaderPadding changes the spacing.
        container.findViewById<TextView>(R.id.header).run {
            if (includeHeaderPadding) {
                makeInvisible()
            } else {
                hide()
            }
        }
        container.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
            adapter = promosAdapter
        }
        binding.panel.dynamicContainer.addView(container)
    }

    /**
     * Chooses up to maxEvents active events (5 when unset), preferring events that have not ended.
     * If too few remain and the tenant allows it, past events fill the rest. The section is hidden
     * when nothing qualifies, and the events tab badge is refreshed either way.
     */
    private fun loadEvents(tenant: Tenant) {
        val daoSession = EFApp.getInstance().daoSession
        val eventDao = daoSession.eventDao
        val pageSize = tenant.maxEvents ?: 5
        val events = ArrayList<Event>()
        // The cut-off is this exact time one day back, not midnight. An event that ended 20 hours
        // ago still counts as current, while one that ended 30 hours ago counts as past.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        val yesterday = calendar.time
        val activeEvents =
            eventDao.queryBuilder()
                .where(
                    EventDao.Properties.TenantId.eq(tenant.id),
                    EventDao.Properties.IsActive.eq(true),
                    EventDao.Properties.EndDate.gt(yesterday.time)
                )
                .orderAsc(
                    EventDao.Properties.StartDate,
                    EventDao.Properties.EndDate,
                    EventDao.Properties.Name
                )
                .limit(pageSize)
                .list()
        events.addAll(activeEvents)
        // Past events are added after current ones, most recent start first. For example, with
        // maxEvents 5 and three current events, at most two past events are added.
        if (events.size < pageSize && tenant.displayPastEvents == true) {
            val pastEvents =
                eventDao.queryBuilder()
                    .where(
                        EventDao.Properties.TenantId.eq(tenant.id),
                        EventDao.Properties.IsActive.eq(true),
                        EventDao.Properties.EndDate.le(yesterday.time)
                    )
                    .orderDesc(
                        EventDao.Properties.StartDate,
                        EventDao.Properties.EndDate
                    )
                    .limit(pageSize - events.size)
                    .list()
            events.addAll(pastEvents)
        }
        // A missing section is logged but the list is still refilled. The safe calls below then
        // skip showing or hiding it.
        val placeholder =
            binding.panel.dynamicContainer
                .findViewWithTag<ConstraintLayout>("Events")
        if (placeholder == null) {
            Timber.e("Failed to locate events layout in dynamic container")
        }
        // Cleared before refilling so no events from the previous load remain. The trailing
        // sentinel is only added when real events exist.
        eventsItems.clear()
        if (events.isNotEmpty()) {
            placeholder?.show()
            eventsItems.addAll(events)
            // Sentinel entry shown as the trailing "all events" card
            eventsItems.add(Event(Constants.ENGAGEFULLY_NEXT_HOME_EVENT_ALL_ID))
            eventsAdapter.notifyDataSetChanged()
        } else {
            placeholder?.hide()
        }
        // Runs on every load, including an empty one, so the tab badge follows the latest database
        // state.
        updateEventsBadgeCount()
    }

    /**
     * Builds the shortcut row from saved shortcut rows in their sort order. Each row is joined to
     * its menu item and filtered by visibility and the user's roles, and the "add" tile is
     * appended at the end. Shortcuts whose menu item no longer exists are skipped without notice.
     */
    private fun loadShortcuts(tenant: Tenant) {
        shortcutItems.clear()
        val shortcuts =
            EFApp.getInstance()
                .daoSession
                .tenantNavMenuItemShortcutDao
                .queryBuilder()
                .where(TenantNavMenuItemShortcutDao.Properties.TenantId.eq(tenant.id))
                .orderAsc(TenantNavMenuItemShortcutDao.Properties.SortOrder)
                .list()
        // Menu items are fetched in one query for all shortcut ids and matched back per shortcut
        // below. The order of this result does not matter.
        val shortcutMenuItems =
            EFApp.getInstance()
                .daoSession
                .tenantNavMenuItemDao
                .queryBuilder()
                .where(
                    TenantNavMenuItemDao.Properties.TenantId.eq(tenant.id),
                    TenantNavMenuItemDao.Properties.Id.`in`(
                        shortcuts.map { it.tenantNavMenuItemId }
                    )
                )
                .list()
        // Only groups used by the fetched menu items are loaded, and their colors fill
        // menuItemGroupColors for tile binding.
        val menuItemGroups =
            EFApp.getInstance()
                .daoSession
                .tenantNavMenuItemGroupDao
                .queryBuilder()
                .where(
                    TenantNavMenuItemGroupDao.Properties.TenantId.eq(tenant.id),
                    TenantNavMenuItemGroupDao.Properties.Id.`in`(
                        shortcutMenuItems.map { it.groupId }.distinct()
                    )
                )
                .list()
        // A group color that fails to parse falls back to the branding color.
        menuItemGroupColors.clear()
        menuItemGroups.forEach {
            menuItemGroupColors[it.id] =
                Tools.parseHexColor(
                    hexColor = it.groupColor,
                    fallback = brandingColor
                )
        }
        // This set is shared with loadPromos, which runs afterwards in loadData and relies on it
        // being current for the same tenant.
        userRoles.clear()
        EFApp.getInstance()
            .daoSession
            .userRoleDao
            .queryBuilder().where(UserRoleDao.Properties.TenantId.eq(tenant.id))
            .list()
            .forEach { userRoles.add(it.roleId) }
        // Iterating over the shortcut rows keeps their sort order in the row, even though the menu
        // items came back in any order.
        shortcuts.forEach { shortcut ->
            shortcutMenuItems.find { it.id == shortcut.tenantNavMenuItemId }?.also { menuItem ->
                var showItem = menuItem.visibility?.equals("Hidden", ignoreCase = true) != true
                // Access rules: "Hidden" starts hidden, and any other visibility starts shown.
                // Null or "Visible" skips the role check. Any other value with nonblank
                // requirements locks the item unless one of its pipe-separated roles is held, and
                // a held role also reveals a "Hidden" item. For example, "Hidden" with
                // "staff|board" and a user with "board" is shown and unlocked.
                var hasAccess = true
                if (menuItem.visibility != null && menuItem.visibility?.equals(
                        "Visible", ignoreCase = true
                    ) != true
                ) {
                    try {
                        menuItem.accessRequirements?.takeIf { it.isNotBlank() }?.let {
                            val itemRoles = it.split("|")
                            if (itemRoles.isNotEmpty()) {
                                hasAccess = false
                                itemRoles.forEach { role ->
                                    if (userRoles.contains(role)) {
                                        showItem = true
                                        hasAccess = true
                                    }
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        Timber.e(ex, "Failed to check user roles against restricted item %s", menuItem.name)
                    }
                }
                // Only items left visible are added. A locked but visible item is added with
                // hasAccess false, which drives the lock icon and the access-denied screen.
                if (showItem) {
                    shortcutItems.add(
                        OrgMenuItemContainer(
                            menuItem,
                            hasAccess
                        )
                    )
                }
            }
        }
        // Sentinel entry shown as the trailing "add shortcut" card
        shortcutItems.add(OrgMenuItemContainer(TenantNavMenuItem(Constants.ENGAGEFULLY_NEXT_HOME_SHORTCUT_ADD_ID)))
        // The alert count is refreshed before notifying the adapter, so the announcements tile
        // binds with the current badge value.
        updateAlertsBadgeCount()
        shortcutAdapter.notifyDataSetChanged()
    }

    /**
     * Keeps the five newest active alerts the user may see, out of the fifty newest loaded. Here
     * accessRequirements is parsed as a JSON array of role ids, unlike the pipe-separated lists
     * used for shortcuts and promotions.
     */
    private fun loadAlerts(tenant: Tenant) {
        // Requires the main activity host and does nothing otherwise.
        activity as? EngagefullyNextMainActivity ?: return
        val queryBuilder =
            EFApp.getInstance()
                .daoSession
                .tenantAlertDao
                .queryBuilder()
                .where(
                    TenantAlertDao.Properties.TenantId.eq(tenant.id),
                    TenantAlertDao.Properties.IsActive.isNotNull(),
                    TenantAlertDao.Properties.IsActive.eq(true)
                )
                .orderDesc(TenantAlertDao.Properties.Timestamp)
                .limit(50)

        // Roles are read again here into a local set instead of using userRoles.
        val userRoleIds = HashSet<String>()
        EFApp.getInstance()
            .daoSession
            .userRoleDao
            .queryBuilder()
            .where(UserRoleDao.Properties.TenantId.eq(tenant.id))
            .list()
            .forEach {
                userRoleIds.add(it.roleId)
            }

        val allAlerts = ArrayList<TenantAlert>()
        allAlerts.addAll(queryBuilder.list())
        alertsItems.clear()
        var i = 0
        // Stops at five accepted alerts or at the end of the loaded batch. Alerts filtered out do
        // not count toward the five.
        while (i < allAlerts.size && alertsItems.size < 5) {
            val item = allAlerts[i]
            // A null requirement or an empty array makes the alert public. Otherwise one matching
            // role is enough. For example, ["a","b"] with the user holding "b" is accepted.
            if (item.accessRequirements == null) {
                alertsItems.add(item)
            } else {
                val json = JSONArray(item.accessRequirements)
                if (json.length() == 0) {
                    alertsItems.add(item)
                } else {
                    var hasRole = false
                    for (j in 0 until json.length()) {
                        val requiredRole = Tools.optString(json, j)
                        if (userRoleIds.contains(requiredRole)) {
                            hasRole = true
                            break
                        }
                    }
                    if (hasRole) {
                        alertsItems.add(item)
                    }
                }
            }
            i++
        }
        // As with events, a missing section is only logged and the list is still updated.
        val placeholder =
            binding.panel.dynamicContainer
                .findViewWithTag<ConstraintLayout>("Alerts")
        if (placeholder == null) {
            Timber.e("Failed to locate alerts layout in dynamic container")
        }
        if (alertsItems.isNotEmpty()) {
            placeholder?.show()
            // The "all" card is only appended when at least one alert passed the filter, so an
            // empty result hides the section instead of showing a lone card.
            alertsItems.add(TenantAlert(Constants.ENGAGEFULLY_NEXT_HOME_ALERT_ALL_ID))
            alertsAdapter.notifyDataSetChanged()
        } else {
            placeholder?.hide()
        }
        updateAlertsBadgeCount()
    }

    /**
     * Loads active promotions in sort order, applies the same visibility and role rules as
     * shortcuts using the shared userRoles, and then keeps only those whose schedule window covers
     * the current time.
     */
    private fun loadPromos(tenant: Tenant) {
        val daoSession = EFApp.getInstance().daoSession
        val promos =
            daoSession.customListItemDao
                .queryBuilder()
                .where(
                    CustomListItemDao.Properties.TenantId.eq(tenant.id),
                    CustomListItemDao.Properties.ItemType.eq("promotion"),
                    CustomListItemDao.Properties.IsActive.eq(true)
                )
                .orderAsc(CustomListItemDao.Properties.SortOrder)
                .list()
        val promoItems = ArrayList<CustomListItemContainer>()
        promos.forEach { item ->
            var showItem = item.visibility?.equals("Hidden", ignoreCase = true) != true
            var hasAccess = true
            // Null or "Visible" visibility means open access. Any other value compares the
            // pipe-separated requirements against the user's roles.
            if (item.visibility != null && item.visibility?.equals("Visible", ignoreCase = true) != true) {
                try {
                    item.accessRequirements?.let {
                        val roles = it.split("|")
                        if (roles.isNotEmpty()) {
                            hasAccess = false
                            // Any role the user holds that appears in the requirement list unlocks
                            // the promotion and also reveals a "Hidden" one.
                            userRoles.forEach { role ->
                                if (roles.contains(role)) {
                                    showItem = true
                                    hasAccess = true
                                }
                            }
                        }
                    }
                } catch (ex: Exception) {
                    Timber.e(ex, "Failed to check user roles against restricted promotion %s", item.name)
                }
            }
            if (showItem) {
                promoItems.add(
                    CustomListItemContainer(
                        item = item,
                        hasAccess = hasAccess
                    )
                )
            }
        }
        // Both schedule bounds are exclusive and a null bound is open. For example, a start of
        // 10:00, an end of 12:00 and now at 11:00 keeps the promotion, while now at exactly 12:00
        // drops it.
        val now = Date()
        val filteredPromoItems = ArrayList<CustomListItemContainer>()
        promoItems.forEach { promo ->
            if ((promo.item.startTime == null || promo.item.startTime < now) && (promo.item.endTime == null || promo.item.endTime > now)) {
                filteredPromoItems.add(promo)
            }
        }
        promosItems.clear()
        promosItems.addAll(filteredPromoItems)
        val placeholder =
            binding.panel.dynamicContainer
                .findViewWithTag<ConstraintLayout>("Promotions")
        if (placeholder == null) {
            Timber.e("Failed to locate promotions layout in dynamic container")
        }
        if (promosItems.isNotEmpty()) {
            placeholder?.show()
            // The sentinel is created with hasAccess true, but its card ignores access and always
            // opens the promotions list.
            promosItems.add(CustomListItemContainer(CustomListItem(Constants.ENGAGEFULLY_NEXT_HOME_PROMO_ALL_ID), hasAccess = true))
            promosAdapter.notifyDataSetChanged()
        } else {
            placeholder?.hide()
        }
    }

    /**
     * Slides the panel down out of view while fading the description in and the sections out, over
     * 650 ms. The revealed flag is set only when the fade ends, and the toggle is not clickable in
     * between, so a second tap cannot start a competing animation.
     */
    private fun revealDescription() {
        activity ?: return
        if (isDescriptionRevealed) {
            return
        }
        binding.descriptionScrollView.show()
        binding.descriptionToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            descriptionToggleIconUp,
            null,
            null,
            null
        )
        binding.descriptionToggle.text =
            getString(R.string.EngagefullyNextHomeDescriptionCollapseLabel)
        // Panel touches are turned off and the panel scrolled to top so the slide starts from a
        // known position. hideDescription turns touches back on.
        binding.panelScrollView.allowTouches = false
        binding.panelScrollView.scrollTo(0, 0)
        binding.descriptionToggle.isClickable = false
        // The slide distance is 5% past the root's height. For example, top 0 and bottom 2000 give
        // 2100 px, which moves the panel fully below the visible area.
        val halfHeight = (binding.root.bottom * 1.05 - binding.root.top).toFloat()
        val alphaOpen =
            ObjectAnimator.ofFloat(binding.descriptionScrollView, View.ALPHA, 0f, 1f)
        val slideOpen =
            ObjectAnimator.ofFloat(binding.panel.panelRoot, View.TRANSLATION_Y, 0f, halfHeight)
        val alphaClose =
            ObjectAnimator.ofFloat(binding.panel.dynamicContainer, View.ALPHA, 1f, 0f)
        // The end hook hides the panel scroller and marks the state as revealed. The catch covers
        // the view having been destroyed before the animation finished, in which case binding
        // would throw.
        alphaClose.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                try {
                    binding.panelScrollView.hide()
                    isDescriptionRevealed = true
                    binding.descriptionToggle.isClickable = true
                } catch (ex: Exception) {
                    Timber.e(ex, "Failed to hide binding.panel.dynamicContainer")
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // The three animators share the same duration and easing, so fade and slide finish
        // together.
        AnimatorSet().apply {
            duration = 650
            interpolator = FastOutSlowInInterpolator()
            playTogether(
                alphaOpen,
                slideOpen,
                alphaClose
            )
            start()
        }
    }

    /**
     * Reverses revealDescription: the panel is shown, slid back from the same offset and faded in,
     * while the description fades out. The cleanup waits for the end of the animation.
     */
    private fun hideDescription() {
        activity ?: return
        if (!isDescriptionRevealed) {
            return
        }
        binding.panelScrollView.show()
        binding.descriptionToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            descriptionToggleIconDown,
            null,
            null,
            null
        )
        binding.descriptionToggle.text =
            getString(R.string.EngagefullyNextHomeDescriptionExpandLabel)
        binding.descriptionToggle.isClickable = false
        binding.panelScrollView.allowTouches = true
        // This must match the offset used when revealing, or the panel would jump before sliding
        // back.
        val halfHeight = (binding.root.bottom * 1.05 - binding.root.top).toFloat()
        val alphaClose =
            ObjectAnimator.ofFloat(binding.descriptionScrollView, View.ALPHA, 1f, 0f)
        val slideClose =
            ObjectAnimator.ofFloat(binding.panel.panelRoot, View.TRANSLATION_Y, halfHeight, 0f)
        val alphaOpen =
            ObjectAnimator.ofFloat(binding.panel.dynamicContainer, View.ALPHA, 0f, 1f)
        // The flag is cleared before the binding check, so the state is reset even if the view is
        // gone. The scroll positions are reset so the next reveal starts at the top.
        alphaOpen.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                isDescriptionRevealed = false
                val binding = _binding ?: return
                binding.descriptionScrollView.hide()
                binding.panelScrollView.scrollTo(0, 0)
                binding.descriptionScrollView.scrollTo(0, 0)
                binding.descriptionToggle.isClickable = true
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        AnimatorSet().apply {
            duration = 650
            interpolator = FastOutSlowInInterpolator()
            playTogether(
                alphaClose,
                slideClose,
                alphaOpen
            )
            start()
        }
    }

    /**
     * hasBuiltLayout is reset because the dynamic sections belonged to the old view.
     * alertsBadgeCount goes back to 0 so the next change-only update writes the count into the new
     * alerts label.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        hasBuiltLayout = false
        alertsUnread = null
        alertsBadgeCount = 0
    }

    /**
     * Chooses the screen from selection state. A selected event with no stored navigation items is
     * loaded first, and a selected event that has them opens directly. An event selected only on
     * the server is loaded, and any other event goes to event selection.
     */
    private fun openEvent(event: Event) {
        val ctx = activity ?: return
        // The count of stored navigation items tells whether the event's content is already
        // available locally. Zero means it must go through the loader.
        if (event.isSelected == true) {
            val count =
                EFApp.getInstance()
                    .daoSession
                    .navMenuItemDao
                    .queryBuilder()
                    .where(NavMenuItemDao.Properties.EventId.eq(event.id)).count()
            if (count == 0L) {
                Intent(ctx, EventLoaderActivity::class.java).also {
                    it.putExtra("EventID", event.id)
                    it.putExtra("ContextEventID", event.id)
                    // Only an explicit false in isSelectedInApi adds the force-update flag, and a
                    // null adds nothing.
                    if (event.isSelectedInApi != null && !event.isSelectedInApi) {
                        it.putExtra("SchemaChangeForceUpdate", true)
                    }
                    startActivity(it)
                }
            } else {
                // The selected event is stored globally before the main screen starts.
                EFApp.getInstance().selectedEvent = event
                Analytics.logEvent_event_entered(event)

                Intent(ctx, EventMainActivity::class.java).also {
                    it.putExtra("EventID", event.id)
                    it.putExtra("ContextEventID", event.id)
                    startActivity(it)
                }
            }
        } else if (event.isSelectedInApi == true) {
            Intent(ctx, EventLoaderActivity::class.java).also {
                it.putExtra("EventID", event.id)
                it.putExtra("ContextEventID", event.id)
                startActivity(it)
            }
        } else {
            Intent(ctx, EventSelectionActivity::class.java).also {
                it.putExtra("EventID", event.id)
                startActivity(it)
            }
        }
    }

    /**
     * Opens the detail screen for one alert, passing only its id.
     */
    private fun openAlert(alert: TenantAlert) {
        val ctx = activity ?: return
        Intent(ctx, EngagefullyNextAlertDetailActivity::class.java).also {
            it.putExtra("AlertID", alert.id)
            startActivity(it)
        }
    }

    /**
     * Prefers switching to the host's alerts tab when that tab can be selected, and otherwise
     * opens the standalone alert list.
     */
    private fun openAlertList() {
        val activity = (activity as? EngagefullyNextMainActivity) ?: return
        if (activity.canSelectNavigationitem(R.id.alerts)) {
            activity.selectNavigationItem(R.id.alerts)
        } else {
            Intent(activity, EngagefullyNextAlertListActivity::class.java).also {
                it.putExtra(
                    "Name",
                    getString(R.string.ActivityTitleEngagefullyNextAlertList)
                )
                startActivity(it)
            }
        }
    }

    /**
     * Accessible promotions open their detail screen by id. Locked ones open the access-denied
     * screen instead.
     */
    private fun openPromo(promo: CustomListItemContainer) {
        val ctx = activity ?: return
        if (promo.hasAccess) {
            Intent(ctx, EngagefullyNextPromoDetailActivity::class.java).also {
                it.putExtra("id", promo.item.id)
                startActivity(it)
            }
        } else {
            Intent(ctx, AccessDeniedActivity::class.java).also {
                it.putExtra("Title", promo.item.name)
                // The item's own locked instructions win, and the organization's generic
                // instructions are the fallback.
                it.putExtra(
                    "Subtitle",
                    promo.item.lockedItemInstructions ?: EFApp.getInstance().selectedOrg?.lockedMenuInstructions
                )
                startActivity(it)
            }
        }
    }

    /**
     * Opens the full promotions list for the selected organization and does nothing without one.
     */
    private fun openPromosList() {
        activity ?: return
        val tenantId = EFApp.getInstance().selectedOrg?.id ?: return
        Intent(requireContext(), EngagefullyNextPromoListActivity::class.java).also {
            it.putExtra("ContextTenantID", tenantId)
            startActivity(it)
        }
    }

    /**
     * Handles a shortcut tap. Access is checked first, the selection is logged off the main
     * thread, and then the screen is chosen by item type. Stock items (null or "stock") are routed
     * by their href, and other types by their content kind. Requires the main activity host, a
     * selected organization and a menu item.
     */
    private fun selectShortcut(container: OrgMenuItemContainer) {
        val ctx = (activity as? EngagefullyNextMainActivity) ?: return
        val tenant = EFApp.getInstance().selectedOrg ?: return
        val item = container.item ?: return
        // A locked shortcut always leads to the access-denied screen with the organization's
        // instructions and never reaches the routing below.
        if (!container.hasAccess()) {
            Intent(ctx, AccessDeniedActivity::class.java).also {
                it.putExtra("Title", item.name)
                it.putExtra("Subtitle", tenant.lockedMenuInstructions)
                startActivity(it)
            }
            return
        }
        // The org-level item id is preferred for logging, and the item's own id is used when it is
        // null.
        val screenId = item.orgItemId ?: item.id
        screenId?.also {
            CoroutineScope(Dispatchers.IO).launch {
                ctx.logShortcutSelected(it)
            }
        }
        // Branches are tried in order and the first match wins. An href that matches none of them
        // does nothing and logs nothing.
        if (item.itemType == null || item.itemType.equals("stock", ignoreCase = true)) {
            when {
                item.href != null && item.href.equals("screen://events", ignoreCase = true) -> {
                    if (ctx.canSelectNavigationitem(R.id.events)) {
                        ctx.selectNavigationItem(R.id.events)
                    } else {
                        Intent(ctx, EngagefullyNextEventsActivity::class.java).also {
                            it.putExtra("Name", item.name)
                            startActivity(it)
                        }
                    }
                }
                item.href?.startsWith("screen://conversations") == true -> {
                    Intent(ctx, MessagesListActivity::class.java).also {
                        it.putExtra("Name", item.name)
                        startActivity(it)
                    }
                }
                item.href != null && item.href.equals("screen://announcements", ignoreCase = true) -> {
                    if (ctx.canSelectNavigationitem(R.id.alerts)) {
                        ctx.selectNavigationItem(R.id.alerts)
                    } else {
                        Intent(ctx, EngagefullyNextAlertListActivity::class.java).also {
                            it.putExtra(
                                "Name",
                                item.name
                            )
                            startActivity(it)
                        }
                    }
                }
                // When the community tab is not available, the Thrive screen depends on whether a
                // stored token exists for this tenant. With a token it opens the feed, and without
                // one the community entry screen.
                item.href != null && item.href.equals("screen://thrive", ignoreCase = true) -> {
                    if (ctx.canSelectNavigationitem(R.id.community)) {
                        ctx.selectNavigationItem(R.id.community)
                    } else {
                        // The token check runs on the main thread at tap time.
                        val token =
                            HLOAuthMgr.getInstance().hasToken(ctx, tenant.id)
                        Intent(
                            ctx,
                            when (token) {
                                true -> ThriveFeedActivity::class.java
                                false -> ThriveCommunityActivity::class.java
                            }
                        ).also {
                            startActivity(it)
                        }
                    }
                }
                // Looks for the tenant's companion app among installed packages. When found it
                // launches it in a fresh task, passing the tenant code when one is set, and then
                // returns. If the package is absent or the search itself fails, the in-app
                // community screen opens instead.
                item.href != null && item.href.equals("screen://community", ignoreCase = true) -> {
                    try {
                        val memberCentricPackaNameGetter = ctx
                        val memberCentricTenantCodeGetter = memberCentricPackaNameGetter.packageManager.getInstalledPackages(0)
                        for (p in memberCentricTenantCodeGetter) {
                            // A match returns from the method in every case. If no launch intent
                            // exists nothing opens, and a launch failure shows a toast naming the
                            // app.
                            if (tenant.memberCentricPackageId == p.packageName) {
                                val appName = tenant.memberCentricAppName
                                val packageName = tenant.memberCentricPackageId
                                val tenantCode = tenant.memberCentricTenantCode
                                try {
                                    Analytics.logEvent_memberCentric_launched(tenant, null, appName)

                                    val launchIntent: Intent? = memberCentricPackaNameGetter.packageManager.getLaunchIntentForPackage(packageName)

                                    if (launchIntent != null) {
                                        launchIntent.action = Intent.ACTION_MAIN
                                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                                        // The two flags together start the other app in a new task
                                        // and clear any previous activities in that task.
                                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                                        if (tenantCode?.isNotBlank() == true) {
                                            launchIntent.putExtra("TenantCode", tenantCode)
                                        }

                                        startActivity(launchIntent)
                                    }
                                    return
                                } catch (ex: Exception) {
                                    Timber.e(ex, "Unable to launch MemberCentric")
                                    ctx.toast(
                                        resources.getString(R.string.ErrorUnableToLaunchMemberCentric)
                                            .replace("[AppName]", appName, false)
                                    )
                                    return
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        Timber.e(ex, "Exception caught while attempting to search for MemberCentric on the device")
                    }
                    // Reached only when the package was not found or the package search threw.
                    Intent(ctx, HLOldCommunityActivity::class.java).also {
                        it.putExtra("Name", item.name)
                        startActivity(it)
                    }
                }
                item.href != null && item.href.equals("screen://about", ignoreCase = true) -> {
                    Intent(ctx, AboutThisAppActivity::class.java).also {
                        it.putExtra("Name", item.name)
                        it.putExtra(
                            "ProductFlavor",
                            "Engagefully"
                        )
                        startActivity(it)
                    }
                }
                item.href != null && item.href!!.startsWith("screen://dashboard") -> {
                    Intent(ctx, DashboardActivity::class.java).also {
                        it.putExtra("Name", item.name)
                        startActivity(it)
                    }
                }
                // Covers both http and https links. Gateway items get the auth token appended
                // before the URL is handed to the web view.
                item.href != null && item.href!!.startsWith("http") -> {
                    val url = item.href?.let {
                        if (item.isGateway == true) {
                            appendAuthToken(it, ctx)
                        } else {
                            it
                        }
                    }
                    Intent(ctx, WebViewActivity::class.java).also {
                        it.putExtra("URL", url)
                        it.putExtra("Title", item.name)
                        it.putExtra("Fit", true)
                        startActivity(it)
                    }
                }
                item.href != null && item.href.equals("screen://my-organizations", ignoreCase = true) -> {
                    Intent(ctx, MyOrgsActivity::class.java).also { startActivity(it) }
                }
                item.href != null && item.href.equals("screen://widget-dashboard", ignoreCase = true) -> {
                    Intent(ctx, DashboardWidgetInfoActivity::class.java).also {
                        it.putExtra("Name", item.name)
                        startActivity(it)
                    }
                }
                item.href != null && item.href.equals("screen://org-shortcut", ignoreCase = true) -> {
                    Intent(ctx, OrgShortcutInfoActivity::class.java).also {
                        it.putExtra("Name", item.name)
                        startActivity(it)
                    }
                }
                item.href != null && item.href.equals("screen://help", ignoreCase = true) -> {
                    Intent(ctx, HelpActivity::class.java).also {
                        it.putExtra(
                            "Name",
                            item.name
                        )
                        startActivity(it)
                    }
                }
                item.href != null && item.href!!.startsWith("class://") -> {
                    val className = item.href?.substring(8)
                    try {
                        // An instance is created only to check that the class is a BaseActivity,
                        // and the launch then uses its class. A class that cannot be found or
                        // created is logged and nothing opens.
                        val instance = Class.forName(className).newInstance()
                        val activity = if (instance is BaseActivity) instance else null
                        activity?.also {
                            Intent(ctx, it::class.java).also {
                                it.putExtra("Name", item.name)
                                startActivity(it)
                            }
                        }
                    } catch (ex: Exception) {
                        Timber.e(ex, "Unable to instantiate custom class: %s", className)
                    }
                }
            }
        } else if (item.itemType.equals("feed", ignoreCase = true)) {
            // The feed content travels through the static ContentStash field, which is set before
            // the screen starts.
            ContentStash.activeFeedJson = item.content
            Intent(ctx, FeedActivity::class.java).also {
                it.putExtra("id", item.id)
                startActivity(it)
            }
        } else if (item.itemType.equals("html", ignoreCase = true)) {
            Intent(ctx, WebViewActivity::class.java).also {
                it.putExtra("ContentType", "HTML")
                it.putExtra("Title", item.name)
                // HTML content is also placed in ContentStash rather than in the intent, and is
                // set before startActivity.
                ContentStash.activeTextBlob = item.content

                Analytics.logView_htmlContent(
                    tenant = EFApp.getInstance().selectedOrg,
                    event = null,
                    contentId = item.id
                )

                startActivity(it)
            }
        } else if (item.itemType.equals("url", ignoreCase = true)) {
            Intent(ctx, WebViewActivity::class.java).also {
                var url = item.href
                if (item.isGateway == true) {
                    // A gateway url item with a null href fails on the non-null assertion, so
                    // gateway url items need an href.
                    url = appendAuthToken(url!!, ctx)
                }
                it.putExtra("URL", url)
                it.putExtra("Title", item.name)
                startActivity(it)
            }
        } else if (item.itemType.equals("list", ignoreCase = true)) {
            Intent(requireContext(), CustomContentListActivity::class.java).also {
                it.putExtra("id", item.listDefinitionId)
                it.putExtra("Name", item.name)
                startActivity(it)
            }
        } else {
            // Unknown types are only logged and nothing opens.
            Timber.e("Unrecognized custom navigation item type: %s", item.itemType)
        }
    }

    /**
     * Asks before deleting a shortcut. Only the positive button acts, by calling deleteShortcut.
     */
    private fun showShortcutDeletePrompt(item: OrgMenuItemContainer) {
        val dialog = MultiButtonDialogFragment.newInstance()
        val args = Bundle()
        args.putInt("iconId", 0)
        args.putString("title", getString(R.string.EngagefullyNextDeleteShortcutTitle))
        args.putString("message", getString(R.string.EngagefullyNextDeleteShortcutMessage))
        args.putString("yesButtonText", getString(R.string.EngagefullyNextDeleteShortcutConfirm))
        args.putString("noButtonText", getString(android.R.string.cancel))
        dialog.arguments = args
        dialog.setListener(object : MultiButtonDialogFragmentListener {
            override fun onPositiveActionSelected() {
                deleteShortcut(item)
            }

            override fun onNegativeActionSelected() {}

            override fun onNeutralActionSelected() {}

        })
        dialog.show(parentFragmentManager, "YesNoDialogFragment")
    }

    /**
     * Removes the shortcut and rebuilds the row so the tile disappears at once. Nothing happens
     * without a menu item id or a selected organization.
     */
    private fun deleteShortcut(item: OrgMenuItemContainer) {
        val shortcutId = item.item?.id ?: return
        val org = EFApp.getInstance().selectedOrg ?: return
        // The delete matches rows by menu item id alone, and it runs in bulk without loading or
        // detaching cached entities.
        EFApp.getInstance()
            .daoSession
            .tenantNavMenuItemShortcutDao
            .queryBuilder()
            .where(TenantNavMenuItemShortcutDao.Properties.TenantNavMenuItemId.eq(shortcutId))
            .buildDelete()
            .forCurrentThread()
            .executeDeleteWithoutDetachingEntities()
        // A reload is needed because shortcutItems is not edited in place.
        loadShortcuts(org)
    }

    /**
     * Recomputes the unread alert count for the organization. Only when it differs from the cached
     * value does it refresh widgets, the alerts tab badge and the unread label. Requires the main
     * activity host.
     */
    private fun updateAlertsBadgeCount() {
        val tenant = EFApp.getInstance().selectedOrg ?: return
        val ctx = (activity as? EngagefullyNextMainActivity) ?: return
        val count =
            Tools.calculateOrgAlertsBadgeCount(
                tenant
            )
        // The change-only check avoids redundant widget and badge updates on each resume. For
        // example, going from 2 to 0 hides the badge and the label, while 2 to 2 does nothing.
        if (alertsBadgeCount != count) {
            alertsBadgeCount = count
            Tools.updateWidgets(tenant)
            ctx.setTabBarBadge(R.id.alerts, count > 0, count)
            if (count > 0) {
                alertsUnread?.show()
                alertsUnread?.text = getString(R.string.EngagefullyNextHomeAnnouncementsUnread, count)
            } else {
                alertsUnread?.hide()
            }
        }
    }

    /**
     * Same change-only update for the events tab badge. No label is involved, and the shortcut
     * tiles read eventsBadgeCount at bind time.
     */
    private fun updateEventsBadgeCount() {
        val tenant = EFApp.getInstance().selectedOrg ?: return
        val ctx = (activity as? EngagefullyNextMainActivity) ?: return
        val count =
            Tools.calculateOrgEventsBadgeCount(
                tenant
            )
        if (eventsBadgeCount != count) {
            eventsBadgeCount = count
            Tools.updateWidgets(tenant)
            ctx.setTabBarBadge(R.id.events, count > 0, count)
        }
    }

    /**
     * Explains how to add shortcuts. Confirming switches the host to its menu tab, which assumes
     * shortcuts are added from there.
     */
    private fun showShortcutDialog() {
        val dialog = MultiButtonDialogFragment.newInstance()
        val args = Bundle()
        args.putString("title", getString(R.string.EngagefullyNextAddShortcutTutorialTitle))
        args.putString("message", getString(R.string.EngagefullyNextAddShortcutTutorialMessage))
        args.putString("yesButtonText", getString(R.string.EngagefullyNextAddShortcutTutorialYes))
        args.putString("noButtonText", getString(R.string.EngagefullyNextAddShortcutTutorialNo))
        dialog.arguments = args
        dialog.setListener(object : MultiButtonDialogFragmentListener {
            override fun onPositiveActionSelected() {
                // The host is checked again when the button is pressed, since the dialog can
                // outlive a change of host.
                val activity = (activity as? EngagefullyNextMainActivity) ?: return
                activity.selectNavigationItem(R.id.menu)
            }

            override fun onNegativeActionSelected() {}

            override fun onNeutralActionSelected() {}
        })
        dialog.show(parentFragmentManager, "YesNoDialogFragment")
    }

}
