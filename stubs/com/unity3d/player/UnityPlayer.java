// Stand-in for the Unity engine's UnityPlayer: the game brings the real class.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	// Unity calls the method on the game object; here the call is logged.
	public static void UnitySendMessage(String gameObject, String method,
			String message) {
		// Only logs, unlike Unity, which invokes the method.
		Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
	}
}
