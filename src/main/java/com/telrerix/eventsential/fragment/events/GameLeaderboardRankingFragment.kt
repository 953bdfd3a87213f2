/*
 * Shows the selected event's game leaderboard as a list and reloads the rankings from the greenDAO
 * session each time the fragment resumes. loadData refills one shared items list, which the
 * RankingAdapter wraps, and then shows either the list or the empty placeholder. The adapter draws
 * ranks 1 to 3 as a top placement card and every other rank as a grouped row. It also stores the
 * person's details as tags on each row view. The list's click listener reads those tags back and
 * passes them as extras to SocialProfileActivity, and every bound row reuses the two disclosure
 * drawables made in onActivityCreated.
 */
package com.telrerix.eventsential.fragment.events

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.SocialProfileActivity
import com.telrerix.eventsential.databinding.FragmentGameLeaderboardRankingBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.GameLeaderboardRanking
import com.telrerix.eventsential.greendao.dao.GameLeaderboardRankingDao
import com.telrerix.eventsential.model.GroupedListItemType
import com.telrerix.eventsential.ui.other.AvatarLayout
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Tools

import timber.log.Timber

class GameLeaderboardRankingFragment : BaseFragment() {
    /**
     * Set when the view is inflated and cleared in onDestroyView, so the fragment does not hold
     * the view after it is destroyed.
     */
    private var _binding: FragmentGameLeaderboardRankingBinding? = null
    /**
     * Throws if read while no view exists, so it is only used between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * This is the one list the adapter is built on. loadData changes it in place rather than
     * replacing it, so the adapter keeps seeing the current rows.
     */
    private val items = arrayListOf<GameLeaderboardRanking>()
    /**
     * Created on the first load that has both an activity and a selected event, then kept for the
     * life of this fragment instance.
     */
    private var adapter: RankingAdapter? = null

