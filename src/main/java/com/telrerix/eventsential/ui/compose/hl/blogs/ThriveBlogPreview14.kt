/*
 * Parameterless callback with an empty body; invoking it has no side effects.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private class ThriveBlogPreview14 : () -> Unit {

    override fun invoke() {}
}
