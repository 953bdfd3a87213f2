/*
 * Holds one post as plain data: a String id, a Long event id, the author id, the text, an optional
 * photo URL, three schedule-item tag fields, two Dates, a Long timestamp, two Integer counts and
 * three Boolean flags. Counts and flags are stored values, not derived from comment or like
 * entities, so they stay as set until a setter changes them. The full constructor takes all
 * sixteen fields in declaration order.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for an event timeline post. eventItemId/Type/Name tag the post with a
 * schedule item.
 */
public class TimelinePost {

    private String id;
    private Long eventId;
    private String userId;
    private String content;
    private String photoUrl;
    /**
     * The three tag fields are independent, and nothing forces them to be all set or all null
     * together.
     */
    private Long eventItemId;
    private String eventItemType;
    private String eventItemName;
    /**
     * postedOn and latestContentOn are kept by reference, so mutating a returned Date changes this
     * post.
     */
    private Date postedOn;
    /**
     * A separate Long from postedOn; the two are not tied together here, so either can be set
     * without the other.
     */
    private Long timestamp;
    private Date latestContentOn;
    /**
     * Boxed Integers, so null is possible and distinct from 0; arithmetic on a null count throws
     * on unboxing.
     */
    private Integer commentsCount;
    private Integer likesCount;
    /**
     * Boxed flags where null, true and false are all possible, and the class sets none of them
     * itself.
     */
    private Boolean likedByUser;
    private Boolean isRemoved;
    private Boolean hasBeenReportedByUser;

    public TimelinePost() {
    }

    public TimelinePost(String id) {
        this.id = id;
    }

    /**
     * Sixteen positional arguments with several repeated types (Long, String, Date, Integer,
     * Boolean); a swap between same-typed neighbours, such as commentsCount and likesCount,
     * compiles and stores each value in the other field.
     */
    public TimelinePost(String id, Long eventId, String userId, String content, String photoUrl, Long eventItemId, String eventItemType, String eventItemName, Date postedOn, Long timestamp, Date latestContentOn, Integer commentsCount, Integer likesCount, Boolean likedByUser, Boolean isRemoved, Boolean hasBeenReportedByUser) {
        this.id = id;
        this.eventId = eventId;
        this.userId = userId;
        this.content = content;
        this.photoUrl = photoUrl;
        this.eventItemId = eventItemId;
        this.eventItemType = eventItemType;
        this.eventItemName = eventItemName;
        this.postedOn = postedOn;
        this.timestamp = timestamp;
        this.latestContentOn = latestContentOn;
        this.commentsCount = commentsCount;
        this.likesCount = likesCount;
        this.likedByUser = likedByUser;
        this.isRemoved = isRemoved;
        this.hasBeenReportedByUser = hasBeenReportedByUser;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Long getEventItemId() {
        return this.eventItemId;
    }

    public void setEventItemId(Long eventItemId) {
        this.eventItemId = eventItemId;
    }

    public String getEventItemType() {
        return this.eventItemType;
    }

    public void setEventItemType(String eventItemType) {
        this.eventItemType = eventItemType;
    }

    public String getEventItemName() {
        return this.eventItemName;
    }

    public void setEventItemName(String eventItemName) {
        this.eventItemName = eventItemName;
    }

    public Date getPostedOn() {
        return this.postedOn;
    }

    public void setPostedOn(Date postedOn) {
        this.postedOn = postedOn;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Date getLatestContentOn() {
        return this.latestContentOn;
    }

    public void setLatestContentOn(Date latestContentOn) {
        this.latestContentOn = latestContentOn;
    }

    public Integer getCommentsCount() {
        return this.commentsCount;
    }

    public void setCommentsCount(Integer commentsCount) {
        this.commentsCount = commentsCount;
    }

    public Integer getLikesCount() {
        return this.likesCount;
    }

    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    public Boolean getLikedByUser() {
        return this.likedByUser;
    }

    public void setLikedByUser(Boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    public Boolean getIsRemoved() {
        return this.isRemoved;
    }

    public void setIsRemoved(Boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    public Boolean getHasBeenReportedByUser() {
        return this.hasBeenReportedByUser;
    }

    public void setHasBeenReportedByUser(Boolean hasBeenReportedByUser) {
        this.hasBeenReportedByUser = hasBeenReportedByUser;
    }
}
