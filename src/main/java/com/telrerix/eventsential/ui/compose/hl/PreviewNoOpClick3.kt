/*
 * A singleton no-argument lambda whose invoke body is empty, so calls change nothing.
 */
package com.telrerix.eventsential.ui.compose.hl

private object PreviewNoOpClick3 : () -> Unit {
    override fun invoke() {}
}
