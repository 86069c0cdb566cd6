package com.seltevel.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * App-wide values: the ones TutoAds' init gives, the device, the app itself and stored flags.
 */
public class Data {
    private static final String PLATFORM_ANDROID = "Android";
    private static final String KEY_SESSION_COUNT = "session_count";

    private static String productionID;
    private static String platformName;

    public static String getProductionID() {
        return productionID;
    }

    public static void setProductionID(String productionID) {
        Data.productionID = productionID;
    }

    public static String getPlatformName() {
        return platformName;
    }

    public static void setPlatformName(String platformName) {
        Data.platformName = platformName;
    }

    /**
     * Every platform but Android is custom: its installs have no Play install referrer.
     */
    public static boolean isCustomPlatform() {
        return !PLATFORM_ANDROID.equals(platformName);
    }

    /**
     * Counts a session in the app's preferences, so that the count outlives a restart.
     */
    public static void startSession(Context context) {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putInt(KEY_SESSION_COUNT, preferences.getInt(KEY_SESSION_COUNT, 0) + 1).apply();
    }

    public static boolean isFirstSession(Context context) {
        return getPreferences(context).getInt(KEY_SESSION_COUNT, 0) <= 1;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static String getBundleID(Context context) {
        return context.getPackageName();
    }

    /**
     * @return the app's version name, or null when the package manager does not know the app.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean getBooleanValue(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setKeyValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
