/*
 * Another no-op callback with no arguments; calls have no effect.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private class ThriveBlogEmptyAction4 : () -> Unit {

    override fun invoke() {}
}
