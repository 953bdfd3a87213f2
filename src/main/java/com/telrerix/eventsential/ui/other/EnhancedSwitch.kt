package com.telrerix.eventsential.ui.other

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * [SwitchCompat] whose state can be set from code without notifying its listener, so that
 * filling a preferences screen from stored values does not save or upload them again.
 */
class EnhancedSwitch : SwitchCompat {

    private var checkedChangeListener: OnCheckedChangeListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        // Kept so silentlySetChecked can detach and restore it.
        checkedChangeListener = listener
        super.setOnCheckedChangeListener(listener)
    }

    /**
     * Sets the checked state without calling the [OnCheckedChangeListener] and without the thumb
     * animation. A null value, such as a missing default, unchecks the switch.
     */
    fun silentlySetChecked(checked: Boolean?) {
        super.setOnCheckedChangeListener(null)
        isChecked = checked == true
        jumpDrawablesToCurrentState()
        super.setOnCheckedChangeListener(checkedChangeListener)
    }
}
