/*
 * Supplies a singleton two-argument callback for the reported-item Compose preview that accepts an
 * item and its type.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemType

private object ThriveDataFeedItemCollapsedPreviewReportedItemAction4 : (DataFeedItemDto, ThriveItemType) -> Unit {
    /**
     * Nothing is read or returned, so each call does nothing.
     */
    override fun invoke(item: DataFeedItemDto, type: ThriveItemType) {
        // no-op for Compose preview
    }
}
