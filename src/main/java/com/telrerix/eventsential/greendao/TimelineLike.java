/*
 * Holds one like as a Long id plus the String ids of the post and the user; it carries no
 * timestamp, count or flag.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for a like on a timeline post.
 */
public class TimelineLike {

    /**
     * Boxed Long, null until set by a constructor or setId.
     */
    private Long id;
    private String timelinePostId;
    private String userId;

    public TimelineLike() {
    }

    public TimelineLike(Long id) {
        this.id = id;
    }

    /**
     * Stores both String ids as given; nothing here stops two instances from holding the same post
     * and user pair.
     */
    public TimelineLike(Long id, String timelinePostId, String userId) {
        this.id = id;
        this.timelinePostId = timelinePostId;
        this.userId = userId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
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
}
