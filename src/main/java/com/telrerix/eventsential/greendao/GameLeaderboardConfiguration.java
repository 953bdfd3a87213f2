/*
 * Holds sponsor display data for one event's game leaderboard, namely a title and an image URL.
 * eventId is the only identifying field, and the class has no id of its own.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for table "GAME_LEADERBOARD_CONFIGURATION". All columns are nullable wrapper types.
 */
public class GameLeaderboardConfiguration {

    private Long eventId;
    private String sponsorTitle;
    private String sponsorImageUrl;

    public GameLeaderboardConfiguration() {
    }

    /**
     * Sets only eventId, and both sponsor fields stay null until they are set.
     */
    public GameLeaderboardConfiguration(Long eventId) {
        this.eventId = eventId;
    }

    /**
     * The sponsor title comes before the image URL, and both are Strings, so swapping them
     * compiles.
     */
    public GameLeaderboardConfiguration(Long eventId, String sponsorTitle, String sponsorImageUrl) {
        this.eventId = eventId;
        this.sponsorTitle = sponsorTitle;
        this.sponsorImageUrl = sponsorImageUrl;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getSponsorTitle() {
        return this.sponsorTitle;
    }

    public void setSponsorTitle(String sponsorTitle) {
        this.sponsorTitle = sponsorTitle;
    }

    public String getSponsorImageUrl() {
        return this.sponsorImageUrl;
    }

    public void setSponsorImageUrl(String sponsorImageUrl) {
        this.sponsorImageUrl = sponsorImageUrl;
    }
}
