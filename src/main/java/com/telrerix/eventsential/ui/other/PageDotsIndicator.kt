package com.telrerix.eventsential.ui.other

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/**
 * A row of dots, one per page of a card stack, with the dot of the page showing filled in.
 */
class PageDotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var selectedPosition = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /** Shows [count] dots. */
    fun setCount(count: Int) {
        removeAllViews()
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(count) {
            addView(View(context).apply {
                layoutParams = LayoutParams(size, size).apply { setMargins(size / 2, size / 2, size / 2, size / 2) }
                background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
            })
        }
        setSelected(selectedPosition.coerceAtMost(count - 1).coerceAtLeast(0))
    }

    /** Fills the dot of page [position]. */
    fun setSelected(position: Int) {
        selectedPosition = position
        for (i in 0 until childCount) {
            (getChildAt(i).background as? GradientDrawable)?.setColor(if (i == position) Color.DKGRAY else Color.LTGRAY)
        }
    }
}