    /**
     * Disclosure arrow tinted with brandingColor, shown on the grouped rows for ranks 4 and up.
     */
    private var brandedDisclosureDrawable: Drawable? = null
    /**
     * Disclosure arrow tinted black, shown on the top placement cards for ranks 1 to 3.
     */
    private var plainDisclosureDrawable: Drawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?): View {
        _binding = FragmentGameLeaderboardRankingBinding.inflate(inflater, container, false)

        // The view passed in is the FrameLayout returned by getView, whose tags hold the ranked
        // person's details. A missing or non-string tag becomes a null extra because of the safe
        // casts.
        binding.listView.setOnItemClickListener { parent, view, position, id ->
            try {
                val event = EFApp.instance.selectedEvent
                // Nothing opens when no event is selected or the fragment is not attached to an
                // activity.
                if (event != null && activity != null) {
                    val i = Intent(activity!!, SocialProfileActivity::class.java)
                    // The selected event's id is sent both as EventID and as ContextEventID.
                    i.putExtra("EventID", event.id)
                    i.putExtra("ContextEventID", event.id)
                    i.putExtra("UserID", view.getTag(R.id.itemId) as? String)
                    i.putExtra("GivenName", view.getTag(R.id.givenName) as? String)
                    i.putExtra("FamilyName", view.getTag(R.id.familyName) as? String)
                    i.putExtra("Title", view.getTag(R.id.title) as? String)
                    i.putExtra("Company", view.getTag(R.id.org) as? String)
                    i.putExtra("URL", view.getTag(R.id.pictureUrl) as? String)
                    i.putExtra("EmailHash", view.getTag(R.id.emailHash) as? String)
                    startActivity(i)
                }
            } catch (e: Exception) {
                Timber.e(e, "Exception caught while attempting to open user details")
            }
        }

        return binding.root
    }
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Without an activity both drawables stay null, and rows then show no disclosure image.
        if (activity != null) {
            // Each drawable is mutated before tinting, so the two copies loaded from the same
            // resource keep separate tints instead of sharing one drawable state.
            this.brandedDisclosureDrawable =
                AppCompatResources.getDrawable(activity!!, R.drawable.ic_disclosure)?.mutate()
            this.brandedDisclosureDrawable?.colorFilter =
                PorterDuffColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
            this.plainDisclosureDrawable =
                AppCompatResources.getDrawable(activity!!, R.drawable.ic_disclosure)?.mutate()
            this.plainDisclosureDrawable?.colorFilter =
                PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        }
    }
    override fun onResume() {
        super.onResume()

        // Re-applied on every resume, so the tint follows whatever value brandingColor has at that
        // time.
        this.brandedDisclosureDrawable?.colorFilter =
            PorterDuffColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        this.plainDisclosureDrawable?.colorFilter =
            PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)

        // Data is reloaded on every resume, so the list shows changes stored while the fragment
        // was in the background.
        loadData()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view can be released.
        _binding = null
    }
    /**
     * Queries all rankings for the selected event, sorted by ascending Rank, and shows them. With
     * no activity or no selected event, it returns without touching items or the views.
     */
    override fun loadData() {
        if (activity != null) {
            val eventId = EFApp.instance.selectedEvent?.id
            if (eventId != null) {
                val data = EFApp.instance.daoSession.gameLeaderboardRankingDao.queryBuilder()
                    .where(GameLeaderboardRankingDao.Properties.EventId.eq(eventId))
                    .orderAsc(GameLeaderboardRankingDao.Properties.Rank).list()

                // Cleared and refilled in place because the adapter holds this same list.
                items.clear()
                items.addAll(data)

                // An empty result shows the noItems view and hides the list, and a non-empty
                // result does the reverse.
                binding.noItems.showIf(items.isEmpty())
                binding.listView.showIf(items.isNotEmpty())

                // The adapter is created only on the first load. Later loads attach it to a
                // recreated list view if needed and notify it of the changed contents.
                if (adapter == null) {
                    adapter = RankingAdapter(activity!!, R.layout.listitem_game_leaderboard_ranking, items)
                    binding.listView.adapter = adapter
                } else {
                    // After the view is recreated, the new list view has no adapter, so the kept
                    // adapter is attached to it again.
                    if (binding.listView.adapter !== adapter) binding.listView.adapter = adapter
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Binds each GameLeaderboardRanking row, reusing recycled FrameLayouts and caching their child
     * views in a RankingViewHolder. As an inner class it reads the fragment's items,
     * brandingColor, drawables and string resources directly.
     */
    private inner class RankingAdapter(
        private val ctx: Context,
        private val resource: Int,
        items: ArrayList<GameLeaderboardRanking>,
    ) : ArrayAdapter<GameLeaderboardRanking>(ctx, resource, items) {
        /**
         * Used to inflate the row layout into a fresh FrameLayout when no recycled view is passed
         * in.
         */
        private val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val i: GameLeaderboardRanking?
            try {
                i = getItem(position)
            } catch (e: NullPointerException) {
                Timber.e(e, "List item was null (position: $position)")
                return View(activity ?: EFApp.instance.applicationContext)
            } catch (e: IndexOutOfBoundsException) {
                Timber.e(e, "Index out of bounds")
                return View(activity ?: EFApp.instance.applicationContext)
            } catch (e: Exception) {
                Timber.e(e, "Unknown exception")
                return View(activity ?: EFApp.instance.applicationContext)
            }

            var v: FrameLayout
            // A new row is a FrameLayout with the layout inflated into it as a child. A recycled
            // row must already be a FrameLayout, or an empty one is returned instead.
            if (convertView == null) {
                v = FrameLayout(ctx)
                inflater.inflate(resource, v, true)
            } else {
                try {
                    v = convertView as FrameLayout
                } catch (e: Exception) {
                    return FrameLayout(ctx)
                }
            }

            // A null item gives an empty FrameLayout rather than a bound row.
            if (i == null) {
                return FrameLayout(ctx)
            }

            val tpLayout: CardView
            val tpBackground: ImageView
            val tpRanking: TextView
            val tpPhoto: AvatarLayout
            val tpName: TextView
            val tpPoints: TextView
            val tpAward: TextView
            val tpDisclosure: ImageView
            val regularLayout: RelativeLayout
            val ranking: TextView
            val name: TextView
            val points: TextView
            val photo: AvatarLayout
            val disclosure: ImageView
            val holder: RankingViewHolder

            // Recycled rows carry their holder under R.id.viewHolder, so the findViewById lookups
            // below run only once for each row view.
            if (v.getTag(R.id.viewHolder) != null) {
                holder = v.getTag(R.id.viewHolder) as RankingViewHolder
                tpLayout = holder.tpLayout
                tpBackground = holder.tpBackground
                tpRanking = holder.tpRanking
                tpPhoto = holder.tpPhoto
                tpName = holder.tpName
                tpPoints = holder.tpPoints
                tpAward = holder.tpAward
                tpDisclosure = holder.tpDisclosure
                regularLayout = holder.regularLayout
                ranking = holder.ranking
                name = holder.name
                points = holder.points
                photo = holder.photo
                disclosure = holder.disclosure
            } else {
                tpLayout = v.findViewById(R.id.topPlacement)
                tpBackground = v.findViewById(R.id.tpBackground)
                tpRanking = v.findViewById(R.id.tpRanking)
                tpPhoto = v.findViewById(R.id.tpPhoto)
                tpName = v.findViewById(R.id.tpName)
                tpPoints = v.findViewById(R.id.tpPoints)
                tpAward = v.findViewById(R.id.tpAward)
                tpDisclosure = v.findViewById(R.id.tpDisclosure)
                regularLayout = v.findViewById(R.id.regularPlacement)
                ranking = v.findViewById(R.id.ranking)
                name = v.findViewById(R.id.name)
                points = v.findViewById(R.id.points)
                photo = v.findViewById(R.id.photo)
                disclosure = v.findViewById(R.id.disclosure)

                // The four grouping views are read only through the holder, so they are looked up
                // here and not kept in locals.
                holder = RankingViewHolder(tpLayout, tpBackground, tpRanking, tpPhoto, tpName,
                    tpPoints, tpAward, tpDisclosure, regularLayout, ranking, name, points,
                    photo, disclosure, v.findViewById(R.id.backgroundTop),
                    v.findViewById(R.id.backgroundBottom), v.findViewById(R.id.topPadding),
                    v.findViewById(R.id.divider))
                v.setTag(R.id.viewHolder, holder)
            }

            // Ranks 1-3 use the top placement card; all others use the grouped regular row
            if (i.rank != 1 && i.rank != 2 && i.rank != 3) {
                tpLayout.hide()
                regularLayout.show()

                // The group position comes from the rank and the list size. For example, with 10
                // items, rank 4 is first, ranks 5 to 9 are middle and rank 10 is last. With
                // exactly 4 items, the rank 4 row is alone in its group.
                val type =
                    if (items.size == 4)
                        GroupedListItemType.ONLY_ITEM_IN_GROUP
                    else if (i.rank == 4)
                        GroupedListItemType.FIRST_IN_GROUP
                    else if (i.rank == items.size)
                        GroupedListItemType.LAST_IN_GROUP
                    else
                        GroupedListItemType.MIDDLE_OF_GROUP

                Tools.setGroupedListItemViews(type, holder.backgroundTop,
                    holder.backgroundBottom, holder.divider, holder.topPadding)

                ranking.showText(i.rank.toString())
                name.showText(i.givenName + " " + i.familyName)

                val pointsString = getString(R.string.GameLeaderboardPoints)
                // Every [n] in the GameLeaderboardPoints string is replaced by the score, so a
                // score of 42 puts 42 where [n] stood.
                points.showText(pointsString.replace("[n]", i.score.toString()))

                // Passes the picture URL, both names, -1 and the branding colour to the avatar
                // view.
                photo.setAvatar(i.pictureUrl, i.givenName, i.familyName,
                    -1, brandingColor)

                disclosure.setImageDrawable(brandedDisclosureDrawable)
            } else {
                tpLayout.show()
                regularLayout.hide()

                // Each medal rank sets its own background drawable and award text.
                when (i.rank) {
                    1 -> {
                        tpBackground.setImageDrawable(
                            ContextCompat.getDrawable(ctx, R.drawable.game_leaderboard_ranking_gold)
                        )
                        tpAward.showText(getString(R.string.GameLeaderboardAward1st))
                    }
                    2 -> {
                        tpBackground.setImageDrawable(
                            ContextCompat.getDrawable(ctx, R.drawable.game_leaderboard_ranking_silver)
                        )
                        tpAward.showText(getString(R.string.GameLeaderboardAward2nd))
                    }
                    3 -> {
                        tpBackground.setImageDrawable(
                            ContextCompat.getDrawable(ctx, R.drawable.game_leaderboard_ranking_bronze)
                        )
                        tpAward.showText(getString(R.string.GameLeaderboardAward3rd))
                    }
                    else -> {
                        tpBackground.setImageDrawable(null)
                        tpAward.hide()
                    }
                }

                tpRanking.showText(i.rank.toString())
                tpName.showText("${i.givenName} ${i.familyName}")

                val pointsString = getString(R.string.GameLeaderboardPoints)
                tpPoints.showText(pointsString.replace("[n]", i.score.toString()))

                tpPhoto.setAvatar(i.pictureUrl, i.givenName, i.familyName, -1, brandingColor)

                tpDisclosure.setImageDrawable(plainDisclosureDrawable)
            }

            // The item click listener reads these tags into the SocialProfileActivity extras. They
            // are set on every bind so they overwrite the values left by a recycled row.
            v.setTag(R.id.itemId, i.userId)
            v.setTag(R.id.givenName, i.givenName)
            v.setTag(R.id.familyName, i.familyName)
            v.setTag(R.id.title, i.title)
            v.setTag(R.id.org, i.organization)
            v.setTag(R.id.pictureUrl, i.pictureUrl)
            v.setTag(R.id.emailHash, i.emailHash)
            return v
        }
    }
    /**
     * Holds the row's child views for both layouts. It is stored as a tag on the row so a recycled
     * row can be bound without new lookups.
     */
    private class RankingViewHolder(
        val tpLayout: CardView,
        val tpBackground: ImageView,
        val tpRanking: TextView,
        val tpPhoto: AvatarLayout,
        val tpName: TextView,
        val tpPoints: TextView,
        val tpAward: TextView,
        val tpDisclosure: ImageView,
        val regularLayout: RelativeLayout,
        val ranking: TextView,
        val name: TextView,
        val points: TextView,
        val photo: AvatarLayout,
        val disclosure: ImageView,
        val backgroundTop: View,
        val backgroundBottom: View,
        val topPadding: View,
        val divider: View
    )
}
