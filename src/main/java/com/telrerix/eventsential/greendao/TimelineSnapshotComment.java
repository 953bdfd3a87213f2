/*
 * Holds one comment inside a snapshot: its own Long row id, the Long id of the snapshot it belongs
 * to, and the comment's data. The comment's String id is kept in commentId, so id here is a
 * separate Long row key, and two rows may carry the same commentId under different snapshotIds.
 * Fields are stored as given with no checks.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for a TimelineComment copied into a timeline snapshot.
 */
public class TimelineSnapshotComment {

    private Long id;
    /**
     * Groups this row with the other snapshot rows; the class does not check that it matches any
     * existing snapshot.
     */
    private Long snapshotId;
    private String timelinePostId;
    private String commentId;
    private String userId;
    private String content;
    /**
     * Stored and returned by reference, so edits to a returned Date change this row.
     */
    private Date postedOn;
    private Boolean isRemoved;
    private Boolean hasBeenReportedByUser;

    public TimelineSnapshotComment() {
    }

    public TimelineSnapshotComment(Long id) {
        this.id = id;
    }

    /**
     * The nine arguments are assigned in declaration order; timelinePostId, commentId and userId
     * are adjacent Strings, so a swap among them goes unnoticed.
     */
    public TimelineSnapshotComment(Long id, Long snapshotId, String timelinePostId, String commentId, String userId, String content, Date postedOn, Boolean isRemoved, Boolean hasBeenReportedByUser) {
        this.id = id;
        this.snapshotId = snapshotId;
        this.timelinePostId = timelinePostId;
        this.commentId = commentId;
        this.userId = userId;
        this.content = content;
        this.postedOn = postedOn;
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

    public String getTimelinePostId() {
        return this.timelinePostId;
    }

    public void setTimelinePostId(String timelinePostId) {
        this.timelinePostId = timelinePostId;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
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

    public Date getPostedOn() {
        return this.postedOn;
    }

    public void setPostedOn(Date postedOn) {
        this.postedOn = postedOn;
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
