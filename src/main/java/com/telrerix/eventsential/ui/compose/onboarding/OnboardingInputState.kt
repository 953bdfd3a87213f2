package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.MutableState

/*
 * Readers and writers for the text that the onboarding forms keep in MutableState holders. Each
 * one is a value of extension-function type, so it can be called either as `state.readEmailInput()`
 * or as `readEmailInput(state)`; a writer stores the whole new text as typed.
 */

internal val readEmailInput: MutableState<String>.() -> String = { value }
internal val writeEmailInput: MutableState<String>.(String) -> Unit = { value = it }

internal val readGivenNameInput: MutableState<String>.() -> String = { value }
internal val writeGivenNameInput: MutableState<String>.(String) -> Unit = { value = it }

internal val readFamilyNameInput: MutableState<String>.() -> String = { value }
internal val writeFamilyNameInput: MutableState<String>.(String) -> Unit = { value = it }

internal val usernameInputValue: MutableState<String>.() -> String = { value }
internal val writeUsernameInput: MutableState<String>.(String) -> Unit = { value = it }

internal val passwordInputValue: MutableState<String>.() -> String = { value }
internal val writePasswordInput: MutableState<String>.(String) -> Unit = { value = it }

internal val generic1InputValue: MutableState<String>.() -> String = { value }
internal val setGeneric1InputValue: MutableState<String>.(String) -> Unit = { value = it }

internal val generic2InputValue: MutableState<String>.() -> String = { value }
internal val setGeneric2InputValue: MutableState<String>.(String) -> Unit = { value = it }
