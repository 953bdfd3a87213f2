/*
 * Holds one identity source's settings as mutable state, keyed by a Long sourceId and tied to a
 * Long tenantId. Data enters only through the constructors or setters and leaves through the
 * getters, and no method derives, validates or combines values. Every field is a wrapper or a
 * String, so each may be null, and the Boolean flags need a null check before being unboxed.
 */
package com.telrerix.eventsential.greendao;

public class IdentitySource {

    private Long sourceId;
    private Long tenantId;
    private Boolean supportsAuthentication;
    /**
     * Its accessors keep the is prefix, as getIsIntegratedLogin and setIsIntegratedLogin. JavaBean
     * introspection therefore sees a property named isIntegratedLogin, so renaming the field means
     * renaming both methods together.
     */
    private Boolean isIntegratedLogin;
    private String loginButtonLabel;
    /**
     * Address fields, like editProfileUrl and changePasswordUrl, are plain Strings with no parsing
     * or format check. A malformed or relative address is stored and returned unchanged.
     */
    private String webLogoutUrl;
    private Boolean supportsEmailLookup;
    private String profileCardTitle;
    private String profileDescription;
    /**
     * The unlinked and linked descriptions are kept apart. This class does not track which state
     * applies, so the caller chooses which of the two getters to read.
     */
    private String cardDescriptionUnlinked;
    private String cardDescriptionLinked;
    /**
     * These two fields are free Strings rather than enums. Any spelling is accepted and must be
     * interpreted by callers.
     */
    private String loginOptions;
    private String authenticationMethod;
    private String emailInstructions;
    private String editProfileUrl;
    private String changePasswordUrl;

    /**
     * Leaves all sixteen fields null, to be filled through the setters.
     */
    public IdentitySource() {
    }

    /**
     * Sets only sourceId; the other fifteen fields stay null.
     */
    public IdentitySource(Long sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Assigns arguments by position. A caller can swap adjacent String parameters, such as
     * cardDescriptionUnlinked and cardDescriptionLinked, or editProfileUrl and changePasswordUrl,
     * without a compile error.
     */
    public IdentitySource(Long sourceId, Long tenantId, Boolean supportsAuthentication, Boolean isIntegratedLogin, String loginButtonLabel, String webLogoutUrl, Boolean supportsEmailLookup, String profileCardTitle, String profileDescription, String cardDescriptionUnlinked, String cardDescriptionLinked, String loginOptions, String authenticationMethod, String emailInstructions, String editProfileUrl, String changePasswordUrl) {
        this.sourceId = sourceId;
        this.tenantId = tenantId;
        this.supportsAuthentication = supportsAuthentication;
        this.isIntegratedLogin = isIntegratedLogin;
        this.loginButtonLabel = loginButtonLabel;
        this.webLogoutUrl = webLogoutUrl;
        this.supportsEmailLookup = supportsEmailLookup;
        this.profileCardTitle = profileCardTitle;
        this.profileDescription = profileDescription;
        this.cardDescriptionUnlinked = cardDescriptionUnlinked;
        this.cardDescriptionLinked = cardDescriptionLinked;
        this.loginOptions = loginOptions;
        this.authenticationMethod = authenticationMethod;
        this.emailInstructions = emailInstructions;
        this.editProfileUrl = editProfileUrl;
        this.changePasswordUrl = changePasswordUrl;
    }

    public Long getSourceId() {
        return sourceId;
    }

    /**
     * Overwrites the key with no null or uniqueness check.
     */
    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * Returns null when the flag was never set; assigning that to a primitive boolean throws
     * NullPointerException.
     */
    public Boolean getSupportsAuthentication() {
        return supportsAuthentication;
    }

    public void setSupportsAuthentication(Boolean supportsAuthentication) {
        this.supportsAuthentication = supportsAuthentication;
    }

    public Boolean getIsIntegratedLogin() {
        return isIntegratedLogin;
    }

    public void setIsIntegratedLogin(Boolean isIntegratedLogin) {
        this.isIntegratedLogin = isIntegratedLogin;
    }

    public String getLoginButtonLabel() {
        return loginButtonLabel;
    }

    public void setLoginButtonLabel(String loginButtonLabel) {
        this.loginButtonLabel = loginButtonLabel;
    }

    public String getWebLogoutUrl() {
        return webLogoutUrl;
    }

    public void setWebLogoutUrl(String webLogoutUrl) {
        this.webLogoutUrl = webLogoutUrl;
    }

    public Boolean getSupportsEmailLookup() {
        return supportsEmailLookup;
    }

    public void setSupportsEmailLookup(Boolean supportsEmailLookup) {
        this.supportsEmailLookup = supportsEmailLookup;
    }

    public String getProfileCardTitle() {
        return profileCardTitle;
    }

    public void setProfileCardTitle(String profileCardTitle) {
        this.profileCardTitle = profileCardTitle;
    }

    public String getProfileDescription() {
        return profileDescription;
    }

    public void setProfileDescription(String profileDescription) {
        this.profileDescription = profileDescription;
    }

    public String getCardDescriptionUnlinked() {
        return cardDescriptionUnlinked;
    }

    public void setCardDescriptionUnlinked(String cardDescriptionUnlinked) {
        this.cardDescriptionUnlinked = cardDescriptionUnlinked;
    }

    public String getCardDescriptionLinked() {
        return cardDescriptionLinked;
    }

    public void setCardDescriptionLinked(String cardDescriptionLinked) {
        this.cardDescriptionLinked = cardDescriptionLinked;
    }

    public String getLoginOptions() {
        return loginOptions;
    }

    public void setLoginOptions(String loginOptions) {
        this.loginOptions = loginOptions;
    }

    public String getAuthenticationMethod() {
        return authenticationMethod;
    }

    public void setAuthenticationMethod(String authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    public String getEmailInstructions() {
        return emailInstructions;
    }

    public void setEmailInstructions(String emailInstructions) {
        this.emailInstructions = emailInstructions;
    }

    public String getEditProfileUrl() {
        return editProfileUrl;
    }

    public void setEditProfileUrl(String editProfileUrl) {
        this.editProfileUrl = editProfileUrl;
    }

    public String getChangePasswordUrl() {
        return changePasswordUrl;
    }

    /**
     * Stores the reference as given, null included; like every setter in this class it changes no
     * other field.
     */
    public void setChangePasswordUrl(String changePasswordUrl) {
        this.changePasswordUrl = changePasswordUrl;
    }

}
