package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.MutableState

// Lambda handling `onValueChange` for the username field. Writes the
// new value back to `usernameInput`.
internal class UsernameChangeHandler(
    private val usernameInput: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Each change stores the whole new string, not a delta; an empty value clears the stored
        // username.
        writeUsernameInput(usernameInput, value)
    }
}
