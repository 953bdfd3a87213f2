/*
 * Stores the viewer's contact key from a profile response and, when the blog has a usable author
 * key, sets showEditOptions to whether the viewer is that author.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.ContactDto
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid

internal fun ThriveBlogDetailFragment.loadMyProfileFromApi(response: NetworkResponse<ContactDto>) {
    // A missing profile or key is stored as an empty string.
    val myContactKey = response.data?.contactKey ?: ""
    viewingUserContactKey.value = myContactKey
    val contactKeyOfBlogAuthor = blog.value?.author?.contactKey
    // Edit options are only offered to the blog's author
    if (!contactKeyOfBlogAuthor.isNullOrBlankOrStrNullOrEmptyGuid()) {
        // If the author key fails the check, showEditOptions keeps its earlier value.
        showEditOptions.value = response.data?.contactKey == contactKeyOfBlogAuthor
    }
}
