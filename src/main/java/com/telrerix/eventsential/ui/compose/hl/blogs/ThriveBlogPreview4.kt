/*
 * Parameterless function object whose invoke does nothing at all.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private class ThriveBlogPreview4 : () -> Unit {

    override fun invoke() {}
}
