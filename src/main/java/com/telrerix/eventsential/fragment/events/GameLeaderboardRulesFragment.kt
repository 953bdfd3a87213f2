/*
 * Shows the game leaderboard's fixed rules text from string resources, with the title in the
 * branding colour and the image hidden. Nothing depends on the event, so the view is filled once
 * in onCreateView and no binding is kept.
 */
package com.telrerix.eventsential.fragment.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.FragmentGameLeaderboardPageBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.util.Extensions.hide

/**
 * The game leaderboard's "Rules" tab: how points are earned.
 */
class GameLeaderboardRulesFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentGameLeaderboardPageBinding.inflate(inflater, container, false)
        binding.image.hide()
        binding.title.setText(R.string.GameLeaderboardRulesTitle)
        binding.title.setTextColor(brandingColor)
        binding.body.setText(R.string.GameLeaderboardRulesBody)
        return binding.root
    }
}
