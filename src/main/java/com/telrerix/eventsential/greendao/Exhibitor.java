/*
 * Holds one exhibitor row. Once a DAO session is attached through __setDaoSession, the entity can
 * also load its booth and tag lists and delete, update or refresh itself. __setDaoSession must run
 * before any of those calls: it stores the session and the ExhibitorDao taken from it. Every
 * session-dependent method first calls __throwIfDetached, which throws DaoException while that DAO
 * is null. getBooths and getTags query once, cache the result and keep returning it until the
 * matching reset clears it, and toString joins five text fields into one string.
 */
package com.telrerix.eventsential.greendao;

import com.telrerix.eventsential.greendao.dao.DaoSession;
import com.telrerix.eventsential.greendao.dao.ExhibitorDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * greenDAO entity for table "EXHIBITOR". All columns are nullable wrapper types.
 */
public class Exhibitor {

    private Long id;
    private Long eventId;
    private String name;
    private String aboutContent;
    private String logoUrl;
    private String booth;
    /**
     * Kept apart from the booth text; nothing here derives one from the other, so setting booth
     * leaves boothNumber unchanged.
     */
    private Integer boothNumber;
    private String sorting;
    private String email;
    private String phone;
    private String fax;
    private String url;
    private String facebookUrl;
    private String twitterUrl;
    private String linkedinUrl;
    private String youtubeUrl;
    private String custom1;
    private String custom2;
    private String notes;
    /**
     * interestLevel and the Boolean flags may be null; unboxing a null into int or boolean throws
     * NullPointerException.
     */
    private Integer interestLevel;
    private Boolean isFeatured;
    private Boolean isActive;
    /**
     * A single String that this class never splits or parses.
     */
    private String relatedCustomItemIds;
    private String address;
    private String instagramUrl;
    private String scheduleAppointmentUrl;
    private String videoContentUrl;
    private String videoButtonLabel;
    private String brandingImageUrl;
    private String advertisementImageUrl;
    private String advertisementClickthroughUrl;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExhibitorDao myDao;

    /**
     * Null means not yet loaded or reset; getBooths fills it on first call.
     */
    private List<ExhibitorBooth> booths;

    /**
     * Null until getTags loads it, and again after resetTags.
     */
    private List<ExhibitorTag> tags;

    public Exhibitor() {
    }

    public Exhibitor(Long id) {
        this.id = id;
    }

