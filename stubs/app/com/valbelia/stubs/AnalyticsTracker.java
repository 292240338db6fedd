/*
 * Stand-in for the analytics service, which can't be had here. It reads the tracking id from the
 * app's analytics XML and, instead of sending, logs and records every screen it is sent.
 */
package com.valbelia.stubs;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsTracker
{
	private static final String TAG = "AnalyticsTracker";
	private static final List<String> sSentScreens = new ArrayList<String>();

	private String mTrackingId;

	/**
	 * Reads the text of the element named ga_trackingId from the XML resource.
	 */
	public AnalyticsTracker(Context context, int xmlRes)
	{
		try
		{
			XmlResourceParser parser = context.getResources().getXml(xmlRes);
			boolean inTrackingId = false;
			for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT;
					event = parser.next())
			{
				if (event == XmlResourceParser.START_TAG)
					inTrackingId = "ga_trackingId".equals(parser.getAttributeValue(null, "name"));
				else if (event == XmlResourceParser.TEXT && inTrackingId)
					mTrackingId = parser.getText().trim();
			}
			parser.close();
		}
		catch (Exception e)
		{
			Log.e(TAG, "cannot read the analytics XML", e);
		}
	}

	public void sendScreen(String screenName)
	{
		Log.i(TAG, mTrackingId + " screen " + screenName);
		synchronized (sSentScreens)
		{
			sSentScreens.add(screenName);
		}
	}

	/**
	 * The screens sent so far in this process, oldest first.
	 */
	public static List<String> getSentScreens()
	{
		synchronized (sSentScreens)
		{
			return new ArrayList<String>(sSentScreens);
		}
	}
}
