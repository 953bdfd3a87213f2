/*
 * Stateless callback that accepts a title, body, creation Instant and community name, and discards
 * all four.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import java.time.Instant

internal data object ThriveBlogDetailsScreenKtPreview15: (String,String,Instant,String)-> Unit{
    override fun invoke(
        title: String,
        body: String,
        createdDate: Instant,
        communityName: String
    ) {
    }
}
