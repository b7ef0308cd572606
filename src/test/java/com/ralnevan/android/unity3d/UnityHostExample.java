package com.ralnevan.android.unity3d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.ralnevan.android.SdkCore;
import com.ralnevan.android.server.PlatformServer;
import com.ralnevan.android.utils.BuildInfo;

/**
 * Does the host's part of a start: the platform server stand-in runs, the host launches the activity
 * and the game's scripts initialize the SDK. Run with {@code mvn test -Dtest=UnityHostExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void start() throws Exception {
        // Started first so the manifest's server URL has a server behind it.
        PlatformServer server = PlatformServer.start();
        Activity activity = Robolectric.buildActivity(RalnevanUnitySDKActivity.class).setup().get();
        UnityProxy.initialize(activity);
        // Prints the values initialize set, for a look rather than a check.
        System.out.println("client type: " + BuildInfo.getTargetWithOs());
        System.out.println("SDK version: " + BuildInfo.getSdkVersion());
        System.out.println("server URL:  " + SdkCore.getConfig().getBaseUrl());
        System.out.println("app id:      " + SdkCore.getConfig().getAppId());
        server.stop();
    }
}