    /**
     * Fills all thirty-one columns positionally, most of them String, so argument order must match
     * the fields exactly. The relation lists and session fields stay null, so the entity is
     * detached until __setDaoSession runs.
     */
    public Exhibitor(Long id, Long eventId, String name, String aboutContent, String logoUrl, String booth, Integer boothNumber, String sorting, String email, String phone, String fax, String url, String facebookUrl, String twitterUrl, String linkedinUrl, String youtubeUrl, String custom1, String custom2, String notes, Integer interestLevel, Boolean isFeatured, Boolean isActive, String relatedCustomItemIds, String address, String instagramUrl, String scheduleAppointmentUrl, String videoContentUrl, String videoButtonLabel, String brandingImageUrl, String advertisementImageUrl, String advertisementClickthroughUrl) {
        this.id = id;
        this.eventId = eventId;
        this.name = name;
        this.aboutContent = aboutContent;
        this.logoUrl = logoUrl;
        this.booth = booth;
        this.boothNumber = boothNumber;
        this.sorting = sorting;
        this.email = email;
        this.phone = phone;
        this.fax = fax;
        this.url = url;
        this.facebookUrl = facebookUrl;
        this.twitterUrl = twitterUrl;
        this.linkedinUrl = linkedinUrl;
        this.youtubeUrl = youtubeUrl;
        this.custom1 = custom1;
        this.custom2 = custom2;
        this.notes = notes;
        this.interestLevel = interestLevel;
        this.isFeatured = isFeatured;
        this.isActive = isActive;
        this.relatedCustomItemIds = relatedCustomItemIds;
        this.address = address;
        this.instagramUrl = instagramUrl;
        this.scheduleAppointmentUrl = scheduleAppointmentUrl;
        this.videoContentUrl = videoContentUrl;
        this.videoButtonLabel = videoButtonLabel;
        this.brandingImageUrl = brandingImageUrl;
        this.advertisementImageUrl = advertisementImageUrl;
        this.advertisementClickthroughUrl = advertisementClickthroughUrl;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Both fields are set together here, so a non-null myDao implies a non-null daoSession.
        // __throwIfDetached relies on that: it checks only myDao before getBooths and getTags use
        // daoSession.
        this.daoSession = daoSession;
        // Passing null detaches the entity, so delete, update, refresh and first-time relation
        // loads then throw DaoException. Because both fields are transient, a Java-deserialized
        // copy also starts detached.
        myDao = daoSession != null ? daoSession.getExhibitorDao() : null;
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAboutContent() {
        return this.aboutContent;
    }

    public void setAboutContent(String aboutContent) {
        this.aboutContent = aboutContent;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getBooth() {
        return this.booth;
    }

    public void setBooth(String booth) {
        this.booth = booth;
    }

    public Integer getBoothNumber() {
        return this.boothNumber;
    }

    public void setBoothNumber(Integer boothNumber) {
        this.boothNumber = boothNumber;
    }

    public String getSorting() {
        return this.sorting;
    }

    public void setSorting(String sorting) {
        this.sorting = sorting;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return this.fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFacebookUrl() {
        return this.facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getTwitterUrl() {
        return this.twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getLinkedinUrl() {
        return this.linkedinUrl;
    }

    public void setLinkedinUrl(String linkedinUrl) {
        this.linkedinUrl = linkedinUrl;
    }

    public String getYoutubeUrl() {
        return this.youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public String getCustom1() {
        return this.custom1;
    }

    public void setCustom1(String custom1) {
        this.custom1 = custom1;
    }

    public String getCustom2() {
        return this.custom2;
    }

    public void setCustom2(String custom2) {
        this.custom2 = custom2;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Integer getInterestLevel() {
        return this.interestLevel;
    }

    public void setInterestLevel(Integer interestLevel) {
        this.interestLevel = interestLevel;
    }

    public Boolean getIsFeatured() {
        return this.isFeatured;
    }

    public void setIsFeatured(Boolean isFeatured) {
        this.isFeatured = isFeatured;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public String getRelatedCustomItemIds() {
        return this.relatedCustomItemIds;
    }

    public void setRelatedCustomItemIds(String relatedCustomItemIds) {
        this.relatedCustomItemIds = relatedCustomItemIds;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInstagramUrl() {
        return this.instagramUrl;
    }

    public void setInstagramUrl(String instagramUrl) {
        this.instagramUrl = instagramUrl;
    }

    public String getScheduleAppointmentUrl() {
        return this.scheduleAppointmentUrl;
    }

    public void setScheduleAppointmentUrl(String scheduleAppointmentUrl) {
        this.scheduleAppointmentUrl = scheduleAppointmentUrl;
    }

    public String getVideoContentUrl() {
        return this.videoContentUrl;
    }

    public void setVideoContentUrl(String videoContentUrl) {
        this.videoContentUrl = videoContentUrl;
    }

    public String getVideoButtonLabel() {
        return this.videoButtonLabel;
    }

    public void setVideoButtonLabel(String videoButtonLabel) {
        this.videoButtonLabel = videoButtonLabel;
    }

    public String getBrandingImageUrl() {
        return this.brandingImageUrl;
    }

    public void setBrandingImageUrl(String brandingImageUrl) {
        this.brandingImageUrl = brandingImageUrl;
    }

    public String getAdvertisementImageUrl() {
        return this.advertisementImageUrl;
    }

    public void setAdvertisementImageUrl(String advertisementImageUrl) {
        this.advertisementImageUrl = advertisementImageUrl;
    }

    public String getAdvertisementClickthroughUrl() {
        return this.advertisementClickthroughUrl;
    }

    public void setAdvertisementClickthroughUrl(String advertisementClickthroughUrl) {
        this.advertisementClickthroughUrl = advertisementClickthroughUrl;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ExhibitorBooth> getBooths() {
        // Fast path without locking: once loaded, the cached list is returned directly, so later
        // database changes are not seen until resetBooths.
        if (booths == null) {
            __throwIfDetached();
            // The query runs outside the lock, so two threads arriving together may both query,
            // but only one result is kept.
            List<ExhibitorBooth> boothsNew = daoSession.getExhibitorBoothDao()._queryExhibitor_Booths(id);
            synchronized (this) {
                // Re-checked under the lock so a list stored meanwhile by another thread is not
                // overwritten. The second query result is dropped, and both threads return the
                // stored list.
                if (booths == null) {
                    booths = boothsNew;
                }
            }
        }
        // Returns the cached list object itself, so a caller that adds or removes elements changes
        // what every later getBooths call returns until a reset.
        return booths;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBooths() {
        // Uses the same monitor as the store in getBooths, so a reset cannot interleave with that
        // assignment. The next getBooths call queries again with the current id.
        booths = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ExhibitorTag> getTags() {
        if (tags == null) {
            __throwIfDetached();
            // Same load pattern as getBooths, using the tag DAO with the current id as the key
            // value. Changing id after loading does not reload tags until resetTags.
            List<ExhibitorTag> tagsNew = daoSession.getExhibitorTagDao()._queryExhibitor_Tags(id);
            synchronized (this) {
                if (tags == null) {
                    tags = tagsNew;
                }
            }
        }
        return tags;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTags() {
        // Only null triggers a load, so a query that returned an empty list stays cached like any
        // other result.
        tags = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        __throwIfDetached();
        // Reached only when attached; otherwise __throwIfDetached throws first and nothing is
        // deleted.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        // Writes the current field values through the DAO. Changes made only inside the cached
        // booths or tags lists are not part of this write.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        // Overwrites this object's fields with the stored row, discarding setter changes that were
        // not yet saved.
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        // Checks myDao alone; daoSession is non-null whenever this passes, because __setDaoSession
        // sets both together.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /** Text the exhibitor list search matches against. */
    @Override
    public String toString() {
        // Each null field becomes an empty string, and the five parts are always joined with " |
        // ", giving exactly four separators. Example: name "Acme", booth null, aboutContent
        // "Tools", custom1 null and custom2 "Blue" give "Acme |  | Tools |  | Blue". Other fields,
        // such as email, notes or address, never appear in this text.
        return (this.name != null ? this.name : "") + " | " + (this.booth != null ? this.booth : "") + " | " + (this.aboutContent != null ? this.aboutContent : "") + " | " + (this.custom1 != null ? this.custom1 : "") + " | " + (this.custom2 != null ? this.custom2 : "");
    }
}
