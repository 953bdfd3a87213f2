/*
 * Pairs one exhibitor id with one tag id under its own id, one instance per link, so an exhibitor
 * with three tags needs three instances. Nothing here rejects duplicate pairs or null ids.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for table "EXHIBITOR_TAG". All columns are nullable wrapper types.
 */
public class ExhibitorTag {

    private Long id;
    private Long exhibitorId;
    private Long tagId;

    public ExhibitorTag() {
    }

    public ExhibitorTag(Long id) {
        this.id = id;
    }

    /**
     * exhibitorId and tagId are both Long and positional, so swapping them compiles without error.
     */
    public ExhibitorTag(Long id, Long exhibitorId, Long tagId) {
        this.id = id;
        this.exhibitorId = exhibitorId;
        this.tagId = tagId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getExhibitorId() {
        return this.exhibitorId;
    }

    public void setExhibitorId(Long exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    public Long getTagId() {
        return this.tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }
}
