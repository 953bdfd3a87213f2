/*
 * Holds one tenant's community settings: the tenant id, a site URL, a client id, welcome text,
 * three policy-page URLs and one Boolean flag. Unlike the preference entities, it has no separate
 * row id, so tenantId is the only identifier, and it is what the one-argument constructor takes.
 * All values are stored as given, with no URL parsing or checks.
 */
package com.telrerix.eventsential.greendao;

/**
 * greenDAO entity for an organization's Thrive community settings, keyed by tenant id.
 */
public class ThriveConfiguration {

    /**
     * Sole identifier of this record; it stays null when built with the no-argument constructor
     * and not set afterwards.
     */
    private Long tenantId;
    /**
     * Kept as a raw String; nothing here checks that it is a well-formed URL, so any parsing falls
     * to the code that reads it.
     */
    private String communitySiteUrl;
    private String oidcClientId;
    private String welcomeText;
    private String privacyPolicyUrl;
    private String termsAndConditionsUrl;
    private String communityGuidelinesUrl;
    /**
     * Boxed Boolean, so it may be null as well as true or false; unboxing a null value throws a
     * NullPointerException.
     */
    private Boolean suppressEngagefullyLogin;

    public ThriveConfiguration() {
    }

    public ThriveConfiguration(Long tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * The three policy URL arguments sit next to each other and share a type, so swapping any two
     * of them compiles and is stored unnoticed.
     */
    public ThriveConfiguration(Long tenantId, String communitySiteUrl, String oidcClientId, String welcomeText, String privacyPolicyUrl, String termsAndConditionsUrl, String communityGuidelinesUrl, Boolean suppressEngagefullyLogin) {
        this.tenantId = tenantId;
        this.communitySiteUrl = communitySiteUrl;
        this.oidcClientId = oidcClientId;
        this.welcomeText = welcomeText;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.termsAndConditionsUrl = termsAndConditionsUrl;
        this.communityGuidelinesUrl = communityGuidelinesUrl;
        this.suppressEngagefullyLogin = suppressEngagefullyLogin;
    }

    public Long getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getCommunitySiteUrl() {
        return this.communitySiteUrl;
    }

    public void setCommunitySiteUrl(String communitySiteUrl) {
        this.communitySiteUrl = communitySiteUrl;
    }

    public String getOidcClientId() {
        return this.oidcClientId;
    }

    public void setOidcClientId(String oidcClientId) {
        this.oidcClientId = oidcClientId;
    }

    public String getWelcomeText() {
        return this.welcomeText;
    }

    public void setWelcomeText(String welcomeText) {
        this.welcomeText = welcomeText;
    }

    public String getPrivacyPolicyUrl() {
        return this.privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getTermsAndConditionsUrl() {
        return this.termsAndConditionsUrl;
    }

    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    public String getCommunityGuidelinesUrl() {
        return this.communityGuidelinesUrl;
    }

    public void setCommunityGuidelinesUrl(String communityGuidelinesUrl) {
        this.communityGuidelinesUrl = communityGuidelinesUrl;
    }

    public Boolean getSuppressEngagefullyLogin() {
        return this.suppressEngagefullyLogin;
    }

    public void setSuppressEngagefullyLogin(Boolean suppressEngagefullyLogin) {
        this.suppressEngagefullyLogin = suppressEngagefullyLogin;
    }
}
