/*
 * Packages a replies callback with one feed item and its type into a no-argument click handler.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemType

internal class ThriveDataFeedItemRepliesClick(
    private val onRepliesClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    private val item: DataFeedItemDto,
    private val itemType: ThriveItemType
) : () -> Unit {
    /**
     * Every invocation passes the captured item and type unchanged to onRepliesClicked.
     */
    override fun invoke() = onRepliesClicked(item, itemType)
}
