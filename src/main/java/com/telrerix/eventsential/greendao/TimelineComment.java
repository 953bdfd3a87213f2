/*
 * Holds one comment as plain data: a String id, the String id of its post, the author's user id,
 * the text, a posting Date and two Boolean flags. The id is a String, unlike the Long ids of the
 * like and snapshot entities, so the one-argument constructor takes a String. Nothing is validated
 * or computed.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for a comment on a timeline post.
 */
public class TimelineComment {

    private String id;
    private String timelinePostId;
    private String userId;
    private String content;
    /**
     * The Date is stored and returned by reference, so changing the object a getter returned also
     * changes this comment.
     */
    private Date postedOn;
    /**
     * Both flags are boxed, so each may be null as well as true or false, and a caller unboxing
     * null gets a NullPointerException.
     */
    private Boolean isRemoved;
    private Boolean hasBeenReportedByUser;

    public TimelineComment() {
    }

    public TimelineComment(String id) {
        this.id = id;
    }

    public TimelineComment(String id, String timelinePostId, String userId, String content, Date postedOn, Boolean isRemoved, Boolean hasBeenReportedByUser) {
        this.id = id;
        this.timelinePostId = timelinePostId;
        this.userId = userId;
        this.content = content;
        this.postedOn = postedOn;
        this.isRemoved = isRemoved;
        this.hasBeenReportedByUser = hasBeenReportedByUser;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimelinePostId() {
        return this.timelinePostId;
    }

    public void setTimelinePostId(String timelinePostId) {
        this.timelinePostId = timelinePostId;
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
