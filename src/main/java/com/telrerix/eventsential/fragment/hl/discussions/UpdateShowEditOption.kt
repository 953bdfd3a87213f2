/*
 * Shows the edit option only when the contact returned by the response is the post's author.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.ContactDto

internal suspend fun ThriveDiscussionDetailFragment.updateShowEditOption(response: NetworkResponse<ContactDto>)
{
    val posterKey = this.item.value?.contactKey
    // Without a loaded post author the flag is left unchanged; null response data sets it false.
    if (posterKey != null)
    {
        this.showEditOption.value = response.data?.contactKey == posterKey
    }
}
