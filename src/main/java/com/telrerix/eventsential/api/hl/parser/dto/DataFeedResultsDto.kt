/*
 * Holds a reassignable list of data-feed item DTOs as one result set.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class DataFeedResultsDto(var items: List<DataFeedItemDto>)
