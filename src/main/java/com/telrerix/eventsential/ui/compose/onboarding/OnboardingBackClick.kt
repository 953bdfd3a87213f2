/*
 * Back-click callback that forwards to onBackClicked only when no loading indicator is shown.
 */
package com.telrerix.eventsential.ui.compose.onboarding

private class OnboardingBackClick(
  private val showLoading: Boolean,
  private val onBackClicked: () -> Unit
) : () -> Unit {
  override fun invoke() {
    if (!showLoading) onBackClicked()
  }
}
