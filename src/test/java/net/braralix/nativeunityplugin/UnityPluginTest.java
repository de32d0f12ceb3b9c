/*
 * Unit tests for UnityPlugin under Robolectric, each starting from a fresh
 * UnityPlayerNativeActivity set as UnityPlayer.currentActivity. Effects are read back from
 * shadows: the latest dialog, the intents the activity started, the toast, the vibrator, the
 * system UI flags, the scheduled alarms, the posted notifications, and the UnityPlayer log where
 * messages sent to Unity are recorded.
 */
package net.braralix.nativeunityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import com.heyzap.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {
	private Activity activity;
	private UnityPlugin plugin;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		UnityPlayer.currentActivity = activity;
		plugin = new UnityPlugin();
	}

	/**
	 * Clicks a button of the newest dialog and idles the main looper so its listener's work has
	 * run before the test checks it.
	 */
	private void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void showRateMe() {
		// The latest dialog is cleared first, so a null afterwards shows that showRateMe returned
		// without building one.
		ShadowAlertDialog.reset();
		plugin.showRateMe("Rate", "Like it?", "Rate now", "Later", "Never");
	}

	@Test
	public void rateOpensTheStorePageAndIsNotAskedAgain() {
		showRateMe();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate", shadowOf(dialog).getTitle().toString());
		assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// com.braralix.unityplugin is the package these tests run as; getAppPackageName returns
		// the same name below.
		assertEquals("market://details?id=com.braralix.unityplugin", store.getDataString());
		showRateMe();
		// Rate stored the flag, so the second call shows nothing.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void neverIsNotAskedAgainButLaterIs() {
		showRateMe();
		// Later only closes the dialog; if it had set the flag, the next press would fail on a
		// null dialog.
		press(AlertDialog.BUTTON_NEUTRAL);
		showRateMe();
		press(AlertDialog.BUTTON_NEGATIVE);
		// Never stores the flag without opening the store.
		assertNull(shadowOf(activity).getNextStartedActivity());
		showRateMe();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void showToast() {
		plugin.showToast("Hello", Toast.LENGTH_LONG);
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void vibrateAndCancel() {
		ShadowVibrator vibrator = shadowOf((Vibrator) activity
				.getSystemService(Context.VIBRATOR_SERVICE));
		plugin.vibrate(500);
		assertTrue(vibrator.isVibrating());
		assertEquals(500, vibrator.getMilliseconds());
		plugin.vibrateCancel();
		assertFalse(vibrator.isVibrating());

		// With no vibrator reported, vibrate must do nothing rather than start one.
		vibrator.setHasVibrator(false);
		plugin.vibrate(500);
		assertFalse(vibrator.isVibrating());
	}

	@Test
	public void eachDialogButtonCallsItsMethodOnTheGameObject() {
		plugin.showAlertDialogOkMaybeCancel("Menu", "OnOk", "OnMaybe",
				"OnCancel", "Quit?", "Really?", "Yes", "Maybe", "No");
		assertEquals("Quit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog())
				.getTitle().toString());
		// Drops earlier log lines so the UnityPlayer entries below are only those from the three
		// presses, in press order.
		ShadowLog.clear();
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_NEUTRAL);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Menu.OnOk()", ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
		assertEquals("Menu.OnMaybe()", ShadowLog.getLogsForTag("UnityPlayer").get(1).msg);
		assertEquals("Menu.OnCancel()", ShadowLog.getLogsForTag("UnityPlayer").get(2).msg);
	}

	@Test
	public void immersiveModeOnAndOff() {
		View decor = activity.getWindow().getDecorView();
		plugin.turnImmersiveModeOn();
		// On sets sticky immersive, hidden navigation and full screen; off replaces them with the
		// layout flags only, so the layout stays stable while the bars show again.
		assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility());
		plugin.turnImmersiveModeOff();
		assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, decor.getSystemUiVisibility());
	}

	@Test
	public void isInstaledApplication() {
		assertTrue(UnityPlugin.isInstaledApplication(activity.getPackageName()));
		assertFalse(UnityPlugin.isInstaledApplication("no.such.app"));
	}

	@Test
	public void notificationFiresAfterTheSecondsAndCanBeCancelled() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE));
		// Cancelling with nothing scheduled must not throw.
		plugin.cancelNotification();
		plugin.showNotification("Come back", 60, "Lives", "Full", 1);
		ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The trigger is the elapsed-realtime clock plus the seconds in milliseconds, so 60 s
		// gives now + 60000; Robolectric's clock moves only when advanced, so both reads see the
		// same now.
		assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.getTriggerAtMs());

		// Sending the alarm's PendingIntent directly acts as the alarm going off, and idling lets
		// the notification with id 1 be posted.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf((NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Lives", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));
		// showNotification takes, in order, the text, the delay in seconds, the title, the ticker
		// text and the id.
		assertEquals("Full", notification.tickerText);
		assertEquals(R.drawable.app_banner, notification.getSmallIcon().getResId());
		// Tapping the notification reopens the game's activity.
		assertEquals(UnityPlayerNativeActivity.class.getName(), shadowOf(
				notification.contentIntent).getSavedIntent().getComponent().getClassName());

		plugin.cancelNotification();
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void notificationsWithOtherIdsAreAllScheduled() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE));
		plugin.showNotification("Lives full", 60, "Lives", "Full", 1);
		plugin.showNotification("Come back", 120, "Reminder", "Back", 2);
		// Different ids give separate alarms rather than one replacing the other.
		assertEquals(2, alarms.getScheduledAlarms().size());
	}

	@Test
	public void uptimeVersionAndPackageName() {
		// Uptime is elapsed realtime in whole seconds by integer division, so 59999 ms would give
		// 59.
		assertEquals(SystemClock.elapsedRealtime() / 1000, plugin.getUptime());
		assertEquals("1.0", UnityPlugin.getAppVersion());
		assertEquals("com.braralix.unityplugin", UnityPlugin.getAppPackageName());
	}
}
