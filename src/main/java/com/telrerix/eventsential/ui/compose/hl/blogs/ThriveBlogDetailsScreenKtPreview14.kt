/*
 * Stateless callback that takes two strings and ignores both.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

internal data object ThriveBlogDetailsScreenKtPreview14: (String,String)-> Unit{
    override fun invoke(arg1: String, arg2: String) {
    }
}
