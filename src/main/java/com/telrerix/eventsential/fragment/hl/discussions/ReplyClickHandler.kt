package com.telrerix.eventsential.fragment.hl.discussions

/**
 * Handles reply button clicks for discussion posts.
 * Extracts post key, subject, and body text and passes them to onReplyButtonClicked.
 */
internal class ReplyClickHandler(
    private val fragment: ThriveDiscussionDetailFragment
) : (String) -> Unit {
    override fun invoke(itemKey: String) {
        // Unknown keys and posts without a discussionPostKey are ignored. The body falls back from
        // markup-free text, to text without the original message, to the raw body.
        fragment.repliesMap[itemKey]?.let { post ->
            post.discussionPostKey?.let { postKey ->
                fragment.onReplyButtonClicked(
                    postKey,
                    post.subject,
                    (post.bodyWithoutMarkup ?: post.bodyWithoutOriginalMessage ?: post.body)
                )
            }
        }
    }
}
