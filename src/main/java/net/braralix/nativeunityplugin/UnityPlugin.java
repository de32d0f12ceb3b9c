/*
 * Exposes device features to Unity scripts: toasts, dialogs, vibration, immersive mode, delayed
 * notifications, and app and package lookups. The constructor stores Unity's current activity and
 * its application context in static fields that every method reads, including the static ones, so
 * an instance must be created before any call. UI work is posted to the activity's UI thread.
 * Delayed notifications are alarms that fire a broadcast to PluginReceiver, and PluginReceiver
 * posts the notification.
 */
package net.braralix.nativeunityplugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

@SuppressLint("NewApi")
public class UnityPlugin {
	public static final String TAG = "BraraLixUnityPlugin";
	/**
	 * Static and overwritten by each new instance, so all instances and all static methods share
	 * the activity stored most recently.
	 */
	public static Activity activity;
	private static Context context;

	private AlarmManager alarmManager;
	/**
	 * Holds only the pending intent from the latest showNotification call, and that is the one
	 * cancelNotification cancels.
	 */
	public PendingIntent pendingAlarmIntent;
	private Vibrator vibrator;

	// Constructor. Stores the current Unity activity and its application context.
	public UnityPlugin() {
		activity = UnityPlayer.currentActivity;
		context = activity.getApplicationContext();

		vibrator = (Vibrator) activity
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	// shows the RateMe message from Unity
	public void showRateMe(final String rateAppTitle,
			final String rateAppMessage, final String rateAppButtonRate,
			final String rateAppButtonLater, final String rateAppButtonNever) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppRater.rateMe(activity, rateAppTitle, rateAppMessage,
						rateAppButtonRate, rateAppButtonLater,
						rateAppButtonNever);
			}
		});
	}

	// shows toast from Unity
	public void showToast(final String message, final int duration) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The duration goes straight to Toast, so Unity passes one of Toast's constants,
				// LENGTH_SHORT (0) or LENGTH_LONG (1).
				Toast.makeText(context, message, duration).show();
			}
		});

	}

	/**
	 * Vibrates the device for X miliseconds from Unity. If the device does not
	 * have a vibrator, then the method does nothing at all.
	 * 
	 * @param miliSeconds
	 */
	public void vibrate(long miliSeconds) {
		if (vibrator.hasVibrator()) {
			vibrator.vibrate(miliSeconds);
		}
	}

	/**
	 * Cancels any current {@link #vibrate(long)} from Unity if device has an
	 * active vibrating notification. If not, then the method does nothing at
	 * all.
	 */
	public void vibrateCancel() {
		if (vibrator.hasVibrator()) {
			vibrator.cancel();
		}
	}

	public void showAlertDialogOk(final String gameObjectName,
			final String methodName, final String title, final String message,
			final String textOnButton) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

				alertDialogBuilder.setTitle(title);

				alertDialogBuilder.setMessage(message);

				// Back presses and outside touches do not dismiss the dialog. It closes only
				// through its button, whose handler is built from the game object name and method
				// name.
				alertDialogBuilder.setCancelable(false);

				alertDialogBuilder.setNegativeButton(textOnButton,
						new DialogOnClicker(gameObjectName, methodName));

				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();

			}
		});
	}

	public void showAlertDialogOkCancel(final String gameObjectName,
			final String methodNameOk, final String methodNameCancel,
			final String title, final String message,
			final String textOnOkButton, final String textOnCancelButton) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

				alertDialogBuilder.setTitle(title);

				alertDialogBuilder.setMessage(message);

				alertDialogBuilder.setCancelable(false);

				// Each button gets its own DialogOnClicker, built with the same game object name
				// but a different method name.
				alertDialogBuilder.setPositiveButton(textOnOkButton,
						new DialogOnClicker(gameObjectName, methodNameOk));

				alertDialogBuilder.setNegativeButton(textOnCancelButton,
						new DialogOnClicker(gameObjectName, methodNameCancel));

				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();

			}
		});
	}

	public void showAlertDialogOkMaybeCancel(final String gameObjectName,
			final String methodNameOk, final String methodNameMaybe,
			final String methodNameCancel, final String title,
			final String message, final String textOnOkButton,
			final String textOnMaybeButton, final String textOnCancelButton) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

				alertDialogBuilder.setTitle(title);

				alertDialogBuilder.setMessage(message);

				alertDialogBuilder.setCancelable(false);

				alertDialogBuilder.setPositiveButton(textOnOkButton,
						new DialogOnClicker(gameObjectName, methodNameOk));

				alertDialogBuilder.setNeutralButton(textOnMaybeButton,
						new DialogOnClicker(gameObjectName, methodNameMaybe));

				alertDialogBuilder.setNegativeButton(textOnCancelButton,
						new DialogOnClicker(gameObjectName, methodNameCancel));

				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();

			}
		});
	}

	public void turnImmersiveModeOn() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Sticky immersive mode hides the status and navigation bars. A swipe shows them
				// briefly, and then they hide again.
				activity.getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
										| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_FULLSCREEN);

			}
		});
	}

	public void turnImmersiveModeOff() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Replaces the immersive flags with layout-only flags, so the bars reappear while
				// the content still lays out as if they were hidden.
				activity.getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_STABLE
										| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

			}
		});
	}

	public static boolean isInstaledApplication(String packageName) {
		boolean installed = false;
		try {
			// Looking up the application info serves only as a presence test. A package that is
			// not installed throws NameNotFoundException, which gives false.
			activity.getPackageManager().getApplicationInfo(packageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	public void showNotification(String message, int seconds, String title,
			String ticker, int id) {

		Intent intent = new Intent(context, PluginReceiver.class);

		intent.putExtra(PluginReceiver.TITLE_KEY, title);
		intent.putExtra(PluginReceiver.MESSAGE_KEY, message);
		intent.putExtra(PluginReceiver.TICKER_KEY, ticker);
		intent.putExtra(PluginReceiver.ID_KEY, id);

		alarmManager = (AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE);
		// The id is the request code. With FLAG_UPDATE_CURRENT, a second call with the same id
		// reuses that pending intent with new extras, and set replaces its earlier alarm.
		// Different ids schedule separate alarms.
		pendingAlarmIntent = PendingIntent.getBroadcast(activity, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Schedules the alarm on elapsed realtime and wakes the device when it fires. The 1000L
		// makes the product a long, so seconds = 60 schedules the alarm 60000 ms after now, and
		// large values do not overflow an int.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock
				.elapsedRealtime()
				+ (seconds * 1000L), pendingAlarmIntent);

	}

	public void cancelNotification() {
		// There is nothing to cancel until showNotification has run on this instance. Alarms from
		// earlier calls with other ids stay scheduled.
		if (null != alarmManager && null != pendingAlarmIntent) {
			alarmManager.cancel(pendingAlarmIntent);
		}

	}

	/**
	 * Returns whole seconds since boot, including time asleep, with the remainder truncated; 90500
	 * ms gives 90.
	 */
	public int getUptime() {
		// seconds
		return (int) (SystemClock.elapsedRealtime() / 1000);
	}

	public static String getAppVersion() {
		// Stays null when the package lookup fails, so the caller gets null rather than an
		// exception.
		String appVersion = null;
		try {
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(
					getAppPackageName(), 0);
			appVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return appVersion;
	}

	public static String getAppPackageName() {
		return context.getPackageName();
	}
}
