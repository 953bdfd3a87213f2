/*
 * Click handler that passes the stored ThriveRelatedLink's url, read at click time, to the
 * hyperlink callback.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import com.telrerix.eventsential.model.hl.ThriveRelatedLink

private class RelatedLinkLambda(
    private val onHyperlinkClicked: (String) -> Unit,
    private val link: ThriveRelatedLink): () -> Unit{
    override fun invoke() = onHyperlinkClicked(link.url)
}
