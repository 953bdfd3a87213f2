/*
 * Draws the back arrow, mirrored in right-to-left layouts, with a localized go-back description
 * for screen readers.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.telrerix.eventsential.R

/**
 * A stateless singleton, so ThriveDiscussionDetailFragmentLambdas wraps one shared instance of it
 * as backArrowIcon.
 */
internal object ThriveDiscussionDetailBackIconLambda : @Composable ()
-> kotlin.Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(id = R.string.ContentDescriptionGoBack)
        )
    }
}
