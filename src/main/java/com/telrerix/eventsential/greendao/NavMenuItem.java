/*
 * Holds one navigation menu entry as a mutable bean. It has title, icon and href text, plus two
 * optional targets: a numeric event item id and a String appointment configuration id. Instances
 * come from the empty, id-only or seven-argument constructor in field order, and every accessor is
 * a plain field read or write.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for one item of an event's navigation menu. Not the same table as
 * TenantNavMenuItem: these rows belong to an event and can point at an event item or an
 * appointment configuration.
 */
public class NavMenuItem {

    private Long id;
    private Long eventId;
    private String title;
    private String icon;
    /**
     * Stored alongside the two target ids. Nothing here decides which one wins when several are
     * set or all are null; that choice belongs to whatever reads the item.
     */
    private String href;
    /**
     * A Long wrapper, so null means unset, and unboxing it to long throws NullPointerException.
     */
    private Long eventItemId;
    private String hostedAppointmentConfigurationId;

    public NavMenuItem() {
    }

    public NavMenuItem(Long id) {
        this.id = id;
    }

    public NavMenuItem(Long id, Long eventId, String title, String icon, String href, Long eventItemId, String hostedAppointmentConfigurationId) {
        this.id = id;
        this.eventId = eventId;
        this.title = title;
        this.icon = icon;
        this.href = href;
        this.eventItemId = eventItemId;
        this.hostedAppointmentConfigurationId = hostedAppointmentConfigurationId;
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

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHref() {
        return this.href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public Long getEventItemId() {
        return this.eventItemId;
    }

    public void setEventItemId(Long eventItemId) {
        this.eventItemId = eventItemId;
    }

    public String getHostedAppointmentConfigurationId() {
        return this.hostedAppointmentConfigurationId;
    }

    public void setHostedAppointmentConfigurationId(String hostedAppointmentConfigurationId) {
        this.hostedAppointmentConfigurationId = hostedAppointmentConfigurationId;
    }
}
