/*
 * Sends debug text to Android's log at info, error or warning level. All three levels use the
 * fixed tag "Unity", so callers never call android.util.Log directly.
 */
package com.braralix.debug;

import android.util.Log;

/**
 * The static class <code>CustomDebug</code> is just an abstraction level which wraps 
 * debugging to an interface different from the regular Android. This way different 
 * systems can be attached easily to the operational code.
 *
 */
public class CustomDebug {
	
	/**
	 * Used for printing debug text.
	 * 
	 * @param message the message sent for printing
	 */
	public static void DebugLog(String message) {
		// Info level. Every method here shares the tag, so a single logcat filter on "Unity" shows
		// all three levels.
		Log.i("Unity", message);
	}

	/**
	 * Used for printing debug text with error level.
	 * 
	 * @param message the message sent for printing
	 */
	public static void DebugError(String message) {
		Log.e("Unity", message);
	}
	
	/**
	 * Used for printing debug text with warning level.
	 * 
	 * @param message the message sent for printing
	 */
	public static void DebugWarning(String message) {
		Log.w("Unity", message);
	}

}
