/*
 * Checks how ImageViewTouch places its bitmap: fitted to the screen, zoomed by a supplied matrix,
 * and fitted again after a layout change. layout measures the view at exact sizes and lays it out
 * at the origin; the asserted base scale and bitmap rectangle follow from that size.
 */
package com.valbelia.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private static void layout(View v, int width, int height) {
		v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, width, height);
	}

	@Test
	public void bitmapRectFollowsTheFitTheZoomAndTheViewSize() {
		ImageViewTouch iv = new ImageViewTouch(RuntimeEnvironment.getApplication());
		iv.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		Bitmap bmp = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		iv.setImageBitmap(bmp);
		layout(iv, 200, 200);
		// A 100 by 50 bitmap fits a 200 by 200 view at scale 2, becoming 200 by 100, centred with
		// 50 above and 50 below.
		assertEquals(2.0f, iv.getBaseScale(), 0.001f);
		assertEquals(new RectF(0, 50, 200, 150), iv.getBitmapRect());

		// zoomed 2x about the view's centre, the redraw keeping it
		Matrix zoom = new Matrix();
		zoom.postScale(2, 2, 100, 100);
		iv.setImageBitmap(bmp, zoom);
		assertEquals(2.0f, iv.getScale(), 0.001f);
		// Scaling by 2 about 100,100 takes x 0 to minus 100 and x 200 to 300, and y 50 to 0 and y
		// 150 to 200.
		assertEquals(new RectF(-100, 0, 300, 200), iv.getBitmapRect());
		assertEquals(iv.getDisplayMatrix(), zoom);

		// a narrower view refits, keeping the zoom
		layout(iv, 100, 200);
		// At 100 wide, the view fits the 100 by 50 bitmap at a base scale of 1.
		assertEquals(1.0f, iv.getBaseScale(), 0.001f);
		float[] origin = { 0, 0 };
		iv.getImageViewMatrix().mapPoints(origin);
		assertEquals(iv.getBitmapRect().left, origin[0], 0.001f);

		iv.setImageBitmap(bmp);
		assertEquals(1.0f, iv.getScale(), 0.001f);
		// With no matrix the zoom goes back to 1 and the bitmap is centred: 50 high in 200 leaves
		// 75 above it.
		assertEquals(new RectF(0, 75, 100, 125), iv.getBitmapRect());
	}
}
