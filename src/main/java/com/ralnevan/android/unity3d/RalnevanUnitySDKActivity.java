/*
 * Runs the Unity player's own lifecycle step first and then the matching Ralnevan hook. It also
 * keeps UnityProxy pointed at this instance, dismisses its login dialog on pause and re-registers
 * its platform listener on restart.
 */
package com.ralnevan.android.unity3d;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.ralnevan.android.Ralnevan;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity host activity that forwards each lifecycle step to Ralnevan and the Unity proxy.
 */
public class RalnevanUnitySDKActivity extends UnityPlayerActivity {

    private static final String TAG = "RalnevanUnitySDKActivity";

    /**
     * Static, so it survives activity re-creation within the same process and tells the first
     * onCreate apart from later ones.
     */
    private static boolean initialized = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Set before initialize, so the proxy already refers to the new activity when it
        // initializes.
        UnityProxy.setActivity(this);
        // only a re-created activity initializes the proxy here
        if (initialized) {
            UnityProxy.initialize(this);
        } else {
            initialized = true;
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        Ralnevan.onStart(this);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        // Dismissed before the player pauses, so no login dialog stays up over a paused activity.
        UnityProxy.dismissLoginDialog();
        super.onPause();
        Ralnevan.onPause(this);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        Ralnevan.onResume(this);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        Ralnevan.onStop(this);
    }

    @Override
    public void onRestart() {
        Log.d(TAG, "onRestart");
        super.onRestart();
        Ralnevan.onRestart(this);
        // Re-registered after Ralnevan.onRestart each time the activity comes back from the
        // stopped state.
        UnityProxy.addPlatformListener();
    }

    @Override
    public void onDestroy() {
       Log.d(TAG, "onDestroy");
        super.onDestroy();
        Ralnevan.onDestroy(this);
    }

    @Override
    public void onConfigurationChanged(Configuration cf) {
        Log.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(cf);
    }

     @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        // Only forwards the intent; setIntent is not called, so getIntent still returns the launch
        // intent.
        UnityProxy.handleIntent(intent);
    }
}
