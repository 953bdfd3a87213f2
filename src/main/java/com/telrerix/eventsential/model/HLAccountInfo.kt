package com.telrerix.eventsential.model

/**
 * The username and password of a Higher Logic account.
 */
class HLAccountInfo(val username: String, val password: String) {
    /** True when both the username and the password are filled in. */
    fun isValid(): Boolean = username.isNotBlank() && password.isNotBlank()
}
