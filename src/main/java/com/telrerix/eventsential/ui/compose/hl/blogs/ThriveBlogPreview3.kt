/*
 * No-op handler for whatever parameterless event it is passed to.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private class ThriveBlogPreview3 : () -> Unit {

    override fun invoke() {}
}
