package com.valbelia.baf;

import android.content.Context;

/**
 * What the application tells the base classes about its ads.
 */
public interface IAdInfo
{
	public boolean showBannerAds(Context context);

	public String getBannerAdUnitId();

	public String[] getTestDevicesForDummyAds();
}
