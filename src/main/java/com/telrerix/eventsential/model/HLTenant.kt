/*
 * Holds a tenant's mutable name, codes, keys, optional URLs and two colour ints that default to
 * zero.
 */
package com.telrerix.eventsential.model

class HLTenant
  (
    var name: String,
    var tenantCode: String,
    var iamKey: String,
    var tenantKey: String,
    var siteUrl: String? = null,
    var logoUrl: String? = null,
    var mainColor: Int = 0,
    var highlightColor: Int = 0
)
