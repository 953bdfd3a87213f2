/*
 * Holds one post inside a snapshot: a Long row id, a Long snapshot id, and the post's fields, with
 * the post's String id kept in postId. Unlike TimelinePost it has no eventId field, so this row
 * does not record the event itself. Counts, flags and dates are stored values and are not
 * recomputed here.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for a TimelinePost copied into a timeline snapshot.
 */
public class TimelineSnapshotPost {

    /**
     * Row key for this entity, separate from postId; null until a constructor or setId sets it.
     */
    private Long id;
    private Long snapshotId;
    /**
     * The post's own String id; because id is separate, rows with the same postId may exist under
     * different snapshotIds.
     */
    private String postId;
    private String userId;
    private String content;
    private String photoUrl;
    /**
     * The three tag fields are independent, and each may be null.
     */
    private Long eventItemId;
    private String eventItemType;
    private String eventItemName;
    /**
     * Both Date fields are kept by reference, so a change to a returned Date shows in this row.
     */
    private Date postedOn;
    private Long timestamp;
    private Date latestContentOn;
    /**
     * Boxed Integers, so null is distinct from 0, and unboxing null throws a NullPointerException.
     */
    private Integer commentsCount;
    private Integer likesCount;
    /**
     * Boxed flags that may be null; nothing in this class sets them.
     */
    private Boolean likedByUser;
    private Boolean isRemoved;
    private Boolean hasBeenReportedByUser;

    public TimelineSnapshotPost() {
    }

    public TimelineSnapshotPost(Long id) {
        this.id = id;
    }

    /**
     * Seventeen positional arguments; same-typed neighbours such as commentsCount and likesCount,
     * or userId and content, can be swapped without a compile error.
     */
    public TimelineSnapshotPost(Long id, Long snapshotId, String postId, String userId, String content, String photoUrl, Long eventItemId, String eventItemType, String eventItemName, Date postedOn, Long timestamp, Date latestContentOn, Integer commentsCount, Integer likesCount, Boolean likedByUser, Boolean isRemoved, Boolean hasBeenReportedByUser) {
        this.id = id;
        this.snapshotId = snapshotId;
        this.postId = postId;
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

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSnapshotId() {
        return this.snapshotId;
    }

    public void setSnapshotId(Long snapshotId) {
        this.snapshotId = snapshotId;
    }

    public String getPostId() {
        return this.postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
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
