/*
 * A no-argument action; invoking it has no effect and returns Unit.
 */
package com.telrerix.eventsential.ui.compose.hl.system

private object PreviewIndividualUncheckedAction : () -> Unit {

    override fun invoke() = Unit
}
