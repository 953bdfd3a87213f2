/*
 * Wraps the two stateless composable objects as Compose lambda instances held in fields, so each
 * is created once and then reused.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Shared composable lambda instances used by the discussion detail screen.
 */
@Suppress("UNCHECKED_CAST")
object ThriveDiscussionDetailFragmentLambdas {
    /**
     * The integer is the group key, false disables tracking, and the cast restores the plain
     * function type.
     */
    internal val discussionTitleRow: @Composable ()
    -> kotlin.Unit = composableLambdaInstance(
        -691054704,
        false,
        ThriveDiscussionDetailRowLambda
    ) as @Composable () -> kotlin.Unit

    internal val backArrowIcon: @Composable ()
    -> kotlin.Unit = composableLambdaInstance(
        -1814624785,
        false,
        ThriveDiscussionDetailBackIconLambda
    ) as @Composable () -> kotlin.Unit
}
