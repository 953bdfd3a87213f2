/*
 * Binds one feed item and its type to a likes callback, so a no-argument call passes both on
 * unchanged.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemType

class ThriveDataFeedItemExpandedLikes(
    private val onLikesClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    private val item: DataFeedItemDto,
    private val itemType: ThriveItemType
) : () -> Unit { override fun invoke() { onLikesClicked(item, itemType) } }
