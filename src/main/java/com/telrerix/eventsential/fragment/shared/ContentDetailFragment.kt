package com.telrerix.eventsential.fragment.shared

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.CustomListDetailActivity
import com.telrerix.eventsential.activity.system.AccessDeniedActivity
import com.telrerix.eventsential.greendao.dao.CustomListItemDao
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import timber.log.Timber

/**
 * Base for the detail screens of event content (an exhibitor, a session…): shows the custom
 * content items that the item is related to, and explains when a related item is locked.
 */
open class ContentDetailFragment : BaseFragment() {

    /**
     * Opens the screen telling the user that an item is locked for them.
     *
     * @param title The locked item's name.
     * @param instructions How to get access, if known.
     */
    protected fun openAccessDeniedUI(title: String?, instructions: String?) {
        val activity = activity ?: return
        val intent = Intent(activity, AccessDeniedActivity::class.java)
        intent.putExtra("Title", title)
        intent.putExtra("Subtitle", instructions)
        startActivity(intent)
    }

    /**
     * Fills [container] with a heading and one row per related custom content item, each opening
     * that item's detail screen, and shows the container when any item was found. Inactive or
     * unknown items are left out.
     *
     * @param relatedCustomItemIds The related items' ids, "|"- or comma-separated.
     * @param sourceType The kind of item whose relations these are (e.g. "Exhibitor"), for the log.
     */
    protected fun loadRelatedCustomItems(container: LinearLayout, relatedCustomItemIds: String?, sourceType: String) {
        val activity = activity ?: return
        val ids = relatedCustomItemIds.orEmpty().split('|', ',').mapNotNull { it.trim().toLongOrNull() }
        if (ids.isEmpty()) return
        val items = EFApp.instance.daoSession.customListItemDao.queryBuilder()
            .where(CustomListItemDao.Properties.Id.`in`(ids))
            .list()
            .filter { it.isActive != false }
            // Shown in the order the ids were given.
            .sortedBy { ids.indexOf(it.id) }
        Timber.d("$sourceType has ${items.size} of ${ids.size} related custom items")
        if (items.isEmpty()) return

        container.removeAllViews()
        container.addView(TextView(activity).apply {
            text = getString(R.string.RelatedCustomItemsHeader)
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(brandingColor)
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding / 2)
        })
        for (item in items) {
            val row = layoutInflater.inflate(R.layout.listitem_related_custom_item, container, false)
            row.findViewById<TextView>(R.id.title).text = item.name
            row.findViewById<TextView>(R.id.subtitle).showText(item.subtitle)
            row.findViewById<ImageView>(R.id.disclosure).setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
            row.setOnClickListener {
                val intent = Intent(activity, CustomListDetailActivity::class.java)
                intent.putExtra("id", item.id)
                startActivity(intent)
            }
            container.addView(row)
        }
        container.show()
    }
}
