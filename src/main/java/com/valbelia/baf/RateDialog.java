package com.valbelia.baf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been launched often enough.
 */
public class RateDialog
{
	private static final String PREF_FILE = "rateApp";
	private static final String PARAM_LAUNCH_COUNT = "launchCount";
	private static final String PARAM_DONT_ASK = "dontAsk";
	// the prompt shows from this launch on, until the user answers it
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	/**
	 * Counts this launch and shows the prompt when it is due. appName and appAction are string
	 * resources that the message names.
	 */
	public static void performRating(final Activity activity, int appName, int appAction)
	{
		final SharedPreferences pref = activity.getSharedPreferences(PREF_FILE, Activity.MODE_PRIVATE);
		if (pref.getBoolean(PARAM_DONT_ASK, false))
			return;

		int launchCount = pref.getInt(PARAM_LAUNCH_COUNT, 0) + 1;
		pref.edit().putInt(PARAM_LAUNCH_COUNT, launchCount).commit();
		if (launchCount < LAUNCHES_UNTIL_PROMPT)
			return;

		String msg = activity.getString(R.string.rate_app_msg,
				activity.getString(appName), activity.getString(appAction));
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setTitle(R.string.rate_app);
		b.setMessage(msg);
		b.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pref.edit().putBoolean(PARAM_DONT_ASK, true).commit();
				Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
				activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});
		b.setNeutralButton(R.string.remind_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pref.edit().putInt(PARAM_LAUNCH_COUNT, 0).commit();
			}
		});
		b.setNegativeButton(R.string.dont_ask_again, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pref.edit().putBoolean(PARAM_DONT_ASK, true).commit();
			}
		});
		b.create().show();
	}
}
