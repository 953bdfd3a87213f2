package com.telrerix.eventsential.model

/**
 * A named group of help articles ("app tips") in server order.
 */
class AppTipCategory(val name: String?, val tips: List<Tip>) {

    /**
     * One help article; content is HTML, url (if any) opens the full article.
     */
    class Tip(val title: String?, val content: String?, val url: String?)
}
