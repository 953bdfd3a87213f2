/*
 * Names nine item kinds for a report, with comment kinds listed apart from their parent posts.
 */
package com.telrerix.eventsential.model.hl

enum class ThriveReportItemType {
    DiscussionPost,
    DiscussionPostComment,
    Blog,
    BlogComment,
    ResourceLibraryDocument,
    ResourceLibraryComment,
    Idea,
    Question,
    Answer,
}
