/*
 * Carries one row of an event's game leaderboard: a rank, a score and the identity and display
 * data of the ranked person (userId, emailHash, names, title, organization and picture URL). Rank
 * and score sit side by side with no link between them. The bean neither computes a rank from the
 * score nor checks that ranks are unique or ordered.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for table "GAME_LEADERBOARD_RANKING". All columns are nullable wrapper types.
 */
public class GameLeaderboardRanking {

    private Long id;
    private Long eventId;
    /**
     * Uses Integer rather than int, so an unset rank is null, and comparing rows by the natural
     * order of getRank throws NullPointerException on such a row.
     */
    private Integer rank;
    /**
     * Uses the same nullable Integer as rank, so arithmetic on an unset score unboxes null and
     * throws NullPointerException.
     */
    private Integer score;
    private String userId;
    /**
     * Stored as given, because the class never computes or checks the hash itself.
     */
    private String emailHash;
    private String givenName;
    private String familyName;
    private String title;
    private String organization;
    private String pictureUrl;

    public GameLeaderboardRanking() {
    }

    public GameLeaderboardRanking(Long id) {
        this.id = id;
    }

    /**
     * Takes eleven positional arguments. rank and score are adjacent Integers, and userId through
     * pictureUrl are seven adjacent Strings, so transposed values compile silently.
     */
    public GameLeaderboardRanking(Long id, Long eventId, Integer rank, Integer score, String userId, String emailHash, String givenName, String familyName, String title, String organization, String pictureUrl) {
        this.id = id;
        this.eventId = eventId;
        this.rank = rank;
        this.score = score;
        this.userId = userId;
        this.emailHash = emailHash;
        this.givenName = givenName;
        this.familyName = familyName;
        this.title = title;
        this.organization = organization;
        this.pictureUrl = pictureUrl;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Integer getRank() {
        return this.rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Integer getScore() {
        return this.score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmailHash() {
        return this.emailHash;
    }

    public void setEmailHash(String emailHash) {
        this.emailHash = emailHash;
    }

    public String getGivenName() {
        return this.givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getFamilyName() {
        return this.familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrganization() {
        return this.organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
