/*
 * Follows one activity controller through launch, a new intent, recreation and teardown. It checks
 * that the SDK's current activity and Unity's current activity track it, and that the server
 * settings are unset after the first launch but set after the recreate.
 */
package com.ralnevan.android.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;

import com.ralnevan.android.ActivityStorage;
import com.ralnevan.android.ServerConfig;
import com.ralnevan.android.lang.SDKException;
import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class RalnevanUnitySDKActivityTest {

    @Test
    public void lifecycleKeepsTheSdkOnTheActivity() throws Exception {
        ActivityController<RalnevanUnitySDKActivity> controller =
            Robolectric.buildActivity(RalnevanUnitySDKActivity.class).setup();
        Activity activity = controller.get();
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity, ActivityStorage.getInstance().getCurrentActivity());
        // a first launch leaves initialization to the game's scripts
        assertThrows(SDKException.class, () -> ServerConfig.getInstance().getBaseUrl());

        Intent tapped = new Intent().putExtra("title", "Stamina");
        // newIntent delivers the intent, and the activity is expected to make it its own.
        controller.newIntent(tapped);
        assertSame(tapped, activity.getIntent());

        // After recreate, the new instance must be current and the base URL set.
        controller.recreate();
        assertSame(controller.get(), ActivityStorage.getInstance().getCurrentActivity());
        assertEquals("http://127.0.0.1:18080", ServerConfig.getInstance().getBaseUrl());

        controller.pause().stop().destroy();
        // Teardown must leave no current activity behind.
        assertNull(ActivityStorage.getInstance().getCurrentActivity());
    }
}
