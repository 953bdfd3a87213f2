package com.telrerix.eventsential.api.ef

/**
 * The outcome of a network request: whether it succeeded, the HTTP status code (or a negative
 * local code such as -996/-999), the status message and the response data, if any.
 */
open class NetworkResponse<out T>(
    val success: Boolean = false,
    val statusCode: Int = -1,
    val statusMessage: String? = null,
    val data: T? = null
)
