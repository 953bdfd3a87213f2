package com.telrerix.eventsential.model.account

/**
 * An organization profile card for an identity the user has not linked yet: no person or contact
 * details, only the prompt to link one.
 */
class UnlinkedOrgIdentityProfileCard(sourceId: Long,
                                     title: String,
                                     helpText: String,
                                     logoUrl: String?,
                                     buttonLabel: String): OrgIdentityProfileCard(sourceId,
                                                                                  title,
                                                                                  helpText,
                                                                                  logoUrl,
                                                                                  null,
                                                                                  null,
                                                                                  null,
                                                                                  null,
                                                                                  buttonLabel)
