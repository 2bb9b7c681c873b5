/*
 * Holds the same six update fields as UpdataBean, with identically named accessors: two boolean
 * flags for whether an update can be made or is needed, plus strings for the version, the content,
 * the update URL and the universal link. Every accessor reads or writes its field directly, with
 * no checks.
 */
package com.evdevia.englishab.bean.oldbeans;

public class UpdateBean {
    /**
     * The boolean getters keep the field's is prefix, giving isIsAppCanUpdate and
     * isIsAppNeedUpdate, and both flags default to false until set.
     */
    private boolean isAppCanUpdate;
    private String appCanUpdateVersion;
    private String appCanUpdateContent;
    private boolean isAppNeedUpdate;
    private String appUpdateUrl;
    private String appUniversalLink;

    public boolean isIsAppCanUpdate() {
        return isAppCanUpdate;
    }

    public void setIsAppCanUpdate(boolean isAppCanUpdate) {
        this.isAppCanUpdate = isAppCanUpdate;
    }

    public String getAppCanUpdateVersion() {
        return appCanUpdateVersion;
    }

    public void setAppCanUpdateVersion(String appCanUpdateVersion) {
        this.appCanUpdateVersion = appCanUpdateVersion;
    }

    public String getAppCanUpdateContent() {
        return appCanUpdateContent;
    }

    public void setAppCanUpdateContent(String appCanUpdateContent) {
        this.appCanUpdateContent = appCanUpdateContent;
    }

    public boolean isIsAppNeedUpdate() {
        return isAppNeedUpdate;
    }

    public void setIsAppNeedUpdate(boolean isAppNeedUpdate) {
        this.isAppNeedUpdate = isAppNeedUpdate;
    }

    public String getAppUpdateUrl() {
        return appUpdateUrl;
    }

    public void setAppUpdateUrl(String appUpdateUrl) {
        this.appUpdateUrl = appUpdateUrl;
    }

    public String getAppUniversalLink() {
        return appUniversalLink;
    }

    public void setAppUniversalLink(String appUniversalLink) {
        this.appUniversalLink = appUniversalLink;
    }
}
