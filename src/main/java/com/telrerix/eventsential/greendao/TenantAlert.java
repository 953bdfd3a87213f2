/*
 * Holds one alert for an organization: title, text, the time in two forms, urgency, active and
 * seen flags, an access rule string and a version string. Each value is kept as given, with no
 * checks.
 */
package com.telrerix.eventsential.greendao;

import java.util.Date;

/**
 * greenDAO entity for an organization alert. accessRequirements is a JSON array of role ids.
 */
public class TenantAlert {

    private Long id;
    private Long tenantId;
    private String title;
    private String text;
    /**
     * timestamp and datestamp are separate fields; neither setter updates the other, so they can
     * hold different times.
     */
    private Long timestamp;
    /**
     * The Date is stored by reference, so later mutating the caller's object changes this alert's
     * value too.
     */
    private Date datestamp;
    private Boolean isUrgent;
    private Boolean isActive;
    /**
     * seen changes only through the full constructor or setSeen; no other method here touches it.
     */
    private Boolean seen;
    /**
     * The JSON text is kept raw and never parsed here, so a malformed value is accepted without
     * error.
     */
    private String accessRequirements;
    private String version;

    public TenantAlert() {
    }

    public TenantAlert(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches field order; the Long parameters tenantId and timestamp, and the
     * several Boolean flags, swap silently if misordered.
     */
    public TenantAlert(Long id, Long tenantId, String title, String text, Long timestamp, Date datestamp, Boolean isUrgent, Boolean isActive, Boolean seen, String accessRequirements, String version) {
        this.id = id;
        this.tenantId = tenantId;
        this.title = title;
        this.text = text;
        this.timestamp = timestamp;
        this.datestamp = datestamp;
        this.isUrgent = isUrgent;
        this.isActive = isActive;
        this.seen = seen;
        this.accessRequirements = accessRequirements;
        this.version = version;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Date getDatestamp() {
        return this.datestamp;
    }

    public void setDatestamp(Date datestamp) {
        this.datestamp = datestamp;
    }

    public Boolean getIsUrgent() {
        return this.isUrgent;
    }

    public void setIsUrgent(Boolean isUrgent) {
        this.isUrgent = isUrgent;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Returns null rather than false for an alert whose seen flag was never set.
     */
    public Boolean getSeen() {
        return this.seen;
    }

    public void setSeen(Boolean seen) {
        this.seen = seen;
    }

    public String getAccessRequirements() {
        return this.accessRequirements;
    }

    public void setAccessRequirements(String accessRequirements) {
        this.accessRequirements = accessRequirements;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
