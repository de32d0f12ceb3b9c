/*
 * Drives each plug-in job once from a UnityPlayerNativeActivity set as UnityPlayer.currentActivity
 * and prints what Robolectric's shadows record. Nothing is asserted, so the run fails only if a
 * call throws. The two helpers read the newest dialog and press one of its buttons. Order matters
 * where one job leaves state that a later one reads, such as the queue of scheduled alarms.
 */
package net.braralix.nativeunityplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.braralix.debug.CustomDebug;
import com.braralix.webview.CrossPromoActivity;
import com.braralix.webview.WebViewPlugin;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

/**
 * Does the Unity game's part under Robolectric, calls each job of
 * the plug-in once and prints what Android shows. Run it with
 * mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	private Activity game;

	private AlertDialog dialog(String job) {
		// Returns whichever dialog was shown last, so dialog must be called right after the call
		// that shows it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println(job + ": " + shadowOf(dialog).getTitle() + " / "
				+ shadowOf(dialog).getMessage());
		return dialog;
	}

	private void press(AlertDialog dialog, int button) {
		System.out.println("  pressed " + dialog.getButton(button).getText());
		dialog.getButton(button).performClick();
		// Idles the main looper so work posted by the click handler runs before the next line
		// reads its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		game = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		UnityPlayer.currentActivity = game;
		UnityPlugin plugin = new UnityPlugin();

		plugin.showRateMe("Enjoying the game?", "Please rate it.", "Rate",
				"Later", "Never");
		press(dialog("rate-me"), AlertDialog.BUTTON_POSITIVE);
		// The positive button started the store intent, whose data is the market URI with this
		// app's package.
		System.out.println("  opens "
				+ shadowOf(game).getNextStartedActivity().getDataString());

		plugin.showToast("Level complete", Toast.LENGTH_SHORT);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

		plugin.vibrate(300);
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		// getMilliseconds gives the duration last passed to the vibrator, here 300.
		System.out.println("vibrating for " + shadowOf(vibrator).getMilliseconds()
				+ " ms: " + shadowOf(vibrator).isVibrating());
		plugin.vibrateCancel();
		System.out.println("after cancel: " + shadowOf(vibrator).isVibrating());

		plugin.showAlertDialogOkMaybeCancel("Menu", "OnOk", "OnMaybe", "OnCancel",
				"Sync?", "Sync your progress?", "Yes", "Maybe", "No");
		press(dialog("alert, three buttons"), AlertDialog.BUTTON_NEUTRAL);

		plugin.turnImmersiveModeOn();
		// Flags print as one integer, the bitwise OR of the View.SYSTEM_UI_FLAG values that are
		// set.
		System.out.println("immersive on, flags: "
				+ game.getWindow().getDecorView().getSystemUiVisibility());
		plugin.turnImmersiveModeOff();
		System.out.println("immersive off, flags: "
				+ game.getWindow().getDecorView().getSystemUiVisibility());

		System.out.println("this app installed: "
				+ UnityPlugin.isInstaledApplication(game.getPackageName())
				+ ", no.such.app installed: "
				+ UnityPlugin.isInstaledApplication("no.such.app"));

		plugin.showNotification("Your lives are full.", 5, "Lives", "Lives full", 1);
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		// Sends the alarm's PendingIntent at once rather than waiting the 5 s, then idles the
		// looper so the work it triggers runs and notification id 1 is posted.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf((NotificationManager) game
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		System.out.println("notification after 5 s: "
				+ notification.extras.getString(Notification.EXTRA_TITLE) + " / "
				+ notification.extras.getString(Notification.EXTRA_TEXT));
		plugin.showNotification("Come back!", 60, "Reminder", "Come back", 2);
		plugin.cancelNotification();
		// getNextScheduledAlarm removes the alarm it returns, so the id 1 alarm taken above is
		// already gone; a null printed here means cancelNotification also dropped the id 2 alarm.
		System.out.println("cancelled, alarm left: "
				+ shadowOf(alarms).getNextScheduledAlarm());

		System.out.println("uptime: " + plugin.getUptime() + " s, version: "
				+ UnityPlugin.getAppVersion() + ", package: "
				+ UnityPlugin.getAppPackageName());

		new WebViewPlugin().Init("https://promo.test/games", false, true);
		Intent promo = shadowOf(game).getNextStartedActivity();
		CrossPromoActivity page = Robolectric.buildActivity(
				CrossPromoActivity.class, promo).setup().get();
		System.out.println("promo page loads: "
				+ shadowOf(page.webView).getLastLoadedUrl());

		CustomDebug.DebugLog("an info line");
		CustomDebug.DebugError("an error line");
		CustomDebug.DebugWarning("a warning line");
		// The prefix Unity also matches the UnityPlayer tag used by UnitySendMessage, so the Maybe
		// press from the three-button dialog is listed along with the three debug lines.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.startsWith("Unity")) {
				System.out.println("log " + item.tag + " [" + item.type + "] "
						+ item.msg);
			}
		}
	}
}
