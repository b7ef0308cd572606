/*
 * Holds, in one shared instance, the activity that the lifecycle and Unity entry points last
 * stored, for other SDK code to read back.
 */
package com.ralnevan.android;

import android.app.Activity;

/**
 * Holds the activity the SDK currently works with.
 */
public final class ActivityStorage {
    private static final ActivityStorage instance = new ActivityStorage();

    private Activity currentActivity;

    public static ActivityStorage getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
