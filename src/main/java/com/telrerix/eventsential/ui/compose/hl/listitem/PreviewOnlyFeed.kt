package com.telrerix.eventsential.ui.compose.hl.listitem

import androidx.compose.ui.tooling.preview.Preview

/**
 * Multipreview annotation for feed list items: one preview at phone width with a background, as
 * the item appears in the community feed.
 */
@Preview(name = "Feed", showBackground = true, widthDp = 360)
annotation class PreviewOnlyFeed
