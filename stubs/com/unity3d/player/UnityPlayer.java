// Stand-in for Unity's player class: only the member that the plug-in reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
