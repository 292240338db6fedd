/*
 * Turns dp into pixels per axis from the screen's physical dpi, rounding to the nearest pixel.
 */
package com.valbelia.baf;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils
{
	/**
	 * dp to pixels along x.
	 */
	public static int getXPX(Context context, int dp)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 24 dp at 320 xdpi gives 24 * 320 / 160 = 48 pixels.
		return (int) (dp * dm.xdpi / DisplayMetrics.DENSITY_DEFAULT + 0.5f);
	}

	/**
	 * dp to pixels along y.
	 */
	public static int getYPX(Context context, int dp)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (dp * dm.ydpi / DisplayMetrics.DENSITY_DEFAULT + 0.5f);
	}
}
