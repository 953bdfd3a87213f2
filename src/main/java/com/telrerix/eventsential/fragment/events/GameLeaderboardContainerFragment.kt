/*
 * Hosts a four-page game leaderboard (ranking, my stats, rules, prizes) in a ViewPager2 with tabs,
 * and tints the header and tab outline with the branding colour. Each time the fragment resumes,
 * it registers a broadcast receiver, asks EFApp to refresh the selected event's leaderboard, and
 * draws the sponsor header from the stored configuration. A successful update broadcast for that
 * event redraws the header and rebinds the pages. Each rebind asks the page fragment to reload.
 * The receiver is unregistered in onPause, so updates are heard only while the fragment is
 * resumed.
 */
package com.telrerix.eventsential.fragment.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.google.android.material.tabs.TabLayoutMediator
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.FragmentGameLeaderboardContainerBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.Tools

class GameLeaderboardContainerFragment : BaseFragment() {
    private var _binding: FragmentGameLeaderboardContainerBinding? = null
    /**
     * Throws once onDestroyView has nulled the backing field, so it must only be read while the
     * view exists.
     */
    private val binding get() = _binding!!
    private var tabsAdapter: TabsAdapter? = null
    /**
     * One receiver instance is reused across resume and pause cycles. The flag records whether
     * onResume actually registered it, which it skips when there is no activity or no selected
     * event.
     */
    private var receiver = DataUpdateReceiver()
    private var receiverRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentGameLeaderboardContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let {
            // The adapter and tab mediator are built once per fragment view. Later calls only
            // reapply the branding colours below.
            if (binding.pager.adapter == null) {
                tabsAdapter = TabsAdapter(it)
                // Pages change only through tab taps, because swiping is disabled.
                binding.pager.isUserInputEnabled = false
                binding.pager.adapter = tabsAdapter

                // Positions 0 to 2 get their own titles and any later position gets the prizes
                // title, matching the four pages.
                TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
                    tab.text = when (position) {
                        0 -> getString(R.string.GameLeaderboardTabRanking)
                        1 -> getString(R.string.GameLeaderboardTabMyStats)
                        2 -> getString(R.string.GameLeaderboardTabRules)
                        else -> getString(R.string.GameLeaderboardTabPrizes)
                    }
                }.attach()
            }

            // SRC_ATOP paints the colour over the drawable's visible pixels and keeps its
            // transparent areas.
            var colorFilter = PorterDuffColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
            val headerBackground = AppCompatResources.getDrawable(it, R.drawable.game_leaderboard_header_background)
            headerBackground?.colorFilter = colorFilter
            binding.header.background = headerBackground

            binding.tabs.setSelectedTabIndicatorColor(brandingColor)
            // If the drawable is not a GradientDrawable, the cast yields null and the tabs end up
            // with no background. Otherwise it gets a 1dp stroke converted to pixels.
            val tabsBackground = (AppCompatResources.getDrawable(it, R.drawable.game_leaderboard_tabs_outline) as? GradientDrawable)
            tabsBackground?.setStroke(Tools.convertDipsIntoPx(it, 1), brandingColor)
            binding.tabs.background = tabsBackground
        }
    }

    override fun onResume() {
        super.onResume()

        activity?.let { ctx ->
            EFApp.instance.selectedEvent?.id?.let {
                val eventID = it

                // Registering before the refresh request lets a result broadcast sent during the
                // request still be received.
                ctx.registerReceiver(
                    receiver,
                    IntentFilter("RD_Palermo_GameLeaderboardUpdated"),
                    Tools.generateReceiverFlags()
                )
                receiverRegistered = true

                EFApp.instance.updateGameLeaderboard(ctx, eventID)

                // This draws whatever configuration is already stored; the receiver redraws it
                // after a successful refresh.
                setUpHeader()
            }
        }
    }

    private fun setUpHeader() {
        activity?.let { ctx ->
            EFApp.instance.selectedEvent?.id?.let {
                val configuration = EFApp.instance.daoSession.gameLeaderboardConfigurationDao.load(it)

                // With no stored configuration for the event, the header keeps its current
                // visibility.
                configuration?.let { configuration ->
                    if (configuration.sponsorImageUrl.isNullOrBlank()
                            && configuration.sponsorTitle.isNullOrBlank()) {
                        binding.header.hide()
                    } else {
                        binding.header.show()
                        binding.sponsorText.showText(configuration.sponsorTitle)
                        if (!configuration.sponsorImageUrl.isNullOrBlank()) {
                            PicassoHttp.getInstance(ctx)?.load(configuration.sponsorImageUrl)?.into(binding.sponsorImage)
                            binding.sponsorImage.show()
                        } else {
                            binding.sponsorImage.hide()
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        if (receiverRegistered) {
            // The flag is cleared first so that a later pause without a new registration does not
            // unregister again.
            receiverRegistered = false
            activity?.unregisterReceiver(receiver) ?: return
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    inner class DataUpdateReceiver : BroadcastReceiver() {

        override fun onReceive(ctx: Context, intent: Intent) {
            // Broadcasts are ignored when the fragment is detached or no event is selected. They
            // are also ignored when the event ID differs (a missing extra reads as 0) or Success
            // is false or absent.
            if (activity == null
                || EFApp.instance.selectedEvent == null
                || intent.getLongExtra("EventID", 0) != EFApp.instance.selectedEvent?.id
                || !intent.getBooleanExtra("Success", false)) {
                return
            }

            setUpHeader()
            // Rebinding the pages runs onBindViewHolder, which reloads each page that is present.
            tabsAdapter?.notifyDataSetChanged()
        }
    }

    private inner class TabsAdapter(ctx: FragmentActivity) : FragmentStateAdapter(ctx) {
        /**
         * There are four fixed pages, and each page's item id equals its position.
         */
        override fun getItemCount(): Int = 4

        override fun createFragment(position: Int): Fragment {
            try {
                // Unknown positions and any exception while constructing a page both fall back to
                // the ranking page.
                return when (position) {
                    0 -> GameLeaderboardRankingFragment()
                    1 -> GameLeaderboardMyStatsFragment()
                    2 -> GameLeaderboardRulesFragment()
                    3 -> GameLeaderboardPrizesFragment()
                    else -> GameLeaderboardRankingFragment()
                }
            } catch (e: Exception) {
                return  GameLeaderboardRankingFragment()
            }
        }

        /**
         * Because ids equal positions, only ids 0 to 3 count as present when the adapter decides
         * which saved page fragments to keep.
         */
        override fun containsItem(itemId: Long): Boolean = itemId.toInt() in 0 until itemCount

        override fun getItemId(position: Int): Long = position.toLong()

        override fun onBindViewHolder(
            holder: FragmentViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            super.onBindViewHolder(holder, position, payloads)
            // The adapter was built with the activity, so its pages live in the activity's
            // fragment manager under the tag "f" plus the item id, which here is the position.
            // Only BaseFragment pages are reloaded.
            activity?.supportFragmentManager?.findFragmentByTag("f" + position)?.let {
                (it as? BaseFragment)?.loadData()
            }
        }
    }
}
