package com.telrerix.eventsential.fragment.events

import android.widget.FrameLayout
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.fragment.shared.RelatedContentListFragment
import com.telrerix.eventsential.fragment.shared.RelatedRow
import com.telrerix.eventsential.fragment.shared.showRows
import com.telrerix.eventsential.greendao.Speaker

/**
 * Lists speakers by name, with their title and company; a tap opens the speaker. This one shows
 * the speakers an item is related to, from `EFApp.relatedSpeakersCache`.
 */
open class RelatedSpeakersFragment : RelatedContentListFragment() {

    /** The speakers to list. */
    protected open fun loadSpeakers(): List<Speaker> = EFApp.instance.relatedSpeakersCache

    override fun loadData() {
        if (activity == null || view !is FrameLayout) return
        val speakers = loadSpeakers().filter { it.isActive != false }
            .sortedWith(compareBy({ it.lastName ?: it.name }, { it.firstName }))
        binding.showRows(layoutInflater, speakers.map { speaker ->
            RelatedRow(speaker.name, speakerSubtitle(speaker)) { openSpeakerDetails(speaker.id) }
        }, brandingColor)
    }

    companion object {
        /** "Title, Company", either part left out when blank or "null". */
        fun speakerSubtitle(speaker: Speaker): String? =
            listOf(speaker.title, speaker.company)
                .filter { !it.isNullOrBlank() && it != "null" }
                .joinToString(", ")
                .ifBlank { null }
    }
}
