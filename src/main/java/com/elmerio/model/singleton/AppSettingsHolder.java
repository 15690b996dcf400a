/*
 * Holds app-wide appearance and sign-up settings (logo, colours, font, base URL, store id, auth
 * background, first menu title and feature flags) in one shared mutable object. The single
 * instance is built eagerly when the class loads, and both getInstance and getHolder return it, so
 * any setter's value is seen by every later getter call. Nothing is loaded here: the Integer and
 * String fields stay null and the booleans stay false until some caller sets them, so readers must
 * handle those defaults.
 */
package com.elmerio.model.singleton;

public class AppSettingsHolder {
    /**
     * Created during class initialisation, so the JVM's class-loading guarantee gives every caller
     * the same fully constructed object without locking.
     */
    private static final AppSettingsHolder holder = new AppSettingsHolder();
    private String appLogo;
    /**
     * Boxed so that "not yet set" is null rather than 0; unboxing before a setter runs would throw
     * NullPointerException.
     */
    private Integer appColor;
    private Integer appJokerColor;
    /**
     * Separate flag for appJokerColor; it is not updated by setAppJokerColor, so callers must set
     * both.
     */
    private boolean isJokerColorSet;
    private String appFont;
    private String appBaseURL;
    private String appStoreId;
    private Integer appAuthBg;
    private String appMenuBarFirstIndexTitle;
    private boolean isAllowAuthViMobile;
    private boolean isEmailRequiredForRegistration;
    private boolean isSlideMenuSupport;

    public static AppSettingsHolder getInstance() {
        return holder;
    }

    /**
     * Private, so the instance in holder is the only one.
     */
    private AppSettingsHolder() {
    }

    public boolean isEmailRequiredForRegistration() {
        return isEmailRequiredForRegistration;
    }

    public void setEmailRequiredForRegistration(boolean emailRequiredForRegistration) {
        isEmailRequiredForRegistration = emailRequiredForRegistration;
    }

    /**
     * Same object as getInstance; either accessor can be used interchangeably.
     */
    public static AppSettingsHolder getHolder() {
        return holder;
    }

    public boolean isAllowAuthViMobile() {
        return isAllowAuthViMobile;
    }

    public void setAllowAuthViMobile(boolean allowAuthViMobile) {
        isAllowAuthViMobile = allowAuthViMobile;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public Integer getAppColor() {
        return appColor;
    }

    public void setAppColor(Integer appColor) {
        this.appColor = appColor;
    }

    public String getAppFont() {
        return appFont;
    }

    public void setAppFont(String appFont) {
        this.appFont = appFont;
    }

    public String getAppBaseURL() {
        return appBaseURL;
    }

    public void setAppBaseURL(String appBaseURL) {
        this.appBaseURL = appBaseURL;
    }

    public Integer getAppAuthBg() {
        return appAuthBg;
    }

    public void setAppAuthBg(Integer appAuthBg) {
        this.appAuthBg = appAuthBg;
    }

    public String getAppStoreId() {
        return appStoreId;
    }

    public void setAppStoreId(String appStoreId) {
        this.appStoreId = appStoreId;
    }

    public Integer getAppJokerColor() {
        return appJokerColor;
    }

    public void setAppJokerColor(Integer appJokerColor) {
        this.appJokerColor = appJokerColor;
    }

    public boolean isJokerColorSet() {
        return isJokerColorSet;
    }

    public void setJokerColorSet(boolean jokerColorSet) {
        isJokerColorSet = jokerColorSet;
    }

    public String getAppMenuBarFirstIndexTitle() {
        return appMenuBarFirstIndexTitle;
    }

    public void setAppMenuBarFirstIndexTitle(String appMenuBarFirstIndexTitle) {
        this.appMenuBarFirstIndexTitle = appMenuBarFirstIndexTitle;
    }

    public boolean isSlideMenuSupport() {
        return isSlideMenuSupport;
    }

    public void setSlideMenuSupport(boolean slideMenuSupport) {
        isSlideMenuSupport = slideMenuSupport;
    }
}
