/*
 * Holds community site, OIDC client and policy link settings. Every constructor parameter has a
 * default, so it can be built with no arguments.
 */
package com.telrerix.eventsential.api.ef.parser.dto

class ThriveConfigurationDto(
    var communitySiteUrl: String? = null,
    var oidcClientId: String? = null,
    var welcomeText: String? = null,
    var privacyPolicyUrl: String? = null,
    var termsAndConditionsUrl: String? = null,
    var communityGuidelinesUrl: String? = null,
    var suppressEngagefullyLogin: Boolean = false
)
