package com.valbelia.baf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's screens: the content goes into the base layout, above a banner slot that
 * shows only when the application's ad info asks for banners.
 */
public class BaseActivity extends Activity
{
	/**
	 * Sets the base layout, inflates the layout into its content frame and returns the inflated
	 * view itself.
	 */
	public View addContentView(int layout)
	{
		setContentView(R.layout.base);
		ViewGroup content = (ViewGroup) findViewById(R.id.content);
		View view = getLayoutInflater().inflate(layout, content, false);
		content.addView(view);

		IAdInfo adInfo = ((BAFApplication) getApplication()).getAdInfo();
		boolean showBanner = adInfo != null && adInfo.showBannerAds(this);
		findViewById(R.id.adview).setVisibility(showBanner ? View.VISIBLE : View.GONE);
		return view;
	}
}
