package com.ralnevan.android.utils;

import android.app.Activity;
import android.content.res.Resources;

import com.ralnevan.android.ActivityStorage;

/**
 * Allows access to build-related metadata.
 */
public final class BuildInfo {
    
    public static final String RALNEVAN_CLIENT_BUILD_HASH   = "g18fbe0e";
    public static final String RALNEVAN_CLIENT_VERSION    = "1.4.7.1";
    public static final String RALNEVAN_CLIENT_BUILD_CONFIG = "release";
    public static final String RALNEVAN_CLIENT_TYPE         = "unitysdk";
    public static final boolean RALNEVAN_CLIENT_USE_FOX = true;
    
    private static String target;
    private static String targetWithOs;
    private static String sdkVersion;

    /**
     * Reads the client type and SDK version from the current activity's resources.
     */
    public static void initialize() {
        // Needs a current activity; call after one is stored, or getResources fails.
        Activity activity = ActivityStorage.getInstance().getCurrentActivity();

        // client type
        Resources resources = activity.getResources();
        int resId = resources.getIdentifier(
            "RalnevanSDKType", "string", activity.getPackageName());
        // getIdentifier returns 0 when no resource matches, so only positive ids are read.
        if (resId > 0) {
            target = resources.getString(resId);
            // A resource-supplied type is used as is, without the OS suffix.
            targetWithOs = target;
        } else {
            target = "native";
            // Default gives "native" and "native-android".
            targetWithOs = target + "-android";
        }

        // SDK version
        resId = resources.getIdentifier(
            "RalnevanSDKVersion", "string", activity.getPackageName());
        if (resId > 0) {
            sdkVersion = resources.getString(resId);
        } else {
            // Falls back to the compiled-in client version when the app sets none.
            sdkVersion = RALNEVAN_CLIENT_VERSION;
        }
    }

    /**
     * Get current client type.
     * 
     * @return The client type.
     */
    public static String getTarget() {
        // Null until initialize has run.
        return target;
    }

    /**
     * Get current client type with OS info (ex. native-android).
     * 
     * @return The client type.
     */
    public static String getTargetWithOs() {
        return targetWithOs;
    }

    /**
     * Get SDK version.
     * 
     * @return The SDK version.
     */
    public static String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Get the build hash.
     * 
     * @return The build hash.
     */
    public static String getBuildHash() {
        return RALNEVAN_CLIENT_BUILD_HASH;
    }

    /**
     * Test if this is a debug build.
     * 
     * @return Whether this is a debug build.
     */
    public static boolean isDebugBuild() {
        // False for this build, since the config constant is "release".
        return RALNEVAN_CLIENT_BUILD_CONFIG.equals("debug");
    }
    
    /**
     * Test if the client build packages the built-in Fox.
     * 
     * @return Whether the client build packages the built-in Fox.
     */
    public static boolean useBuiltInFox() {
        return RALNEVAN_CLIENT_USE_FOX;
    }
}
