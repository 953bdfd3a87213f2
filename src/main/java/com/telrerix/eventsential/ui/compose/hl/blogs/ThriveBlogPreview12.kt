/*
 * No-argument handler that performs no work when called.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private class ThriveBlogPreview12 : () -> Unit {

    override fun invoke() {}
}
