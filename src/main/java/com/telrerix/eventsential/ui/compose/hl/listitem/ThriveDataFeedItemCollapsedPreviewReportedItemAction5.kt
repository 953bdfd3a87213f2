/*
 * Supplies a singleton callback for the reported-item Compose preview that takes a DataFeedItemDto
 * and a ThriveItemType.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemType

private object ThriveDataFeedItemCollapsedPreviewReportedItemAction5 : (DataFeedItemDto, ThriveItemType) -> Unit {
    /**
     * Its body is empty, so each call returns at once without side effects.
     */
    override fun invoke(item: DataFeedItemDto, type: ThriveItemType) {
        // no-op for Compose preview
    }
}
