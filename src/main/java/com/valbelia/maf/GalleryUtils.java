package com.valbelia.maf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.widget.GridView;

public class GalleryUtils {
	// the thumbnail size that the columns are worked out from
	private static final int THUMBNAIL_DP = 100;

	/**
	 * Sets the grid's columns from the screen's width and returns the thumbnail size in pixels.
	 */
	public static int configureGridView(Context context, GridView gv) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int columns = Math.max(2, (int) (dm.widthPixels / (THUMBNAIL_DP * dm.density)));
		gv.setNumColumns(columns);
		return dm.widthPixels / columns;
	}

	/**
	 * The centre of the bitmap, scaled to fill width x height without stretching.
	 */
	public static Bitmap centerCrop(Bitmap bmp, int width, int height) {
		float scale = Math.max((float) width / bmp.getWidth(), (float) height / bmp.getHeight());
		int srcWidth = Math.round(width / scale);
		int srcHeight = Math.round(height / scale);
		int left = (bmp.getWidth() - srcWidth) / 2;
		int top = (bmp.getHeight() - srcHeight) / 2;
		Rect src = new Rect(left, top, left + srcWidth, top + srcHeight);

		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(out).drawBitmap(bmp, src, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}
}
