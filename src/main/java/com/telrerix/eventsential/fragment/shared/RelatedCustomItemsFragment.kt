package com.telrerix.eventsential.fragment.shared

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.FragmentRelatedItemsBinding
import com.telrerix.eventsential.greendao.dao.CustomListItemDao
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.showText

/**
 * Lists the custom content items related to an item; their ids ("|"- or comma-separated) come in
 * the host activity's "id" extra.
 */
class RelatedCustomItemsFragment : RelatedContentListFragment() {

    override fun loadData() {
        val activity = activity ?: return
        if (view !is FrameLayout) return
        val ids = activity.intent.getStringExtra("id").orEmpty()
            .split('|', ',').mapNotNull { it.trim().toLongOrNull() }
        val items = if (ids.isEmpty()) emptyList() else EFApp.instance.daoSession.customListItemDao.queryBuilder()
            .where(CustomListItemDao.Properties.Id.`in`(ids))
            .list()
            .filter { it.isActive != false }
            .sortedBy { ids.indexOf(it.id) }
        binding.showRows(layoutInflater, items.map { item ->
            RelatedRow(item.name, item.subtitle) { openCustomItemDetails(item.id) }
        }, brandingColor)
    }
}

/** One row of a related-items list: its text and what a tap on it opens. */
internal class RelatedRow(val title: CharSequence?, val subtitle: CharSequence?, val open: () -> Unit)

/** Fills the list with one row per item, or shows the "nothing here" text when there are none. */
internal fun FragmentRelatedItemsBinding.showRows(inflater: LayoutInflater, rows: List<RelatedRow>, tint: Int) {
    container.removeAllViews()
    noItems.showIf(rows.isEmpty())
    for (row in rows) {
        val view = inflater.inflate(R.layout.listitem_related_custom_item, container, false)
        view.findViewById<TextView>(R.id.title).text = row.title
        view.findViewById<TextView>(R.id.subtitle).showText(row.subtitle)
        view.findViewById<ImageView>(R.id.disclosure).setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
        view.setOnClickListener { row.open() }
        container.addView(view)
    }
}
