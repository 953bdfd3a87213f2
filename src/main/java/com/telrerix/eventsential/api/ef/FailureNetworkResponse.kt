package com.telrerix.eventsential.api.ef

/**
 * Represents a failed API response
 *
 */
class FailureNetworkResponse<T>(statusCode: Int = -1, statusMessage: String? = null) : NetworkResponse<T>(false, statusCode, statusMessage)
