/*
 * Represents a schedule session row that, once attached to a DaoSession, can load related rows and
 * persist itself. __setDaoSession stores the session and its SessionDao. getParent and getTags
 * query through that session, while delete, update and refresh go through the stored SessionDao,
 * and each of these throws DaoException while the entity is detached. The parent is cached with
 * the key it was loaded for, so changing parentSessionId causes a reload on the next getParent.
 * The tag list stays cached until resetTags clears it.
 */
package com.telrerix.eventsential.greendao;

import com.telrerix.eventsential.greendao.dao.DaoSession;
import com.telrerix.eventsential.greendao.dao.SessionDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * greenDAO entity for a schedule session. The parent is a to-one relation resolved from
 * parentSessionId; tags is the to-many list of SessionTag rows.
 */
public class Session {

    private Long id;
    private Long eventId;
    private String name;
    private Date startTime;
    private Date endTime;
    private String location;
    private String aboutContent;
    private String notes;
    private Integer interestLevel;
    private Boolean isActive;
    private Long parentSessionId;
    /**
     * Held as one string. Nothing in this class parses it or checks it against parentSessionId on
     * other rows.
     */
    private String childSessionIds;
    private String relationshipType;
    private String visibility;
    private String accessRequirements;
    private String lockedItemInstructions;
    private String relatedCustomItemIds;
    /**
     * An Integer wrapper, null until set, and unboxing an unset value throws NullPointerException.
     */
    private Integer reminderRequestCode;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SessionDao myDao;

    /**
     * The cached parent, valid only while parent__resolvedKey equals parentSessionId; getParent
     * checks this on every call.
     */
    private Session parent;
    /**
     * Transient, like daoSession and myDao, so a Java-deserialized copy has a null key and a null
     * DAO. Its first getParent call then throws DaoException until __setDaoSession is called
     * again.
     */
    private transient Long parent__resolvedKey;

    /** Lazily loaded; null means not loaded yet. */
    private List<SessionTag> tags;

    public Session() {
    }

    public Session(Long id) {
        this.id = id;
    }

    /**
     * Takes all eighteen columns in field order. It does not attach a DaoSession, so the relation
     * getters and delete, update and refresh throw until __setDaoSession runs.
     */
    public Session(Long id, Long eventId, String name, Date startTime, Date endTime, String location, String aboutContent, String notes, Integer interestLevel, Boolean isActive, Long parentSessionId, String childSessionIds, String relationshipType, String visibility, String accessRequirements, String lockedItemInstructions, String relatedCustomItemIds, Integer reminderRequestCode) {
        this.id = id;
        this.eventId = eventId;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.location = location;
        this.aboutContent = aboutContent;
        this.notes = notes;
        this.interestLevel = interestLevel;
        this.isActive = isActive;
        this.parentSessionId = parentSessionId;
        this.childSessionIds = childSessionIds;
        this.relationshipType = relationshipType;
        this.visibility = visibility;
        this.accessRequirements = accessRequirements;
        this.lockedItemInstructions = lockedItemInstructions;
        this.relatedCustomItemIds = relatedCustomItemIds;
        this.reminderRequestCode = reminderRequestCode;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, because myDao becomes null and __throwIfDetached
        // tests exactly that.
        myDao = daoSession != null ? daoSession.getSessionDao() : null;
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

    public Date getStartTime() {
        return this.startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return this.endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAboutContent() {
        return this.aboutContent;
    }

    public void setAboutContent(String aboutContent) {
        this.aboutContent = aboutContent;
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

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Long getParentSessionId() {
        return this.parentSessionId;
    }

    /**
     * Leaves the cached parent in place. The next getParent sees the new key differ from
     * parent__resolvedKey and reloads; for example, after parent 7 was loaded, setting 9 makes the
     * next call load row 9.
     */
    public void setParentSessionId(Long parentSessionId) {
        this.parentSessionId = parentSessionId;
    }

    public String getChildSessionIds() {
        return this.childSessionIds;
    }

    public void setChildSessionIds(String childSessionIds) {
        this.childSessionIds = childSessionIds;
    }

    public String getRelationshipType() {
        return this.relationshipType;
    }

    public void setRelationshipType(String relationshipType) {
        this.relationshipType = relationshipType;
    }

    public String getVisibility() {
        return this.visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getAccessRequirements() {
        return this.accessRequirements;
    }

    public void setAccessRequirements(String accessRequirements) {
        this.accessRequirements = accessRequirements;
    }

    public String getLockedItemInstructions() {
        return this.lockedItemInstructions;
    }

    public void setLockedItemInstructions(String lockedItemInstructions) {
        this.lockedItemInstructions = lockedItemInstructions;
    }

    public String getRelatedCustomItemIds() {
        return this.relatedCustomItemIds;
    }

    public void setRelatedCustomItemIds(String relatedCustomItemIds) {
        this.relatedCustomItemIds = relatedCustomItemIds;
    }

    public Integer getReminderRequestCode() {
        return this.reminderRequestCode;
    }

    public void setReminderRequestCode(Integer reminderRequestCode) {
        this.reminderRequestCode = reminderRequestCode;
    }

    /** To-one relationship, resolved on first access. */
    public Session getParent() {
        Long __key = this.parentSessionId;
        // Reloads when nothing has been resolved yet or the key has changed. A null
        // parentSessionId leaves the resolved key null, so every call repeats the detach check and
        // the load instead of using the cache.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            __throwIfDetached();
            // The load runs outside the lock, so two threads may both query. The lock below only
            // makes the parent and its key change together.
            Session parentNew = daoSession.getSessionDao().load(__key);
            synchronized (this) {
                parent = parentNew;
                parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setParent(Session parent) {
        synchronized (this) {
            this.parent = parent;
            // Sets the foreign key and the resolved key to the new parent's id, so a following
            // getParent returns this object without a query. A parent whose id is still null
            // clears both keys.
            parentSessionId = parent == null ? null : parent.getId();
            parent__resolvedKey = parentSessionId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SessionTag> getTags() {
        if (tags == null) {
            __throwIfDetached();
            // Queries by this session's id outside the lock, so concurrent first calls may each
            // run the query.
            List<SessionTag> tagsNew = daoSession.getSessionTagDao()._querySession_Tags(id);
            synchronized (this) {
                // Re-checked under the lock, so only the list from the first thread to take the
                // lock is kept and the others are discarded.
                if (tags == null) {
                    tags = tagsNew;
                }
            }
        }
        // Returns the cached list itself, so adding or removing elements changes what later calls
        // see until resetTags runs.
        return tags;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTags() {
        tags = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    /**
     * Checks only myDao. __setDaoSession sets myDao together with daoSession, which getParent and
     * getTags dereference.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /** Text the schedule search matches against. */
    @Override
    public String toString() {
        // Nulls become empty strings, so the separators always appear. For example, name Keynote,
        // a null location and about text Opening give "Keynote |  | Opening".
        return (this.name != null ? this.name : "") + " | " + (this.location != null ? this.location : "") + " | " + (this.aboutContent != null ? this.aboutContent : "");
    }
}
