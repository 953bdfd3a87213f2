package com.telrerix.eventsential.util

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * [ScrollView] holding the EngagefullyNext home panel. While [allowTouches] is false it takes no
 * touches at all, neither scrolling nor taps on its children, so the events reach the views
 * beneath it; the home screen turns this off while the panel slides away to reveal the
 * organization description.
 */
class EngagefullyNextPanelScrollView : ScrollView {

    /** When false, touch events are refused and fall through to the views below. */
    var allowTouches: Boolean = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning false without dispatching also keeps the panel's own rows from being tapped
        // while it is moving.
        return allowTouches && super.dispatchTouchEvent(ev)
    }
}
