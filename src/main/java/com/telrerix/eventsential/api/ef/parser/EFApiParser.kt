package com.telrerix.eventsential.api.ef.parser

/**
 * Common base of the EF API parsers. ApiCore reads with one of its sub-interfaces
 * ([SimpleApiParser], [EventApiParser], [OrganizationApiParser]) and uses the description in logs.
 */
interface EFApiParser<T> {
    /**
     * A brief description of the object this parser reads.
     */
    fun getDescription(): String
}
