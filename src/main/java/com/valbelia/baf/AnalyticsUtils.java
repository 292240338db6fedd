package com.valbelia.baf;

import com.valbelia.stubs.AnalyticsTracker;

import android.content.Context;

public class AnalyticsUtils
{
	/**
	 * Sends the screen name through the application's tracker; nothing is sent when analytics
	 * are off.
	 */
	public static void sendScreen(Context context, String screenName)
	{
		BAFApplication app = (BAFApplication) context.getApplicationContext();
		AnalyticsTracker tracker = app.getTracker();
		if (tracker != null)
		{
			tracker.sendScreen(screenName);
		}
	}
}
