/*
 * Shows the signed-in user's rank and points in the selected event's game, read from stored
 * leaderboard rankings. The view is bound in onCreateView, filled by loadData on each resume, and
 * released in onDestroyView; loadData does nothing without a view or selected event. Without a
 * profile it asks for login, and a user with no ranking row is shown by name as not ranked.
 */
package com.telrerix.eventsential.fragment.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.FragmentGameLeaderboardPageBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.dao.GameLeaderboardRankingDao
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.PicassoHttp

/**
 * The game leaderboard's "My Stats" tab: the signed-in user's rank and points in the selected
 * event's game.
 */
class GameLeaderboardMyStatsFragment : BaseFragment() {

    /**
     * Null outside the view's lifetime; loadData returns early then.
     */
    private var _binding: FragmentGameLeaderboardPageBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentGameLeaderboardPageBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Redrawn on each resume so changes to ranking or login are picked up.
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun loadData() {
        val b = _binding ?: return
        val event = EFApp.instance.selectedEvent ?: return
        b.title.setTextColor(brandingColor)
        val profile = EFAccountManager.getMyProfile(context)
        // With no profile the user is taken as signed out: no image or title, just the login
        // notice.
        if (profile == null) {
            b.image.hide()
            b.title.text = null
            b.body.setText(R.string.GameLeaderboardLoginRequired)
            return
        }
        // Matches on both event and user; if several rows match, only the first is used.
        val ranking = EFApp.instance.daoSession.gameLeaderboardRankingDao.queryBuilder()
            .where(GameLeaderboardRankingDao.Properties.EventId.eq(event.id), GameLeaderboardRankingDao.Properties.UserId.eq(profile.id))
            .list()
            .firstOrNull()
        // The ranking's picture wins over the profile's, and the literal text "null" counts as no
        // picture.
        val pictureUrl = ranking?.pictureUrl ?: profile.pictureUrl
        if (pictureUrl.isNullOrBlank() || pictureUrl == "null") {
            b.image.hide()
        } else {
            b.image.show()
            PicassoHttp.getInstance(context)?.load(pictureUrl)?.into(b.image)
        }
        if (ranking == null) {
            b.title.text = profile.name
            b.body.setText(R.string.GameLeaderboardNotRanked)
        } else {
            // A missing rank or score shows as 0; the placeholders are replaced in the localized
            // strings.
            b.title.text = getString(R.string.GameLeaderboardMyRank).replace("[rank]", (ranking.rank ?: 0).toString())
            b.body.text = getString(R.string.GameLeaderboardPoints).replace("[n]", (ranking.score ?: 0).toString())
        }
    }
}
