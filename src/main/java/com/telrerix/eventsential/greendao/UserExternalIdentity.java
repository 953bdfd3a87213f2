/*
 * Holds one linked identity as six Strings: id, auth, provider, name, externalName and profileUrl.
 * All are stored and returned unchanged, with no format checks.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for a social network identity the user linked to the profile.
 */
public class UserExternalIdentity {

    /**
     * String key; the one-argument constructor sets only this field and leaves the other five
     * null.
     */
    private String id;
    private String auth;
    private String provider;
    private String name;
    private String externalName;
    /**
     * Raw String; nothing here parses it as a URL.
     */
    private String profileUrl;

    public UserExternalIdentity() {
    }

    public UserExternalIdentity(String id) {
        this.id = id;
    }

    /**
     * Six String arguments in a row, so any two can be swapped without a compile error, and the
     * order must follow the parameter list.
     */
    public UserExternalIdentity(String id, String auth, String provider, String name, String externalName, String profileUrl) {
        this.id = id;
        this.auth = auth;
        this.provider = provider;
        this.name = name;
        this.externalName = externalName;
        this.profileUrl = profileUrl;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuth() {
        return this.auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getProvider() {
        return this.provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExternalName() {
        return this.externalName;
    }

    public void setExternalName(String externalName) {
        this.externalName = externalName;
    }

    public String getProfileUrl() {
        return this.profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }
}
