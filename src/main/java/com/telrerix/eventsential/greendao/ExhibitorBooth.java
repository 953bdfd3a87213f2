/*
 * Carries one booth record as a mutable bean: its own id, the event and exhibitor ids it links,
 * and two text values, booth and mapId. Each field is read and written only through its paired
 * getter and setter, with no checks, so any value, including null, is stored exactly as given.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for table "EXHIBITOR_BOOTH". All columns are nullable wrapper types.
 */
public class ExhibitorBooth {

    private Long id;
    private Long eventId;
    private Long exhibitorId;
    private String booth;
    private String mapId;

    public ExhibitorBooth() {
    }

    public ExhibitorBooth(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional in field order, and eventId and exhibitorId are both Long, so
     * swapping them compiles without any error.
     */
    public ExhibitorBooth(Long id, Long eventId, Long exhibitorId, String booth, String mapId) {
        this.id = id;
        this.eventId = eventId;
        this.exhibitorId = exhibitorId;
        this.booth = booth;
        this.mapId = mapId;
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

    public Long getExhibitorId() {
        return this.exhibitorId;
    }

    public void setExhibitorId(Long exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    public String getBooth() {
        return this.booth;
    }

    public void setBooth(String booth) {
        this.booth = booth;
    }

    public String getMapId() {
        return this.mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }
}
