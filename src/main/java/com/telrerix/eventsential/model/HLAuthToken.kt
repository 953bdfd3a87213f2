package com.telrerix.eventsential.model

import java.util.Date

/**
 * A Higher Logic API token, the IAM key and provider it was issued for, and when it was issued.
 */
class HLAuthToken(val token: String, val iamKey: String, val provider: String, val createdOn: Date)
