package com.valbelia.baf;

import android.app.Application;

import com.valbelia.stubs.AnalyticsTracker;

/**
 * Base application: sets up the analytics tracker when the subclass enables it, and hands the
 * subclass's ad info to the base activities.
 */
public class BAFApplication extends Application
{
	private AnalyticsTracker mTracker;

	@Override
	public void onCreate()
	{
		super.onCreate();
		if (isAnalyticsEnabled())
		{
			mTracker = new AnalyticsTracker(this, getAnalyticsXmlFile());
		}
	}

	protected boolean isAnalyticsEnabled()
	{
		return false;
	}

	protected int getAnalyticsXmlFile()
	{
		return 0;
	}

	/**
	 * No ad info means no banner.
	 */
	protected IAdInfo getAdInfo()
	{
		return null;
	}

	AnalyticsTracker getTracker()
	{
		return mTracker;
	}
}
