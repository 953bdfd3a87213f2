/*
 * A singleton no-argument lambda that ignores every call and returns immediately.
 */
package com.telrerix.eventsential.ui.compose.hl

private object PreviewNoOpClick1 : () -> Unit {
    override fun invoke() {}
}
