/*
 * Summarises the selected event's event bag. It counts active business cards, exhibitor check-ins
 * and session check-ins, and counts unsent contactless interactions as pending. onResume
 * recomputes all four counts from the database each time the fragment is shown. It then sets row
 * and divider visibility, badges, branding tints and terminology-specific labels. The click
 * handlers read the same count fields, so a row opens its detail activity only when its count is
 * nonzero. If no event is selected, the counts keep their previous values, which start at zero.
 */
package com.telrerix.eventsential.fragment.events

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.eventbag.EventBagBusinessCardsActivity
import com.telrerix.eventsential.activity.events.eventbag.EventBagExhibitorCheckinsActivity
import com.telrerix.eventsential.activity.events.eventbag.EventBagPendingActivity
import com.telrerix.eventsential.activity.events.eventbag.EventBagSessionCheckinsActivity
import com.telrerix.eventsential.databinding.FragmentEventbagBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.EventBagItem
import com.telrerix.eventsential.greendao.dao.ContactlessInteractionDao
import com.telrerix.eventsential.greendao.dao.EventBagItemDao
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showIf
import java.util.Locale

class EventBagFragment : BaseFragment() {

    //View:

    private var _binding: FragmentEventbagBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding: FragmentEventbagBinding
        get() = _binding!!

    //Model:

    private var items: List<EventBagItem> = ArrayList()

    /**
     * These counts are written only in onResume. They drive both row visibility and the click
     * guards.
     */
    private var numBusinessCards: Int = 0
    private var numExhibitorCheckins: Int = 0
    private var numSessionCheckins: Int = 0
    private var numPending: Int = 0

    //Interface:

    private fun openBusinessCards() {
        val activity = activity ?: return
        // Taps on an empty category do nothing, even if the row is somehow visible.
        if (numBusinessCards == 0) return

        startActivity(Intent(activity, EventBagBusinessCardsActivity::class.java))
    }
    private fun openExhibitorCheckins() {
        val activity = activity ?: return
        if (numExhibitorCheckins == 0) return

        startActivity(Intent(activity, EventBagExhibitorCheckinsActivity::class.java))
    }
    private fun openSessionCheckins() {
        val activity = activity ?: return
        if (numSessionCheckins == 0) return

        startActivity(Intent(activity, EventBagSessionCheckinsActivity::class.java))
    }
    private fun openPending() {
        val activity = activity ?: return
        if (numPending == 0) return

        startActivity(Intent(activity, EventBagPendingActivity::class.java))
    }

    //Lifecycle:

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentEventbagBinding.inflate(inflater, container, false)

        // The listeners are attached once per view. They read the counts at tap time, so they see
        // the latest onResume values.
        binding.businessCardsRow.setOnClickListener { openBusinessCards() }
        binding.exhibitorCheckinsRow.setOnClickListener { openExhibitorCheckins() }
        binding.sessionCheckinsRow.setOnClickListener { openSessionCheckins() }
        binding.pendingRow.setOnClickListener { openPending() }

        return binding.getRoot()
    }

    override fun onResume() {
        super.onResume()
        val activity = activity ?: return

        // The branding tint is reapplied on every resume, so the icons and disclosure arrows
        // follow the current brandingColor.
        binding.businessCardsIcon.setColorFilter(brandingColor)
        binding.exhibitorCheckinsIcon.setColorFilter(brandingColor)
        binding.sessionCheckinsIcon.setColorFilter(brandingColor)
        binding.pendingIcon.setColorFilter(brandingColor)
        binding.businessCardsDisclosure.setColorFilter(brandingColor)
        binding.exhibitorCheckinsDisclosure.setColorFilter(brandingColor)
        binding.sessionCheckinsDisclosure.setColorFilter(brandingColor)
        binding.pendingDisclosure.setColorFilter(brandingColor)

        val eventId = EFApp.getInstance().selectedEvent?.id
        if (eventId != null) {
            // One query fetches only this event's active items. The per-type counts are then taken
            // in memory from that list.
            items = EFApp.getInstance().daoSession!!.eventBagItemDao.queryBuilder()
                .where(
                    EventBagItemDao.Properties.EventId.eq(eventId),
                    EventBagItemDao.Properties.IsActive.eq(true)
                )
                .list()

            // Type strings must match exactly. For example, items typed BusinessCard, BusinessCard
            // and SessionCheckin give counts of 2, 0 and 1.
            numBusinessCards = items.count {it.type == "BusinessCard" }
            numExhibitorCheckins = items.count {it.type == "ExhibitorCheckin" }
            numSessionCheckins = items.count {it.type == "SessionCheckin" }
            // Pending interactions use a COUNT query instead of loading rows. The Long result is
            // narrowed to Int.
            numPending = EFApp.getInstance().daoSession!!.contactlessInteractionDao.queryBuilder()
                .where(
                    ContactlessInteractionDao.Properties.EventId.eq(eventId),
                    ContactlessInteractionDao.Properties.Status.eq("unsent")
                ).buildCount()
                .count().toInt()
        }

        binding.businessCardsRow.showIf(numBusinessCards > 0)
        // A divider only shows between two visible rows. With counts 2, 0 and 1, divider1 shows
        // and divider2 stays hidden.
        binding.divider1.showIf(numBusinessCards > 0 && (numExhibitorCheckins > 0 || numSessionCheckins > 0))
        binding.exhibitorCheckinsRow.showIf(numExhibitorCheckins > 0)
        binding.divider2.showIf(numExhibitorCheckins > 0 && numSessionCheckins > 0)
        binding.sessionCheckinsRow.showIf(numSessionCheckins > 0)

        // The [Exhibitor] placeholder in the string resource is replaced with the event's singular
        // term.
        binding.exhibitorCheckinsLabel.text = getString(R.string.EventBagExhibitorCheckins).replace("[Exhibitor]",
            EventTerminologyHelper.getExhibitorName(activity, EventTerminologyHelper.TerminologyStyle.SINGULAR)
        )
        binding.sessionCheckinsLabel.text = getString(R.string.EventBagSessionCheckins).replace("[Session]",
            EventTerminologyHelper.getSessionName(activity, EventTerminologyHelper.TerminologyStyle.SINGULAR)
        )

        // The pending badge is not set here; it is only written when the pending row is shown.
        binding.businessCardsBadge.text = numBusinessCards.toString()
        binding.exhibitorCheckinsBadge.text = numExhibitorCheckins.toString()
        binding.sessionCheckinsBadge.text = numSessionCheckins.toString()

        // The collective terms are lowercased with the device locale before being placed into the
        // help text.
        binding.help.text = getString(R.string.EventBagHelp)
            .replace("[sessions]", EventTerminologyHelper.getSessionName(activity, EventTerminologyHelper.TerminologyStyle.COLLECTIVE).lowercase(Locale.getDefault()))
            .replace("[exhibitors]", EventTerminologyHelper.getExhibitorName(activity, EventTerminologyHelper.TerminologyStyle.COLLECTIVE).lowercase(Locale.getDefault()))

        // The pending row and its help text are shown or hidden together.
        if (numPending > 0) {
            binding.pendingRow.show()
            binding.pendingHelp.show()
            binding.pendingBadge.text = numPending.toString()
        }
        else {
            binding.pendingRow.hide()
            binding.pendingHelp.hide()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding reference means views are not held after they are destroyed.
        _binding = null
    }
}
