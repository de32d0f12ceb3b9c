/*
 * Turns a scheduled broadcast into a status-bar notification whose title, message and ticker come
 * from the intent extras. Tapping the notification opens the Unity player activity and dismisses
 * the notification.
 */
package net.braralix.nativeunityplugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.heyzap.R;
import com.unity3d.player.UnityPlayerNativeActivity;

public class PluginReceiver extends BroadcastReceiver {
	/**
	 * These extra keys are shared with the scheduler that builds the broadcast intent. A missing
	 * string extra leaves that text null.
	 */
	public static final String TITLE_KEY = "TITLE_KEY";
	public static final String MESSAGE_KEY = "MESSAGE_KEY";
	public static final String ID_KEY = "ID_KEY";
	public static final String TICKER_KEY = "TICKER_KEY";

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra(TITLE_KEY);
		String message = intent.getStringExtra(MESSAGE_KEY);
		String ticker = intent.getStringExtra(TICKER_KEY);

		NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context);
		nBuilder.setContentTitle(title);
		nBuilder.setContentText(message);
		nBuilder.setTicker(ticker);
		nBuilder.setSmallIcon(R.drawable.app_banner);
		nBuilder.setNumber(1);

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, UnityPlayerNativeActivity.class), 0);
		nBuilder.setContentIntent(contentIntent);
		nBuilder.setAutoCancel(true);

		// Uses the default sound, vibration and lights. The timestamp is the moment of delivery,
		// not the moment of scheduling.
		nBuilder.setDefaults(Notification.DEFAULT_ALL);
		nBuilder.setWhen(System.currentTimeMillis());

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// A notification posted with the same id replaces the earlier one. The fallback 2048 is
		// used only when the intent carries no id.
		notificationManager.notify(intent.getIntExtra(ID_KEY, 2048),
				nBuilder.build());

		super.abortBroadcast();
		super.clearAbortBroadcast();
	}

}
