package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color

// Lambda handling the trailing `content` for the submit IconButton.
// On click, the button clears focus and passes the current input
// values to the submit callback.
internal class IconButtonContent(
    private val focusManager: FocusManager,
    private val onSubmitClicked: (String, String, String, String) -> Unit,
    private val usernameInput: MutableState<String>,
    private val passwordInput: MutableState<String>,
    private val generic1Input: MutableState<String>,
    private val generic2Input: MutableState<String>,
    private val brandingColorSecondary: Color,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The click action gets the MutableState holders, not their values, so a tap submits
        // whatever is typed at that moment rather than the text present when this composed.
        IconButton(
            onClick = IconButtonClickAction(
                focusManager,
                onSubmitClicked,
                usernameInput,
                passwordInput,
                generic1Input,
                generic2Input,
            ),
            content = { IconButtonArrowIcon(brandingColorSecondary)() },
        )
    }
}
