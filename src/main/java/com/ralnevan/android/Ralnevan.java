/*
 * Forwards activity lifecycle callbacks into ActivityStorage. Every callback except onDestroy
 * makes the reporting activity current, so the last activity to report wins, while onDestroy
 * empties the slot.
 */
package com.ralnevan.android;

import android.app.Activity;

/**
 * Lifecycle entry points; the SDK works with the activity that reported last.
 */
public final class Ralnevan {

    public static void onStart(Activity activity) {
        ActivityStorage.getInstance().setCurrentActivity(activity);
    }

    public static void onRestart(Activity activity) {
        ActivityStorage.getInstance().setCurrentActivity(activity);
    }

    public static void onResume(Activity activity) {
        ActivityStorage.getInstance().setCurrentActivity(activity);
    }

    public static void onPause(Activity activity) {
        ActivityStorage.getInstance().setCurrentActivity(activity);
    }

    public static void onStop(Activity activity) {
        ActivityStorage.getInstance().setCurrentActivity(activity);
    }

    public static void onDestroy(Activity activity) {
        // Clears only when the destroyed activity is still the current one, so a late destroy of
        // an older activity cannot wipe out its replacement.
        if (ActivityStorage.getInstance().getCurrentActivity() == activity) {
            ActivityStorage.getInstance().setCurrentActivity(null);
        }
    }
}
