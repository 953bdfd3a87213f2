/*
 * Describes one floor map for an event: its mapId, name, type, area, a url and a local filePath,
 * plus an isActive flag. The bean does no work of its own, and values stored by the constructors
 * or setters come back unchanged. url and filePath are independent fields, so either, both or
 * neither may be set.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for table "FLOORPLAN". All columns are nullable wrapper types.
 */
public class Floorplan {

    private Long id;
    private Long eventId;
    /**
     * Unlike the Long ids, mapId is a String; ExhibitorBooth carries a mapId of the same type.
     */
    private String mapId;
    private String name;
    private String type;
    private String area;
    private String url;
    private String filePath;
    private Boolean isActive;

    public Floorplan() {
    }

    public Floorplan(Long id) {
        this.id = id;
    }

    /**
     * Takes eight positional arguments after id, six of them consecutive Strings, so mixing up url
     * and filePath compiles silently.
     */
    public Floorplan(Long id, Long eventId, String mapId, String name, String type, String area, String url, String filePath, Boolean isActive) {
        this.id = id;
        this.eventId = eventId;
        this.mapId = mapId;
        this.name = name;
        this.type = type;
        this.area = area;
        this.url = url;
        this.filePath = filePath;
        this.isActive = isActive;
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

    public String getMapId() {
        return this.mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArea() {
        return this.area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Returns null when the flag was never set, and unboxing that null into a boolean throws
     * NullPointerException.
     */
    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }
}
