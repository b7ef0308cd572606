package com.ralnevan.android.unity3d;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ralnevan.android.ActivityStorage;
import com.ralnevan.android.SdkCore;
import com.ralnevan.android.utils.BuildInfo;
import com.ralnevan.android.utils.RemoteLogger;
import com.ralnevan.android.utils.SdkLog;

/**
 * Static entry points that the game's Unity scripts call.
 */
public final class UnityProxy {

    public static void setActivity(Activity activity) {
        ActivityStorage.getInstance().setCurrentActivity(activity);
    }

    /**
     * Initializes the SDK from the application's meta-data.
     */
    public static void initialize(Activity activity) {
        try {
            SdkCore.initialize(activity);
        } catch (PackageManager.NameNotFoundException e) {
            SdkLog.e("UnityProxy", "Could not read the SDK settings.", e);
            // Returns so BuildInfo and RemoteLogger are only started after the settings were read.
            return;
        }
        BuildInfo.initialize();
        RemoteLogger.initialize();
    }

    /**
     * Makes a new intent the current activity's, so the Unity side reads its extras.
     */
    public static void handleIntent(Intent intent) {
        // Throws NullPointerException when no activity is current, as before setActivity or after
        // the current one was destroyed.
        ActivityStorage.getInstance().getCurrentActivity().setIntent(intent);
    }

    /**
     * Stand-in: the login dialog belongs to sign-in, which is not part of this code.
     */
    public static void dismissLoginDialog() {
    }

    /**
     * Stand-in: the platform listener receives sign-in events, which are not part of this code.
     */
    public static void addPlatformListener() {
    }
}
