/*
 * Holds one pairing of a speaker id with an exhibitor id under its own id, as plain mutable
 * fields, with no relation objects loaded from either id.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity linking a speaker to an exhibitor.
 */
public class SpeakerExhibitor {

    private Long id;
    private Long speakerId;
    private Long exhibitorId;

    public SpeakerExhibitor() {
    }

    public SpeakerExhibitor(Long id) {
        this.id = id;
    }

    /**
     * Values are stored as given; nothing checks that speakerId or exhibitorId is non-null.
     */
    public SpeakerExhibitor(Long id, Long speakerId, Long exhibitorId) {
        this.id = id;
        this.speakerId = speakerId;
        this.exhibitorId = exhibitorId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSpeakerId() {
        return this.speakerId;
    }

    public void setSpeakerId(Long speakerId) {
        this.speakerId = speakerId;
    }

    public Long getExhibitorId() {
        return this.exhibitorId;
    }

    public void setExhibitorId(Long exhibitorId) {
        this.exhibitorId = exhibitorId;
    }
}
