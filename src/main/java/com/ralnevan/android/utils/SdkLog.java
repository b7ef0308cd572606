/*
 * Routes SDK error messages with their throwable to Android's Log.e.
 */
package com.ralnevan.android.utils;

import android.util.Log;

/**
 * The SDK's log output.
 */
public final class SdkLog {

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
