package com.ralnevan.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * SDK state read from the application's meta-data.
 */
public final class SdkCore {
    /**
     * False until initialize reads the flag.
     */
    private static boolean remoteLoggingEnabled = false;

    /**
     * Reads RalnevanServerUrl, RalnevanAppId and RalnevanRemoteLogging.
     */
    public static void initialize(Context context) throws PackageManager.NameNotFoundException {
        Bundle metaData = context.getPackageManager().getApplicationInfo(
            context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // aapt stores a numeric app id as an integer, so it is read as any value.
        Object appId = metaData.get("RalnevanAppId");
        // A missing URL is stored as null, which keeps getBaseUrl throwing as before
        // initialization.
        ServerConfig.getInstance().initialize(metaData.getString("RalnevanServerUrl"),
            appId == null ? null : appId.toString());
        // Bundle.getBoolean gives false for a missing key, so remote logging is off unless the
        // manifest turns it on.
        remoteLoggingEnabled = metaData.getBoolean("RalnevanRemoteLogging");
    }

    public static ServerConfig getConfig() {
        return ServerConfig.getInstance();
    }

    public static boolean isRemoteLoggingEnabled() {
        return remoteLoggingEnabled;
    }

    /**
     * The SDK holds no key-taking UI of its own, so every event is left to the caller.
     */
    public static boolean consumesKeyEvent(KeyEvent event) {
        return false;
    }
}
