/*
 * Supplies a singleton callback for Compose previews that takes a DataFeedItemDto and a
 * ThriveItemType.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemType

private object ThriveDataFeedItemCollapsedPreviewItemAction5 : (DataFeedItemDto, ThriveItemType) -> Unit {
    /**
     * Its body is empty, so any call returns without effect.
     */
    override fun invoke(item: DataFeedItemDto, type: ThriveItemType) {
        // no-op for Compose preview
    }
}
