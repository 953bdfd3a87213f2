/*
 * Holds one dashboard card: five persisted columns (eventId, a String id, sortOrder, itemType,
 * contentJson) and three in-memory payloads, which are a session, an appointment and a list of
 * nested DashboardItem objects. Because of that list, a single type can form a tree of cards. The
 * constructors build an empty item, an item with only its id, or an item with every column set.
 * Each accessor reads or writes its field with no checks.
 */
package com.telrerix.eventsential.greendao;

import java.util.List;

/**
 * greenDAO entity for table "DASHBOARD_ITEM". All columns are nullable wrapper types.
 */
public class DashboardItem {

    private Long eventId;
    /**
     * The id is a String, and the one-argument constructor sets only this field, so the other
     * columns and all payloads stay null.
     */
    private String id;
    private Integer sortOrder;
    private Integer itemType;
    private String contentJson;

    /** Agenda card payload; not stored. */
    private transient Session session;
    /** Agenda card payload; not stored. */
    private transient Appointment appointment;
    /** Leaderboard card payload: the further leaderboards shown inside this one; not stored. */
    private transient List<DashboardItem> innerItems;

    public DashboardItem() {
    }

    public DashboardItem(String id) {
        this.id = id;
    }

    public DashboardItem(Long eventId, String id, Integer sortOrder, Integer itemType, String contentJson) {
        this.eventId = eventId;
        this.id = id;
        this.sortOrder = sortOrder;
        this.itemType = itemType;
        this.contentJson = contentJson;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getItemType() {
        return this.itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public String getContentJson() {
        return this.contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public Session getSession() {
        return this.session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public Appointment getAppointment() {
        return this.appointment;
    }

    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to the list also show up
     * in this item. It is null until setInnerItems is called.
     */
    public List<DashboardItem> getInnerItems() {
        return this.innerItems;
    }

    public void setInnerItems(List<DashboardItem> innerItems) {
        this.innerItems = innerItems;
    }
}
