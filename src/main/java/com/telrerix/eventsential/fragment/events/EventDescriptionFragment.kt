/*
 * Shows the selected event's about HTML in a web view. The content is already in memory, so the
 * progress indicator is hidden at once; with no selected event or content the page is empty.
 */
package com.telrerix.eventsential.fragment.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.databinding.FragmentWebviewBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.util.Extensions.hide

/**
 * The selected event's own description (its "about" HTML), shown for the event details' description
 * item (argument "InfoID" = -1).
 */
class EventDescriptionFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentWebviewBinding.inflate(inflater, container, false)
        binding.progress.hide()
        val html = EFApp.instance.selectedEvent?.aboutContent ?: ""
        // A null base URL and history URL are passed; the HTML is loaded as UTF-8 text/html.
        binding.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        return binding.root
    }
}
