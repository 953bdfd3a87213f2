package com.telrerix.eventsential.ui.other

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import com.telrerix.eventsential.model.FilterListItem
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show

/**
 * The filter panel of a filterable list screen (`filter_panel.xml`) together with the screen's
 * [ListControlPanel]: opens and closes the panel, holds its [adapter], and reports each change of
 * the selection to the control panel's listener as "EventDataChanged".
 */
class FilterPanel {
    /** The list's control panel; the panel's selection changes are reported to its listener. */
    var controlPanel: ListControlPanel? = null
        set(value) {
            field = value
            adapter?.controlPanel = value
        }
    /** The panel's rows, once [createAdapter] was called. */
    var adapter: FilterPanelAdapter? = null
        private set

    /** Whether the panel is showing. */
    var isOpen = false
        private set

    private var content: View? = null
    private var listView: ListView? = null
    private var closeButton: ImageButton? = null
    private var clearButton: Button? = null
    private var topBar: View? = null

    /** Takes the views of a (new) layout; an existing adapter is put on the new list. */
    fun assignViews(
        controlPanel: ListControlPanel?,
        content: View?,
        listView: ListView?,
        closeButton: ImageButton?,
        clearButton: Button?,
        topBar: View?,
    ) {
        this.controlPanel = controlPanel
        this.content = content
        this.listView = listView
        this.closeButton = closeButton
        this.clearButton = clearButton
        this.topBar = topBar
        listView?.adapter = adapter
    }

    /** Wires the panel's buttons and rows, colours its top bar, and shows it closed or open as before. */
    fun setUpControls(brandingColor: Int) {
        topBar?.setBackgroundColor(brandingColor)
        clearButton?.setTextColor(Color.WHITE)
        closeButton?.setOnClickListener { close() }
        clearButton?.setOnClickListener {
            val adapter = adapter ?: return@setOnClickListener
            adapter.selectedItems.clear()
            adapter.notifyDataSetChanged()
            controlPanel?.sendEvent("EventDataChanged", null)
        }
        listView?.setOnItemClickListener { _, _, position, _ ->
            val adapter = adapter ?: return@setOnItemClickListener
            val item = adapter.getItem(position)
            adapter.toggle(item)
            // Toggle rows report through the control panel themselves.
            if ((item.tagId ?: 0) >= 0) controlPanel?.sendEvent("EventDataChanged", null)
        }
        if (isOpen) open() else close()
    }

    /** Makes an adapter over [items] (kept by reference, so refilling the list and notifying updates it). */
    fun createAdapter(context: Context, items: List<FilterListItem>, brandingColor: Int) {
        adapter = FilterPanelAdapter(context, items, brandingColor, controlPanel)
        listView?.adapter = adapter
    }

    /** Shows the panel over the list, with its rows brought up to date. */
    fun open() {
        isOpen = true
        // Toggle rows may have changed from the control panel while the panel was closed.
        adapter?.notifyDataSetChanged()
        content?.show()
    }

    /** Hides the panel. */
    fun close() {
        isOpen = false
        content?.hide()
    }
}
