package com.telrerix.eventsential.ui.other

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * [RecyclerView] used for the events list (activity_events.xml). It adds no behaviour of its own;
 * the activity configures it like any RecyclerView.
 */
class ESRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)
}
