package com.telrerix.eventsential.greendao;

import com.telrerix.eventsential.greendao.dao.DaoSession;
import com.telrerix.eventsential.greendao.dao.TagDao;

import org.greenrobot.greendao.DaoException;

/**
 * greenDAO entity for a tag. Its group is a to-one relation resolved from groupId.
 */
public class Tag {

    private Long id;
    private Long groupId;
    private String name;
    private String sortLabel;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TagDao myDao;

    private TagGroup tagGroup;
    private transient Long tagGroup__resolvedKey;

    public Tag() {
    }

    public Tag(Long id) {
        this.id = id;
    }

    public Tag(Long id, Long groupId, String name, String sortLabel) {
        this.id = id;
        this.groupId = groupId;
        this.name = name;
        this.sortLabel = sortLabel;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTagDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLabel() {
        return this.sortLabel;
    }

    public void setSortLabel(String sortLabel) {
        this.sortLabel = sortLabel;
    }

    /** To-one relationship, resolved on first access. */
    public TagGroup getTagGroup() {
        Long __key = this.groupId;
        if (tagGroup__resolvedKey == null || !tagGroup__resolvedKey.equals(__key)) {
            __throwIfDetached();
            TagGroup tagGroupNew = daoSession.getTagGroupDao().load(__key);
            synchronized (this) {
                tagGroup = tagGroupNew;
                tagGroup__resolvedKey = __key;
            }
        }
        return tagGroup;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setTagGroup(TagGroup tagGroup) {
        synchronized (this) {
            this.tagGroup = tagGroup;
            groupId = tagGroup == null ? null : tagGroup.getId();
            tagGroup__resolvedKey = groupId;
        }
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

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }
}
