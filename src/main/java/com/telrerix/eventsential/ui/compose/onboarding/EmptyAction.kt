/*
 * Empty no-argument callback object that can stand in as a default.
 */
package com.telrerix.eventsential.ui.compose.onboarding

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
