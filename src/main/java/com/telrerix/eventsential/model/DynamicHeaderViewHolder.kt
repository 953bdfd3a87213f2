package com.telrerix.eventsential.model

import android.view.View
import android.widget.ImageView
import com.google.android.material.appbar.AppBarLayout

/**
 * The views of a screen's dynamic header that a header theme shows or hides: the app bar, the
 * header image and the artwork container of each theme.
 */
class DynamicHeaderViewHolder(
    val appBarLayout: AppBarLayout?,
    val headerImage: ImageView,
    val ribbonsContainer: View,
    val geometricContainer: View,
    val scallopedContainer: View
)
