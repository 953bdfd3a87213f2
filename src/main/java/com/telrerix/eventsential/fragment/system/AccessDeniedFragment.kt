package com.telrerix.eventsential.fragment.system

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrerix.eventsential.databinding.FragmentAccessDeniedBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Tools

/**
 * Tells the user that an item is locked: a lock, the item's name (argument "Title") and the
 * instructions for getting access (argument "Subtitle", may be HTML or missing).
 */
class AccessDeniedFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAccessDeniedBinding.inflate(inflater, container, false)
        binding.icon.setColorFilter(brandingColor)
        binding.title.showText(arguments?.getString("Title")?.let { Tools.fromHtml(it) })
        binding.subtitle.showText(arguments?.getString("Subtitle")?.takeIf { it != "null" }?.let { Tools.fromHtml(it) })
        return binding.root
    }
}
