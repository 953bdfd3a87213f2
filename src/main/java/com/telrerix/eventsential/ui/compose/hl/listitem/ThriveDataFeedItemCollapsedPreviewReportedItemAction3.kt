/*
 * Supplies a stateless singleton fitting the (DataFeedItemDto, ThriveItemType) -> Unit type for
 * the reported-item Compose preview.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemType

private object ThriveDataFeedItemCollapsedPreviewReportedItemAction3 : (DataFeedItemDto, ThriveItemType) -> Unit {
    /**
     * Calling it has no effect on either argument.
     */
    override fun invoke(item: DataFeedItemDto, type: ThriveItemType) {
        // no-op for Compose preview
    }
}
