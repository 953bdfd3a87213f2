package com.telrerix.eventsential.ui.other

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.FilterListItem
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.showKeyboard

/**
 * The bar above a filterable list: a search field, a filter panel button, a sort choice, an
 * agenda state button, a notes toggle, any custom toggles, and one removable chip per active
 * filter. Its children come from `list_control_panel.xml`.
 *
 * Every change is reported to the listener given to [configure] as an event code with optional
 * data: "EventDataChanged" (search, agenda, notes or filter panel selection changed),
 * "FilterPanelToggled", "SortChanged" (the chosen option's id), "FilterRemoved" (the chip's tag
 * id), or the key of a custom toggle.
 */
class ListControlPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var listener: ((String, Any?) -> Unit)? = null
    private var brandingColor = ContextCompat.getColor(context, R.color.BrandingPrimary)
    private var notesEnabled = false
    private var agendaStates: List<Pair<Int, String?>> = emptyList()
    private var currentAgendaState: Pair<Int, String?>? = null

    /** Custom toggle states by key, in the order given to [configure]. */
    private val customStates = LinkedHashMap<String, Boolean>()

    private lateinit var searchView: SearchView
    private lateinit var filterButton: Button
    private lateinit var sortButton: Button
    private lateinit var togglesRow: View
    private lateinit var toggles: LinearLayout
    private lateinit var agendaButton: Button
    private lateinit var notesToggle: CheckBox
    private lateinit var activeFiltersRow: View
    private lateinit var activeFiltersContainer: LinearLayout

    override fun onFinishInflate() {
        super.onFinishInflate()
        searchView = findViewById(R.id.controlPanelSearch)
        filterButton = findViewById(R.id.controlPanelFilterButton)
        sortButton = findViewById(R.id.controlPanelSortButton)
        togglesRow = findViewById(R.id.controlPanelTogglesRow)
        toggles = findViewById(R.id.controlPanelToggles)
        agendaButton = findViewById(R.id.controlPanelAgendaButton)
        notesToggle = findViewById(R.id.controlPanelNotesToggle)
        activeFiltersRow = findViewById(R.id.controlPanelActiveFiltersRow)
        activeFiltersContainer = findViewById(R.id.controlPanelActiveFilters)

        searchView.queryHint = context.getString(R.string.ControlPanelSearchHint)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                sendEvent("EventDataChanged", null)
                return true
            }
        })
        filterButton.setOnClickListener { sendEvent("FilterPanelToggled", null) }
        agendaButton.setOnClickListener {
            // Each tap moves to the next state, wrapping from the last back to the first.
            val index = agendaStates.indexOf(currentAgendaState)
            setAgendaState(agendaStates[(index + 1) % agendaStates.size])
            sendEvent("EventDataChanged", null)
        }
        notesToggle.setOnCheckedChangeListener { _, _ -> sendEvent("EventDataChanged", null) }

        // Nothing shows until configure says what the list supports.
        listOf(searchView, filterButton, sortButton, togglesRow, activeFiltersRow).forEach { it.hide() }
    }

    /** The current agenda state (its value and label), or null when the list has none. */
    val agendaState: Pair<Int, String?>?
        get() = currentAgendaState

    /** Whether only items with notes are to be listed. */
    val notesToggleState: Boolean
        get() = notesEnabled && notesToggle.isChecked

    /** The search text, or null when search is off or empty. */
    val activeSearch: String?
        @JvmName("activeSearchText")
        get() = if (searchView.visibility == View.VISIBLE) searchView.query?.toString()?.ifEmpty { null } else null

    /** The search text, or null when search is off or empty. */
    fun getActiveSearch(): String? = activeSearch

    /** The selected filter panel items; each shows as a chip that removes it when tapped. */
    var activeFilters: List<FilterListItem> = emptyList()
        @JvmName("assignActiveFilters")
        set(value) {
            field = value
            showActiveFilters()
        }

    /** Replaces the active filters; see [activeFilters]. */
    fun setActiveFilters(filters: List<FilterListItem>) {
        activeFilters = filters
    }

    /** Shows the given agenda state without reporting a change. */
    fun setAgendaState(state: Pair<Int, String?>?) {
        currentAgendaState = state
        updateAgendaButton()
    }

    /** Whether the custom toggle with the given key is on; false for an unknown key. */
    fun getCustomState(key: String): Boolean = customStates[key] == true

    /** Opens the search field and puts the cursor in it. */
    fun expandSearch() {
        if (searchView.visibility != View.VISIBLE) return
        searchView.isIconified = false
        searchView.showKeyboard()
    }

    /**
     * Sets up the panel for one list.
     *
     * @param eventListener Receives each event code and its data (see the class description).
     * @param brandingColor Tint of the panel's active controls.
     * @param enableSearch Shows the search field.
     * @param enableFilters Shows the filter panel button and the active filter chips.
     * @param enableNotes Shows the notes toggle.
     * @param sortOptions Sort choices as (id, label); the first is selected. Null or empty hides sorting.
     * @param agendaStates Agenda states as (value, label); the first is the starting state. Null
     *   or empty hides the agenda button.
     * @param customToggles Extra toggles as (key, label), all off at first.
     */
    fun configure(
        eventListener: (String, Any?) -> Unit,
        brandingColor: Int,
        enableSearch: Boolean,
        enableFilters: Boolean,
        enableNotes: Boolean,
        sortOptions: List<Pair<Int, String?>>? = null,
        agendaStates: List<Pair<Int, String?>>? = null,
        customToggles: List<Pair<String, String?>>? = null,
    ) {
        listener = eventListener
        this.brandingColor = brandingColor
        searchView.showIf(enableSearch)
        filterButton.showIf(enableFilters)
        filterButton.setTextColor(brandingColor)
        notesEnabled = enableNotes
        notesToggle.showIf(enableNotes)
        tint(notesToggle)

        sortButton.showIf(!sortOptions.isNullOrEmpty())
        sortButton.setTextColor(brandingColor)
        if (!sortOptions.isNullOrEmpty()) {
            sortButton.text = sortOptions.first().second
            sortButton.setOnClickListener {
                val popup = PopupMenu(context, sortButton)
                sortOptions.forEach { popup.menu.add(0, it.first, 0, it.second) }
                popup.setOnMenuItemClickListener { item ->
                    sortButton.text = item.title
                    sendEvent("SortChanged", item.itemId)
                    true
                }
                popup.show()
            }
        }

        this.agendaStates = agendaStates.orEmpty()
        agendaButton.showIf(this.agendaStates.isNotEmpty())
        setAgendaState(this.agendaStates.firstOrNull())

        // Custom toggles sit after the agenda button and the notes toggle; old ones are replaced.
        while (toggles.childCount > 2) toggles.removeViewAt(2)
        customStates.clear()
        customToggles?.forEach { (key, label) ->
            customStates[key] = false
            toggles.addView(CheckBox(context).apply {
                text = label
                tint(this)
                setOnCheckedChangeListener { _, isChecked ->
                    customStates[key] = isChecked
                    sendEvent(key, isChecked)
                }
            })
        }
        togglesRow.showIf(enableNotes || this.agendaStates.isNotEmpty() || customStates.isNotEmpty())
        showActiveFilters()
    }

    // region Filter panel state rows

    /**
     * Rows for the filter panel that mirror this panel's toggles: each agenda state after the
     * first, then the notes toggle. Their tag ids are negative so they never match a real tag: -1
     * for notes, and -1 minus the state's index for an agenda state.
     */
    fun stateToggleItems(): List<FilterListItem> {
        val items = ArrayList<FilterListItem>()
        agendaStates.drop(1).forEachIndexed { index, state ->
            items.add(FilterListItem(state.second, FilterListItem.RowType.ITEM, null, NOTES_ROW_ID - (index + 1), null))
        }
        if (notesEnabled) {
            items.add(FilterListItem(notesToggle.text.toString(), FilterListItem.RowType.ITEM, null, NOTES_ROW_ID, null))
        }
        return items
    }

    /** Whether the toggle behind a row from [stateToggleItems] is on. */
    fun isStateToggleOn(item: FilterListItem): Boolean = when (val id = item.tagId) {
        NOTES_ROW_ID -> notesToggleState
        null -> false
        else -> agendaStates.indexOf(currentAgendaState) == (NOTES_ROW_ID - id).toInt()
    }

    /**
     * Flips the toggle behind a row from [stateToggleItems]: the notes toggle, or the row's agenda
     * state (turning it off returns to the first state). Reports "EventDataChanged".
     */
    fun toggleState(item: FilterListItem) {
        when (val id = item.tagId) {
            // The checkbox listener reports the change.
            NOTES_ROW_ID -> notesToggle.isChecked = !notesToggle.isChecked
            null -> return
            else -> {
                val state = agendaStates.getOrNull((NOTES_ROW_ID - id).toInt()) ?: return
                setAgendaState(if (state == currentAgendaState) agendaStates.first() else state)
                sendEvent("EventDataChanged", null)
            }
        }
    }

    // endregion

    /** Passes an event to the listener given to [configure]. */
    internal fun sendEvent(eventCode: String, data: Any?) {
        listener?.invoke(eventCode, data)
    }

    private fun updateAgendaButton() {
        val state = currentAgendaState
        agendaButton.text = state?.second
        // The first state is "everything"; any other state is shown as active.
        val active = state != null && state != agendaStates.firstOrNull()
        agendaButton.setTextColor(
            if (active) brandingColor else ContextCompat.getColor(context, R.color.DefaultAgendaToggleColor)
        )
    }

    private fun showActiveFilters() {
        activeFiltersContainer.removeAllViews()
        for (filter in activeFilters) {
            activeFiltersContainer.addView(TextView(context).apply {
                text = filter.name
                setTextColor(brandingColor)
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_delete_x, 0)
                val padding = (8 * resources.displayMetrics.density).toInt()
                compoundDrawablePadding = padding
                setPadding(padding, padding, padding, padding)
                contentDescription = context.getString(R.string.ControlPanelRemoveFilter, filter.name)
                setOnClickListener { sendEvent("FilterRemoved", filter.tagId) }
            })
        }
        activeFiltersRow.showIf(filterButton.visibility == View.VISIBLE && activeFilters.isNotEmpty())
    }

    private fun tint(checkBox: CheckBox) {
        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(brandingColor))
    }

    private companion object {
        const val NOTES_ROW_ID = -1L
    }
}
