// Stand-in for the GDT ad SDK (com.qq.e), which the package registry does not serve; ads are a service that is not rebuilt: the SDK starts and every ad load reports "no ad".
package com.qq.e.comm.managers.setting;

import java.util.Map;

/** Privacy settings govern what the ad service collects; with no ad service they have nothing to govern. */
public class GlobalSetting {

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }

    public static void setAgreeReadDeviceId(boolean agree) {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setPersonalizedState(int state) {
    }

    public static void setChannel(int channel) {
    }
}
