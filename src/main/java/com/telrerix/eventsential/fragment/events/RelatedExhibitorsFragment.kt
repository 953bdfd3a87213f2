package com.telrerix.eventsential.fragment.events

import android.widget.FrameLayout
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.fragment.shared.RelatedContentListFragment
import com.telrerix.eventsential.fragment.shared.RelatedRow
import com.telrerix.eventsential.fragment.shared.showRows

/**
 * Lists the exhibitors an item is related to, whose ids come in the host activity's
 * "ExhibitorID" extra (a long array), by name; a tap opens the exhibitor.
 */
class RelatedExhibitorsFragment : RelatedContentListFragment() {

    override fun loadData() {
        val activity = activity ?: return
        if (view !is FrameLayout) return
        val ids = activity.intent.getLongArrayExtra("ExhibitorID") ?: LongArray(0)
        val exhibitors = ids.toList().mapNotNull { EFApp.instance.daoSession.exhibitorDao.load(it) }
            .filter { it.isActive != false }
            .sortedBy { it.name }
        binding.showRows(layoutInflater, exhibitors.map { exhibitor ->
            RelatedRow(exhibitor.name, exhibitor.booth) { openExhibitorDetails(exhibitor.id) }
        }, brandingColor)
    }
}
