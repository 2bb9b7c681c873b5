/*
 * Static helpers for device and app details: the build channel from manifest meta-data, model and
 * brand, a stable device id, opening the app's settings page or store listing, checking whether
 * given packages are installed, and measuring and emptying the cache directories. The cache
 * methods share two recursive walkers. getFolderSize sums file lengths, and deleteContents removes
 * everything below a directory but keeps the directory. getTotalCacheSize passes the byte total to
 * getFormatSize, which picks the largest unit whose value is at least one.
 */
package com.evdevia.englishab.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.evdevia.englishab.baseapp.BaseApplication;

import java.io.File;
import java.math.BigDecimal;
import java.util.UUID;

public class SystemUtils {

    /**
     * The channel named by the UMENG_CHANNEL meta-data of the application, or "" without one.
     */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. String.valueOf also covers a
            // channel that was parsed as a number, such as 1001 giving "1001".
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The error is only printed, and the method falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * The ANDROID_ID, or a random id kept in preferences where the system gives none.
     */
    public static String getUniqueDeviceID() {
        Context context = BaseApplication.getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // The generated id is stored in the "device" preferences file, so later calls reuse it
        // instead of making a new one.
        SharedPreferencesUtils sp = new SharedPreferencesUtils(context, "device");
        id = sp.getString("deviceId");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.put("deviceId", id);
        }
        return id;
    }

    public static void toSelfSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a non-activity context, such as the application, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startAppMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no app handles the market link, a short toast is shown instead of the exception
            // reaching the caller.
            ToastUtil.INSTANCE.showToastShort(context, "未找到应用市场");
        }
    }

    public static boolean isWeChatAppInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * Runs the same check as isWeChatAppInstalled.
     */
    public static boolean isWeixinAvailable(Context context) {
        return isWeChatAppInstalled(context);
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isQzoneAvailable(Context context) {
        return isInstalled(context, "com.qzone");
    }

    /**
     * A package counts as installed when the package manager returns info for it. Flags 0 asks for
     * no extra details.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache directory can be null when shared storage is unavailable, so it is
        // added only when present.
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * A plain file returns its length, and a directory sums its children recursively. For a path
     * that is neither, listFiles gives null and the size counts as zero.
     */
    private static long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Each child directory is emptied before its own delete call, because a non-empty directory
     * cannot be deleted. The passed directory itself is kept, and failed deletes are ignored.
     */
    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    // For example 512 bytes gives "0K", 1536 bytes "1.50KB" and 3 MiB "3.00MB".
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Anything under 1024 bytes reads "0K", without the B used by the other units.
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        return scale(gigaByte) + "GB";
    }

    private static String scale(double value) {
        // HALF_UP rounds to two places and toPlainString avoids exponent notation. For example,
        // 1.5 gives "1.50".
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
