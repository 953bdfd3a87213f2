package com.telrerix.eventsential.fragment.shared

import com.telrerix.eventsential.fragment.organizations.OrgConversationsFragment

/**
 * The conversations list that MessagesListActivity shows: the selected organization's year-round
 * conversations, as listed by [OrgConversationsFragment].
 */
typealias MessagesListFragment = OrgConversationsFragment
