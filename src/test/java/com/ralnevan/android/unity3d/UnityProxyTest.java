/*
 * Checks that UnityProxy.initialize fills the SDK's settings from the test app's manifest
 * meta-data: the base URL, which throws before the call, the app id, remote logging and the build
 * information.
 */
package com.ralnevan.android.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.ralnevan.android.SdkCore;
import com.ralnevan.android.ServerConfig;
import com.ralnevan.android.lang.SDKException;
import com.ralnevan.android.utils.BuildInfo;

@RunWith(RobolectricTestRunner.class)
public class UnityProxyTest {

    @Test
    public void initializeReadsTheManifestSettings() throws Exception {
        Activity activity = Robolectric.buildActivity(RalnevanUnitySDKActivity.class).setup().get();
        assertThrows(SDKException.class, () -> ServerConfig.getInstance().getBaseUrl());

        UnityProxy.initialize(activity);
        assertEquals("http://127.0.0.1:18080", ServerConfig.getInstance().getBaseUrl());
        // The app id is compared as text, since SdkCore turns whatever value the meta-data holds
        // into a string.
        assertEquals("12019550", SdkCore.getConfig().getAppId());
        assertTrue(SdkCore.isRemoteLoggingEnabled());
        assertEquals("native", BuildInfo.getTarget());
        assertEquals("native-android", BuildInfo.getTargetWithOs());
        assertEquals("1.4.7.1", BuildInfo.getSdkVersion());
    }
}
