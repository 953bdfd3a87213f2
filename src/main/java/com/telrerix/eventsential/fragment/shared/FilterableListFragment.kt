package com.telrerix.eventsential.fragment.shared

import android.content.Context
import android.view.Menu
import android.view.View
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.FilterListItem
import com.telrerix.eventsential.ui.other.FilterPanel
import com.telrerix.eventsential.ui.other.FilterPanelAdapter
import com.telrerix.eventsential.ui.other.ListControlPanel

/**
 * Base for list screens with a [ListControlPanel] (search, toggles, active filters) and a filter
 * panel (`filter_panel.xml`) of tag rows. The subclass's layout holds both; it calls
 * [assignFilterPanelViews] and [setUpFilterControls] in onCreateView, configures the control panel,
 * fills [filterListItems] (after [addStateTogglesToFilterList]) and calls
 * [createFilterPanelAdapter] once, then reads the panel's state in [loadData].
 */
open class FilterableListFragment : BaseFragment() {

    private val filterPanel = FilterPanel()

    /** The rows of the filter panel; the adapter shows this same list. */
    protected val filterListItems = ArrayList<FilterListItem>()

    /**
     * Set when the list view was recreated, so the subclass makes its list adapter anew on the
     * next load; the subclass clears it.
     */
    protected var reinitAdapter = false

    /** The options menu, kept so the subclass can update its items after each load. */
    protected var menu: Menu? = null
        @JvmName("assignMenu")
        set

    /** Keeps the options menu; see [menu]. */
    protected fun setMenu(menu: Menu?) {
        this.menu = menu
    }

    /** The list's control panel, once the views are assigned. */
    val controlPanel: ListControlPanel?
        @JvmName("controlPanelView")
        get() = filterPanel.controlPanel

    /** See [controlPanel]. */
    fun getControlPanel(): ListControlPanel? = controlPanel

    /** The filter panel's adapter, once [createFilterPanelAdapter] was called. */
    val filterPanelAdapter: FilterPanelAdapter?
        @JvmName("filterPanelAdapterValue")
        get() = filterPanel.adapter

    /** See [filterPanelAdapter]. */
    fun getFilterPanelAdapter(): FilterPanelAdapter? = filterPanelAdapter

    /** Whether the filter panel is showing. */
    protected val filterPanelOpen: Boolean
        get() = filterPanel.isOpen

    /** Finds the control panel and the filter panel views in the fragment's layout. */
    protected fun assignFilterPanelViews(root: View) {
        filterPanel.assignViews(
            root.findViewById(R.id.controlPanel),
            root.findViewById(R.id.filterPanelContent),
            root.findViewById(R.id.filterListView),
            root.findViewById(R.id.filterCloseButton),
            root.findViewById(R.id.filterClearButton),
            root.findViewById(R.id.filterTopBar),
        )
    }

    /** Wires the filter panel's buttons and rows; call after [assignFilterPanelViews]. */
    protected fun setUpFilterControls() {
        filterPanel.setUpControls(brandingColor)
    }

    protected fun openFilterPanel() = filterPanel.open()

    protected fun closeFilterPanel() = filterPanel.close()

    /** Makes the filter panel's adapter over [items] (normally [filterListItems]). */
    protected fun createFilterPanelAdapter(context: Context, items: List<FilterListItem>) {
        filterPanel.createAdapter(context, items, brandingColor)
    }

    /**
     * Adds a heading and one row per control panel toggle (agenda states, notes) to
     * [filterListItems], so they can also be switched from the filter panel.
     */
    protected fun addStateTogglesToFilterList() {
        val toggles = controlPanel?.stateToggleItems().orEmpty()
        if (toggles.isEmpty()) return
        filterListItems.add(
            FilterListItem(getString(R.string.FilterPanelStateHeading), FilterListItem.RowType.HEADING, null, null, null)
        )
        filterListItems.addAll(toggles)
    }

    /** Called when the user asks to search (a search key or menu item); opens the search field. */
    open fun onSearchPressed() {
        controlPanel?.expandSearch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view has a new list, which needs a new adapter.
        reinitAdapter = true
    }
}
