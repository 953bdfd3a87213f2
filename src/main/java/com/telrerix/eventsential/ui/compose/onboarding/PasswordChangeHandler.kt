package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.MutableState

// Lambda handling `onValueChange` for the password field. Mirrors
// [UsernameChangeHandler].
internal class PasswordChangeHandler(
    private val passwordInput: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Stores the whole new string; an empty value clears the stored password.
        writePasswordInput(passwordInput, value)
    }
}
