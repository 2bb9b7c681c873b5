/*
 * Carries app update data: a flag for whether an update can be made and one for whether it is
 * needed, the offered version and its content as text, an update URL and a universal link. Each
 * field has one getter and one setter that pass the value through unchanged. The boolean getters
 * are named isIsAppCanUpdate and isIsAppNeedUpdate, which keep the field's own is prefix.
 */
package com.evdevia.englishab.bean.oldbeans;

public class UpdataBean {
    /**
     * Both flags default to false, so an instance whose flags were never set reports no update
     * available and none needed.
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
