/*
 * Application class that turns analytics on with the R.xml.analytics configuration and supplies
 * the ad settings that keep banner ads off.
 */
package com.valbelia.dphoto;

import com.valbelia.baf.BAFApplication;
import com.valbelia.baf.IAdInfo;

public class PhotoDrawApplication extends BAFApplication 
{
	@Override
	protected boolean isAnalyticsEnabled()
	{
		return true;
	}
	
	@Override
	protected int getAnalyticsXmlFile()
	{
		return R.xml.analytics;
	}

	@Override
	protected IAdInfo getAdInfo()
	{
		return new PhotoDrawAdInfo();
	}
}
