/*
 * Shows a rate-the-app dialog built from the caller's texts, and keeps a flag in the private
 * SharedPreferences file apprater that decides whether to ask again. The flag is read before
 * anything is built, so once it is true no dialog appears. Rate and never both set it, while later
 * leaves it unset so the next call asks again.
 */
package net.braralix.nativeunityplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {
	private static final String PREFS_NAME = "apprater";
	private static final String DONT_SHOW_AGAIN = "dontshowagain";

	// Asks the player to rate the app, unless rate or never was chosen before.
	public static void rateMe(final Activity activity, String title,
			String message, String buttonRate, String buttonLater,
			String buttonNever) {
		final SharedPreferences prefs = activity.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
			return;
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

		alertDialogBuilder.setTitle(title);

		alertDialogBuilder.setMessage(message);

		alertDialogBuilder.setPositiveButton(buttonRate,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is written only after startActivity returns, so if starting the
						// store throws, for example when no app handles market: links, nothing is
						// stored and the player is asked again.
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ activity.getPackageName())));
						prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
					}
				});

		// later only closes the dialog
		alertDialogBuilder.setNeutralButton(buttonLater, null);

		alertDialogBuilder.setNegativeButton(buttonNever,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
					}
				});

		alertDialogBuilder.create().show();
	}
}
