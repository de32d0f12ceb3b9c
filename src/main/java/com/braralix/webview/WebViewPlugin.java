/*
 * Launches the web view activity from Unity's current activity on that activity's UI thread. It
 * passes the url and the fullScreen and twoRow flags as the extras the activity reads.
 */
package com.braralix.webview;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class WebViewPlugin {

	public void Init(final String url, final boolean fullScreen, final boolean twoRow) {
		final Activity activity = UnityPlayer.currentActivity;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, CrossPromoActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("fullScreen", fullScreen);
				intent.putExtra("twoRow", twoRow);
				activity.startActivity(intent);

			}
		});
	
	}
}
