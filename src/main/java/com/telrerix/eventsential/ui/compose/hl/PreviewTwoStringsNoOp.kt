/*
 * A singleton two-string lambda that ignores both arguments and does nothing.
 */
package com.telrerix.eventsential.ui.compose.hl

private object PreviewTwoStringsNoOp : (String, String) -> Unit {
    override fun invoke(s1: String, s2: String) {}
}
