/*
 * Drives a ListControlPanel inflated from its layout and a FilterPanel bound to views of the
 * filter layout. Assertions cover both their state and the (code, data) pairs that the panel's
 * callback records in events. Each test configures the panel with two sort options, three agenda
 * states and one custom toggle. The filter panel works through the panel given to assignViews: a
 * click on a toggle row changes the panel's agenda state, and tag selections are reported through
 * the panel's callback.
 */
package com.telrerix.eventsential.ui.other

import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.widget.SearchView
import androidx.test.core.app.ApplicationProvider
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.FilterListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The list control panel and the filter panel: their state and the events they report. */
@RunWith(RobolectricTestRunner::class)
class ListControlPanelTest {

    private lateinit var panel: ListControlPanel
    private lateinit var filterRoot: View
    /**
     * Filled only by the callback given to configure, so events.last() is always the panel's most
     * recent report.
     */
    private val events = ArrayList<Pair<String, Any?>>()

    @Before
    fun inflate() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        panel = LayoutInflater.from(context).inflate(R.layout.list_control_panel, null) as ListControlPanel
        filterRoot = LayoutInflater.from(context).inflate(R.layout.filter_panel, FrameLayout(context), false)
        // The agenda list is indexed 0, 1 and 2, and its first two entries share the name
        // "Selected".
        panel.configure(
            { code, data -> events.add(code to data) },
            Color.RED,
            true,
            true,
            true,
            listOf(1 to "By name", 2 to "By booth"),
            listOf(0 to "Selected", 1 to "Selected", 2 to "Visited"),
            customToggles = listOf("Custom" to "Custom toggle"),
        )
    }

    @Test
    fun reportsSearchTogglesAndAgendaStates() {
        assertNull(panel.activeSearch)
        // Setting the query without submitting is enough for the panel to report EventDataChanged.
        panel.findViewById<SearchView>(R.id.controlPanelSearch).setQuery("abc", false)
        assertEquals("abc", panel.getActiveSearch())
        assertEquals("EventDataChanged", events.last().first)

        assertEquals(0, panel.agendaState?.first)
        // Each click moves to the next agenda state. From 0 it goes to 1, and after
        // setAgendaState(2) the next click wraps back to 0.
        panel.findViewById<Button>(R.id.controlPanelAgendaButton).performClick()
        assertEquals(1, panel.agendaState?.first)
        panel.setAgendaState(2 to "Visited")
        panel.findViewById<Button>(R.id.controlPanelAgendaButton).performClick()
        assertEquals(0, panel.agendaState?.first)

        panel.findViewById<CheckBox>(R.id.controlPanelNotesToggle).performClick()
        assertTrue(panel.notesToggleState)

        assertFalse(panel.getCustomState("Custom"))
        val toggles = panel.findViewById<LinearLayout>(R.id.controlPanelToggles)
        // The custom toggle is the last child of the toggles row. Its click reports the toggle's
        // key with its new Boolean state.
        toggles.getChildAt(toggles.childCount - 1).performClick()
        assertTrue(panel.getCustomState("Custom"))
        assertEquals("Custom" to true, events.last())

        panel.findViewById<Button>(R.id.controlPanelFilterButton).performClick()
        assertEquals("FilterPanelToggled", events.last().first)
    }

    @Test
    fun activeFilterChipsReportTheirRemoval() {
        panel.activeFilters = listOf(FilterListItem("Tag A", FilterListItem.RowType.ITEM, null, 7L, 3L))
        // The second item is appended to the list the first assignment set, which gives two chips.
        panel.setActiveFilters(panel.activeFilters + FilterListItem("Tag B", FilterListItem.RowType.ITEM, null, 8L, 3L))
        val chips = panel.findViewById<LinearLayout>(R.id.controlPanelActiveFilters)
        assertEquals(2, chips.childCount)
        assertEquals(View.VISIBLE, panel.findViewById<View>(R.id.controlPanelActiveFiltersRow).visibility)
        // The chip at index 1 is "Tag B", so its removal reports that item's 8L.
        chips.getChildAt(1).performClick()
        assertEquals("FilterRemoved" to 8L, events.last())
    }

    @Test
    fun filterPanelSelectsTagsAndMirrorsToggles() {
        val filterPanel = FilterPanel()
        filterPanel.assignViews(
            panel,
            filterRoot.findViewById(R.id.filterPanelContent),
            filterRoot.findViewById(R.id.filterListView),
            filterRoot.findViewById<ImageButton>(R.id.filterCloseButton),
            filterRoot.findViewById<Button>(R.id.filterClearButton),
            filterRoot.findViewById(R.id.filterTopBar),
        )
        // The filter panel starts closed with its content GONE until open() is called.
        filterPanel.setUpControls(Color.RED)
        assertFalse(filterPanel.isOpen)
        assertEquals(View.GONE, filterRoot.findViewById<View>(R.id.filterPanelContent).visibility)

        val items = ArrayList<FilterListItem>(panel.stateToggleItems())
        // The agenda list names "Selected" twice, yet only one "Selected" row appears, followed by
        // "Visited" and the notes row.
        assertEquals(listOf("Selected", "Visited", "With notes"), items.map { it.name })
        val tag = FilterListItem("Tag A", FilterListItem.RowType.ITEM, null, 7L, 3L)
        items.add(tag)
        filterPanel.createAdapter(panel.context, items, Color.RED)
        val list = filterRoot.findViewById<ListView>(R.id.filterListView)

        // Position 3 is the tag, after the three toggle rows, and selection is keyed by its 7L.
        list.performItemClick(null, 3, 7L)
        assertTrue(filterPanel.adapter!!.selectedItems.containsKey(7L))
        assertEquals("EventDataChanged", events.last().first)

        // Position 1 is the "Visited" row. The first click sets agenda state 2 and the second
        // returns it to 0.
        list.performItemClick(null, 1, -3L)
        assertEquals(2, panel.agendaState?.first)
        assertTrue(filterPanel.adapter!!.isSelected(items[1]))
        list.performItemClick(null, 1, -3L)
        assertEquals(0, panel.agendaState?.first)

        filterPanel.open()
        // The panel is opened first, so the close click below has an open panel to close.
        filterRoot.findViewById<Button>(R.id.filterClearButton).performClick()
        assertTrue(filterPanel.adapter!!.selectedItems.isEmpty())
        filterRoot.findViewById<ImageButton>(R.id.filterCloseButton).performClick()
        assertFalse(filterPanel.isOpen)
    }
}
