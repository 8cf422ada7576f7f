/*
 * A plain bean of six strings and one enum, all null until set. Each getter returns exactly what
 * its setter stored, with no check and no default. Whoever builds it must therefore fill every
 * value that should be sent.
 */
package com.wellatra.library.groups.rxnetwork.pojo;

/**
 * Facts about the app and device sent with every request.
 */
public class SystemParam {

    private String appIdentifier;
    private String appVersion;
    /**
     * Typed as the Application enum, so only its constants or null can be stored.
     */
    private Application application;
    private String deviceId;
    private String hardware;
    private String pageName;
    private String systemVersion;

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
}
