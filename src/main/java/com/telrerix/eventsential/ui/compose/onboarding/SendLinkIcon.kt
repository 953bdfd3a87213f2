/*
 * Draws the send-link button's forward arrow as a composable function object, tinted with the
 * given branding color.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.R

internal class SendLinkIcon(private val brandingColorSecondary: Color) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // The auto-mirrored arrow flips in right-to-left layouts, and the string resource gives screen
    // readers its label.
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowForward,
      contentDescription = stringResource(R.string.MagicLinkLoginSend),
      tint = brandingColorSecondary
    )
  }
}
