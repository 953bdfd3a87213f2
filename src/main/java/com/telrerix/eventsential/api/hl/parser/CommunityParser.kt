/*
 * Turns one community JSON object into a CommunityDto by streaming its properties into
 * CommunityDto.Builder and building once the closing brace is read. Property names match without
 * regard to case, and a JSON null or an unrecognized key is consumed so the reader stays aligned,
 * with no builder setter called for it. Nested values are read by private helpers on the same
 * reader: statistics into CommunityStatisticsDto, topic tag groups into lists of TopicTagGroupDto
 * holding TopicTagDto, and the creator contact through ContactConciseParser. Each helper starts at
 * the opening token of its value and returns just past its closing token, so the outer loop
 * resumes with the next key.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.CommunityDto
import com.telrerix.eventsential.api.hl.parser.dto.CommunityStatisticsDto
import com.telrerix.eventsential.api.hl.parser.dto.TopicTagDto
import com.telrerix.eventsential.api.hl.parser.dto.TopicTagGroupDto
import java.time.Instant
import timber.log.Timber

class CommunityParser : HLApiParser<CommunityDto> {

    override val description = "Higher Logic community"

    /**
     * Must be called with the reader at the community's opening brace; CommunitiesParser relies on
     * it returning just past the closing brace so the next array element can be read.
     */
    override fun readJsonStream(reader: JsonReader): CommunityDto {
        val builder = CommunityDto.Builder()

        reader.beginObject()

        while (reader.hasNext()) {
            val name = reader.nextName()
            // Checked before the name is matched, so a null for any key, including Statistics or
            // TopicTagGroups, is consumed here and the helper for that key is never entered;
            // nextBoolean or nextInt would otherwise throw on a null token.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("CanUserJoin", ignoreCase = true)) {
                builder.setCanUserJoin(reader.nextBoolean())
            } else if (name.equals("IsUserMember", ignoreCase = true)) {
                builder.setIsUserMember(reader.nextBoolean())
            } else if (name.equals("AllowMemberCreatedEvents", ignoreCase = true)) {
                builder.setAllowMemberCreatedEvents(reader.nextBoolean())
            } else if (name.equals("AllowTickets", ignoreCase = true)) {
                builder.setAllowTickets(reader.nextBoolean())
            } else if (name.equals("ThreadTypes", ignoreCase = true)) {
                // ThreadTypes must be an array of strings or numbers: nextString throws on a null
                // or nested element, and that exception leaves this method. Items keep array
                // order, so ["A","B"] becomes a two-item list with A first.
                val threadTypes = mutableListOf<String>()
                reader.beginArray()
                while (reader.hasNext()) {
                    threadTypes.add(reader.nextString())
                }
                reader.endArray()
                builder.setThreadTypes(threadTypes)
            } else if (name.equals("CanMembersInviteOthers", ignoreCase = true)) {
                builder.setCanMembersInviteOthers(reader.nextBoolean())
            } else if (name.equals("CommunityKey", ignoreCase = true)) {
                builder.setCommunityKey(reader.nextString())
            } else if (name.equals("LegacyGroupKey", ignoreCase = true)) {
                builder.setLegacyGroupKey(reader.nextString())
            } else if (name.equals("CommunityName", ignoreCase = true)) {
                builder.setCommunityName(reader.nextString())
            } else if (name.equals("CommunitySize", ignoreCase = true)) {
                // nextInt also accepts a quoted number, so "42" and 42 give the same size, but a
                // value with a fraction or outside the int range throws NumberFormatException out
                // of this method.
                builder.setCommunitySize(reader.nextInt())
            } else if (name.equals("CommunityTypeKey", ignoreCase = true)) {
                // Names compare as whole strings ignoring case, so CommunityType, CommunityTypeKey
                // and CommunityTypeName each reach only their own branch whatever the order of
                // these tests.
                builder.setCommunityTypeKey(reader.nextString())
            } else if (name.equals("CommunityType", ignoreCase = true)) {
                builder.setCommunityType(reader.nextString())
            } else if (name.equals("CommunityTypeName", ignoreCase = true)) {
                builder.setCommunityTypeName(reader.nextString())
            } else if (name.equals("CreatedByContactKey", ignoreCase = true)) {
                builder.setCreatedByContactKey(reader.nextString())
            } else if (name.equals("CreatedOn", ignoreCase = true)) {
                // A timestamp rejected by Instant.parse is logged and setCreatedOn is skipped, so
                // one bad date does not abort the whole community.
                try {
                    builder.setCreatedOn(Instant.parse(reader.nextString()))
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse CreatedOn")
                }
            } else if (name.equals("Description", ignoreCase = true)) {
                // The JSON key Description supplies the plain-text description and Html supplies
                // the HTML form, stored through separate setters.
                builder.setDescriptionPlainText(reader.nextString())
            } else if (name.equals("Html", ignoreCase = true)) {
                builder.setDescriptionHtml(reader.nextString())
            } else if (name.equals("IsTopicCommunity", ignoreCase = true)) {
                builder.setIsTopicCommunity(reader.nextBoolean())
            } else if (name.equals("IsSubscribedToDiscussion", ignoreCase = true)) {
                builder.setIsSubscribedToDiscussion(reader.nextBoolean())
            } else if (name.equals("IsOnCommunitySync", ignoreCase = true)) {
                builder.setIsOnCommunitySync(reader.nextBoolean())
            } else if (name.equals("JoinPermissionKey", ignoreCase = true)) {
                builder.setJoinPermissionKey(reader.nextString())
            } else if (name.equals("LibraryKey", ignoreCase = true)) {
                builder.setLibraryKey(reader.nextString())
            } else if (name.equals("LibraryName", ignoreCase = true)) {
                builder.setLibraryName(reader.nextString())
            } else if (name.equals("LinkToCommunity", ignoreCase = true)) {
                builder.setLinkToCommunity(reader.nextString())
            } else if (name.equals("LinkToCommunityCalendar", ignoreCase = true)) {
                builder.setLinkToCommunityCalendar(reader.nextString())
            } else if (name.equals("LinkToDiscussion", ignoreCase = true)) {
                builder.setLinkToDiscussion(reader.nextString())
            } else if (name.equals("LinkToLibrary", ignoreCase = true)) {
                builder.setLinkToLibrary(reader.nextString())
            } else if (name.equals("LinkToWebsite", ignoreCase = true)) {
                builder.setLinkToWebsite(reader.nextString())
            } else if (name.equals("DiscussionKey", ignoreCase = true)) {
                builder.setDiscussionKey(reader.nextString())
            } else if (name.equals("DiscussionName", ignoreCase = true)) {
                builder.setDiscussionName(reader.nextString())
            } else if (name.equals("MicrositeGroupKey", ignoreCase = true)) {
                builder.setMicrositeGroupKey(reader.nextString())
            } else if (name.equals("SiteName", ignoreCase = true)) {
                builder.setSiteName(reader.nextString())
            } else if (name.equals("ViewPermissionKey", ignoreCase = true)) {
                builder.setViewPermissionKey(reader.nextString())
            } else if (name.equals("Statistics", ignoreCase = true)) {
                // The statistics object has its own key set handled by readStatistics, so its keys
                // are not recognized at this level and are never matched against the community
                // branches.
                builder.setStatistics(readStatistics(reader))
            } else if (name.equals("CreatedByContact", ignoreCase = true)) {
                // The creator contact is parsed by ContactConciseParser on the same reader, which
                // must consume the object through its closing brace for this loop to continue.
                builder.setCreatedByContact(ContactConciseParser().readJsonStream(reader))
            } else if (name.equals("IntegrationKey", ignoreCase = true)) {
                builder.setIntegrationKey(reader.nextString())
            } else if (name.equals("IntegrationTypeKey", ignoreCase = true)) {
                builder.setIntegrationTypeKey(reader.nextString())
            } else if (name.equals("ParentCommunityKey", ignoreCase = true)) {
                builder.setParentCommunityKey(reader.nextString())
            } else if (name.equals("TopicTagGroups", ignoreCase = true)) {
                builder.setTopicTagGroups(readTopicTagGroups(reader))
            } else {
                Timber.w("Unrecognized key '$name' in community item; skipping")
                // skipValue discards the whole value, including any nested object or array, so an
                // unknown key holding a structure does not misalign the reader.
                reader.skipValue()
            }
        }
        reader.endObject()
        return builder.build()
    }

    /**
     * Reads the Statistics object: counts through nextInt and activity dates through
     * Instant.parse, with each setter called only when its key is present, non-null and readable.
     * An unparseable date is logged and left unset, while a count that is not an exact int throws
     * out of this method and out of readJsonStream.
     */
    private fun readStatistics(reader: JsonReader): CommunityStatisticsDto {
        val builder = CommunityStatisticsDto.Builder()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("BlogCount", ignoreCase = true)) {
                builder.setBlogCount(reader.nextInt())
            } else if (name.equals("DocumentCount", ignoreCase = true)) {
                builder.setDocumentCount(reader.nextInt())
            } else if (name.equals("MemberCount", ignoreCase = true)) {
                builder.setMemberCount(reader.nextInt())
            } else if (name.equals("DiscussionPostCount", ignoreCase = true)) {
                builder.setDiscussionPostCount(reader.nextInt())
            } else if (name.equals("CurrentYearAnnouncementCount", ignoreCase = true)) {
                builder.setCurrentYearAnnouncementCount(reader.nextInt())
            } else if (name.equals("CurrentYearEventCount", ignoreCase = true)) {
                builder.setCurrentYearEventCount(reader.nextInt())
            } else if (name.equals("LastDocumentUpdatedDate", ignoreCase = true)) {
                try {
                    builder.setLastDocumentUpdatedDate(Instant.parse(reader.nextString()))
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse LastDocumentUpdatedDate")
                }
            } else if (name.equals("LastMemberJoinedDate", ignoreCase = true)) {
                try {
                    builder.setLastMemberJoinedDate(Instant.parse(reader.nextString()))
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse LastMemberJoinedDate")
                }
            } else if (name.equals("LastPostingDate", ignoreCase = true)) {
                try {
                    builder.setLastPostingDate(Instant.parse(reader.nextString()))
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse LastPostingDate")
                }
            } else if (name.equals("LastBlogPublishedDate", ignoreCase = true)) {
                try {
                    builder.setLastBlogPublishedDate(Instant.parse(reader.nextString()))
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse LastBlogPublishedDate")
                }
            } else if (name.equals("LastAnnouncementUpdatedOnDate", ignoreCase = true)) {
                try {
                    builder.setLastAnnouncementUpdatedOnDate(Instant.parse(reader.nextString()))
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse LastAnnouncementUpdatedOnDate")
                }
            } else if (name.equals("LastEventUpdatedOnDate", ignoreCase = true)) {
                try {
                    builder.setLastEventUpdatedOnDate(Instant.parse(reader.nextString()))
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse LastEventUpdatedOnDate")
                }
            } else if (name.equals("MaxActivityDate", ignoreCase = true)) {
                try {
                    builder.setMaxActivityDate(Instant.parse(reader.nextString()))
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse MaxActivityDate")
                }
            } else if (name.equals("MinActivityDate", ignoreCase = true)) {
                try {
                    builder.setMinActivityDate(Instant.parse(reader.nextString()))
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse MinActivityDate")
                }
            } else {
                Timber.w("Unrecognized key '$name' in community statistics item; skipping")
                // Unknown statistics keys are skipped in full and logged with their own message,
                // which tells them apart from unknown community keys in the log.
                reader.skipValue()
            }
        }
        reader.endObject()

        return builder.build()
    }

    /**
     * Reads the TopicTagGroups array, one readTopicTagGroup call per element, keeping array order;
     * an empty array gives an empty list.
     */
    private fun readTopicTagGroups(reader: JsonReader): List<TopicTagGroupDto> {
        val groups = mutableListOf<TopicTagGroupDto>()
        reader.beginArray()
        while (reader.hasNext()) {
            groups.add(readTopicTagGroup(reader))
        }
        reader.endArray()

        return groups
    }

    /**
     * Builds one group from its Name and Tags; a group lacking either still yields a
     * TopicTagGroupDto, with a null name or an empty tag list.
     */
    private fun readTopicTagGroup(reader: JsonReader): TopicTagGroupDto {
        var name: String? = null
        val tags = mutableListOf<TopicTagDto>()

        reader.beginObject()
        while (reader.hasNext()) {
            val propName = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (propName.equals("Name", ignoreCase = true)) {
                name = reader.nextString()
            } else if (propName.equals("Tags", ignoreCase = true)) {
                // addAll rather than assignment means a repeated Tags key appends: a group whose
                // first Tags holds two tags and a later Tags holds one ends up with three.
                tags.addAll(readTopicTags(reader))
            } else {
                Timber.w("Unrecognized key '$propName' in topic tag group; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()

        return TopicTagGroupDto(name, tags)
    }

    /**
     * Reads each tag object inline, resetting name and tagKey for every element so values never
     * carry over from the previous tag; a tag whose property is missing or null gets null for that
     * field.
     */
    private fun readTopicTags(reader: JsonReader): List<TopicTagDto> {
        val tags = mutableListOf<TopicTagDto>()
        reader.beginArray()
        while (reader.hasNext()) {
            var name: String? = null
            var tagKey: String? = null
            reader.beginObject()
            while (reader.hasNext()) {
                val propName = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                } else if (propName.equals("Name", ignoreCase = true)) {
                    name = reader.nextString()
                } else if (propName.equals("TagKey", ignoreCase = true)) {
                    tagKey = reader.nextString()
                } else {
                    Timber.w("Unrecognized key '$propName' in topic tag; skipping")
                    reader.skipValue()
                }
            }
            reader.endObject()
            // One TopicTagDto is added per array element even when the object is empty, so the
            // list length equals the element count: [{}, {"Name":"x"}] gives two tags, the first
            // with both fields null.
            tags.add(TopicTagDto(name, tagKey))
        }
        reader.endArray()
        return tags
    }
}
