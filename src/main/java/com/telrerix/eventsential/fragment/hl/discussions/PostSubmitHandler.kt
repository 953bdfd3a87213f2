/*
 * Forwards a title and body to the fragment's sendPostToApi, always passing true as the third
 * argument.
 */
package com.telrerix.eventsential.fragment.hl.discussions

internal class PostSubmitHandler(
    private val fragment: ThriveDiscussionComposeFragment
) : (String, String) -> Unit {

    override fun invoke(title: String, body: String) {
        fragment.sendPostToApi(title, body, true)
    }

}
