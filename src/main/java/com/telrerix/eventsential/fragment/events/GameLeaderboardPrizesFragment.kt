/*
 * Shows who provides the selected event's game prizes, read from the game configuration stored
 * under the event's id. The view is bound in onCreateView, filled by loadData on each resume, and
 * released in onDestroyView. Without a sponsor name the generic prizes text shows, and without an
 * image URL the image is hidden.
 */
package com.telrerix.eventsential.fragment.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.FragmentGameLeaderboardPageBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.PicassoHttp

/**
 * The game leaderboard's "Prizes" tab: who provides the prizes (the game's sponsor, with its
 * image) for the selected event.
 */
class GameLeaderboardPrizesFragment : BaseFragment() {

    private var _binding: FragmentGameLeaderboardPageBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentGameLeaderboardPageBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Redrawn on each resume so an updated configuration shows.
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun loadData() {
        val b = _binding ?: return
        val event = EFApp.instance.selectedEvent ?: return
        // The configuration's key is the event id; when none is stored, both sponsor and image
        // count as absent.
        val configuration = EFApp.instance.daoSession.gameLeaderboardConfigurationDao.load(event.id)
        b.title.setText(R.string.GameLeaderboardPrizesTitle)
        b.title.setTextColor(brandingColor)
        // A blank name or the literal text "null" counts as no sponsor.
        val sponsor = configuration?.sponsorTitle?.takeIf { it.isNotBlank() && it != "null" }
        b.body.text = if (sponsor == null) getString(R.string.GameLeaderboardPrizesBody)
            else getString(R.string.GameLeaderboardPrizesSponsored).replace("[sponsor]", sponsor)
        val imageUrl = configuration?.sponsorImageUrl
        // The same blank and "null" checks apply to the image URL; Picasso loads it only when
        // present.
        if (imageUrl.isNullOrBlank() || imageUrl == "null") {
            b.image.hide()
        } else {
            b.image.show()
            PicassoHttp.getInstance(context)?.load(imageUrl)?.into(b.image)
        }
    }
}
