package com.telrerix.eventsential.activity.shared

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import com.telrerix.eventsential.activity.events.EventBaseActivity
import com.telrerix.eventsential.ui.other.FilterPanel
import com.telrerix.eventsential.ui.other.ListControlPanel

/**
 * Base for event list activities with a [ListControlPanel] and a filter panel
 * (`filter_panel.xml`): the subclass hands over the views from its binding, then configures the
 * control panel and reads its state when loading.
 */
open class FilterableListActivity : EventBaseActivity() {

    private val filterPanel = FilterPanel()

    /** The list's control panel, or null before [setControlPanel]. */
    fun getControlPanel(): ListControlPanel? = filterPanel.controlPanel

    /** Sets the list's control panel. */
    fun setControlPanel(controlPanel: ListControlPanel?) {
        filterPanel.controlPanel = controlPanel
    }

    /** Takes the control panel and the filter panel's views from the activity's layout. */
    protected fun assignFilterPanelViews(
        controlPanel: ListControlPanel?,
        filterPanelContent: View?,
        filterListView: ListView?,
        filterCloseButton: ImageButton?,
        filterClearButton: Button?,
        filterTopBar: View?,
    ) {
        filterPanel.assignViews(
            controlPanel,
            filterPanelContent,
            filterListView,
            filterCloseButton,
            filterClearButton,
            filterTopBar
        )
    }

    /** Wires the filter panel's buttons and rows; call after [assignFilterPanelViews]. */
    protected fun setUpFilterControls() {
        filterPanel.setUpControls(brandingColor)
    }
}
