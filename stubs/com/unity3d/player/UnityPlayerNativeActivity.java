// Stand-in for the Unity engine's UnityPlayerNativeActivity, the game's own activity.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, unlike Unity's, which hosts the game.
 */
public class UnityPlayerNativeActivity extends Activity {
}
