/*
 * Two-string callback that discards both arguments, the same shape as the send callback.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private class ThriveBlogPreview1 : (String, String) -> Unit {

    override fun invoke(ignoredFirst: String, ignoredSecond: String) {}
}
