/*
 * Binds one feed item and its type to a replies callback, giving a no-argument action that passes
 * both on when invoked.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemType

class ThriveDataFeedItemExpandedReplies(
    private val onRepliesClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    private val item: DataFeedItemDto,
    private val itemType: ThriveItemType
) : () -> Unit { override fun invoke() { onRepliesClicked(item, itemType) } }
