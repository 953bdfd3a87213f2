/*
 * Holds a no-op `() -> Unit` lambda for callbacks that must do nothing.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

private val ThriveBlogDetailsEmptyAction = {}
