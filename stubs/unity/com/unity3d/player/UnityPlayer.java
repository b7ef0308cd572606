// Stand-in for the Unity engine's UnityPlayer, which the host game supplies: this project does not
// rebuild Unity, it only keeps the one field that its code reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /** The activity that runs the player, set by UnityPlayerActivity. */
    public static Activity currentActivity;
}
