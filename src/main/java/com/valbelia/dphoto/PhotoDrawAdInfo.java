/*
 * Ad settings that turn banner ads off and supply neither an ad unit id nor test devices,
 * returning null for both.
 */
package com.valbelia.dphoto;

import android.content.Context;

import com.valbelia.baf.IAdInfo;

class PhotoDrawAdInfo implements IAdInfo
{
	@Override
	public boolean showBannerAds(Context context)
	{
		return false;
	}

	@Override
	public String getBannerAdUnitId()
	{
		return null;
	}

	@Override
	public String[] getTestDevicesForDummyAds()
	{
		return null;
	}
}
