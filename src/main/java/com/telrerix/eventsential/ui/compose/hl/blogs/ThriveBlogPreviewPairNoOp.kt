package com.telrerix.eventsential.ui.compose.hl.blogs

/** Preview stub that ignores the title and body it is given. */
private object ThriveBlogPreviewPairNoOp : (String, String) -> Unit {
    /**
     * Both the title and the body are dropped, so a preview never sends a post.
     */
    override fun invoke(
        title: String,
        body: String,
    ) {
    }
}
