package com.telrerix.eventsential.ui.other

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.TextView
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.FilterListItem

/**
 * Rows of a filter panel: tag group headings and selectable tags. Selected tags are kept in
 * [selectedItems] by tag id, so they survive a rebuild of [items]. Rows with a negative tag id
 * mirror a toggle of the [controlPanel] (see [ListControlPanel.stateToggleItems]) and are checked
 * when that toggle is on.
 */
class FilterPanelAdapter(
    private val context: Context,
    private val items: List<FilterListItem>,
    private val brandingColor: Int,
    /** The list's control panel; replaced when the screen's views are recreated. */
    var controlPanel: ListControlPanel?,
) : BaseAdapter() {

    /** The selected tag rows, by tag id. */
    val selectedItems = LinkedHashMap<Long, FilterListItem>()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): FilterListItem = items[position]

    override fun getItemId(position: Int): Long = items[position].tagId ?: -position.toLong()

    override fun getViewTypeCount(): Int = 2

    override fun getItemViewType(position: Int): Int = items[position].rowType.ordinal

    override fun isEnabled(position: Int): Boolean = items[position].rowType == FilterListItem.RowType.ITEM

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        return if (item.rowType == FilterListItem.RowType.HEADING) {
            (convertView as? TextView ?: TextView(context).apply {
                setTypeface(typeface, Typeface.BOLD)
                setTextColor(brandingColor)
                setPadding(padding, padding, padding, padding / 2)
            }).apply { text = item.name }
        } else {
            (convertView as? CheckedTextView ?: CheckedTextView(context).apply {
                setCheckMarkDrawable(R.drawable.check_simple)
                checkMarkTintList = ColorStateList.valueOf(brandingColor)
                setPadding(padding, padding, padding, padding)
            }).apply {
                text = item.name
                isChecked = isSelected(item)
            }
        }
    }

    /** Whether a row is checked: a selected tag, or a control panel toggle that is on. */
    fun isSelected(item: FilterListItem): Boolean {
        val tagId = item.tagId ?: return false
        return if (tagId < 0) controlPanel?.isStateToggleOn(item) == true else selectedItems.containsKey(tagId)
    }

    /**
     * Flips a row: a tag row is added to or removed from [selectedItems]; a toggle row flips its
     * control panel toggle.
     */
    fun toggle(item: FilterListItem) {
        val tagId = item.tagId ?: return
        when {
            tagId < 0 -> controlPanel?.toggleState(item)
            selectedItems.containsKey(tagId) -> selectedItems.remove(tagId)
            else -> selectedItems[tagId] = item
        }
        notifyDataSetChanged()
    }
}
