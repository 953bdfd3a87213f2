/*
 * Draws the back arrow for the blog detail bar, and a tap closes the hosting ThriveDetailActivity.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

import com.telrerix.eventsential.activity.hl.system.ThriveDetailActivity

@Composable
internal fun ThriveBlogNavigationIcon(fragment: ThriveBlogDetailFragment) {
    IconButton(
        onClick = {
            val parentActivity = (fragment.activity as? ThriveDetailActivity)
            parentActivity?.close()
        },
        content = {
            Icon(Icons.Filled.ArrowBack, null)
        }
    )
}
