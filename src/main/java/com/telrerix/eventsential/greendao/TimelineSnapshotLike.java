/*
 * Holds one like inside a snapshot: a Long row id, the Long snapshot id, and the String ids of the
 * post and the user, all stored as given.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for a TimelineLike copied into a timeline snapshot.
 */
public class TimelineSnapshotLike {

    private Long id;
    /**
     * The one field TimelineLike lacks; it ties the row to a snapshot and may be null until set.
     */
    private Long snapshotId;
    private String timelinePostId;
    private String userId;

    public TimelineSnapshotLike() {
    }

    public TimelineSnapshotLike(Long id) {
        this.id = id;
    }

    public TimelineSnapshotLike(Long id, Long snapshotId, String timelinePostId, String userId) {
        this.id = id;
        this.snapshotId = snapshotId;
        this.timelinePostId = timelinePostId;
        this.userId = userId;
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

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
