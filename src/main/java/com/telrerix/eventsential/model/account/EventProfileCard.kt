/*
 * Bundles the texts, person, email and button label for one event profile card; only phone and
 * website may be null.
 */
package com.telrerix.eventsential.model.account

data class EventProfileCard(val title: String, 
                            val helpText: String,
                            val person: DisplayPerson,
                            val email: String,
                            val phone: String?,
                            val website: String?,
                            val buttonLabel: String)
