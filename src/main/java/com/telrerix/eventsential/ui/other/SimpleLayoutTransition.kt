package com.telrerix.eventsential.ui.other

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.view.View

/**
 * [LayoutTransition] that fades views in when they appear and out when they disappear. With
 * [animateChanges] false, the other children and the parent views are not animated when the
 * container's content changes: they jump to their new bounds and only the fades remain.
 */
class SimpleLayoutTransition @JvmOverloads constructor(animateChanges: Boolean = true) :
    LayoutTransition() {

    init {
        setAnimator(APPEARING, ObjectAnimator.ofFloat(null, View.ALPHA, 0f, 1f))
        setAnimator(DISAPPEARING, ObjectAnimator.ofFloat(null, View.ALPHA, 1f, 0f))
        if (!animateChanges) {
            disableTransitionType(CHANGE_APPEARING)
            disableTransitionType(CHANGE_DISAPPEARING)
            setAnimateParentHierarchy(false)
            // The default appearing delay waits for the change animations, which are now off.
            setStartDelay(APPEARING, 0)
        }
    }
}
