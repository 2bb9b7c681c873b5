// Stand-in for the QQ connect SDK (com.tencent.tauth), which the package registry does not serve; QQ sign-in and sharing are services that are not rebuilt.
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
