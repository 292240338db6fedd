/*
 * Checks pan, pinch zoom and double tap on the editor's image view. It also checks the lock that
 * sends touches to the drawing tool instead, and that a rectangle drawn on a zoomed photo lands on
 * the photo pixels that were under the finger. Two-finger events are built here from pointer
 * properties and coordinates because the shared touch helper sends only one finger.
 */
package com.valbelia.dphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PanZoomTest extends AppTest {
	/**
	 * Builds a touchscreen event with one finger for each x, y pair, with ids counting up from 0.
	 * All events share the gesture's down time, so the view treats them as one gesture.
	 */
	private static MotionEvent event(long down, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	/**
	 * Two fingers going apart around cx, cy.
	 */
	static void pinch(ImageViewTouchDraw iv, float cx, float cy) {
		long down = SystemClock.uptimeMillis();
		// Pointer index 1 shifted into the action marks the down and up of the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		iv.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, cx - 90, cy));
		iv.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | second, cx - 90, cy, cx + 90, cy));
		// The fingers start 180 apart and widen in steps of 10 until they are 320 apart. The
		// sleeps give each move a later event time.
		for (int d = 100; d <= 160; d += 10) {
			SystemClock.sleep(10);
			iv.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, cx - d, cy, cx + d, cy));
		}
		iv.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | second, cx - 160, cy, cx + 160, cy));
		iv.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, cx - 160, cy));
		settle();
	}

	private static void doubleTap(ImageViewTouchDraw iv) {
		// The first sleep keeps this tap from pairing with an earlier tap, and 100 ms between the
		// two taps keeps them within the double-tap interval.
		SystemClock.sleep(500);
		touch(iv, 160, 160, 160, 160);
		SystemClock.sleep(100);
		touch(iv, 160, 160, 160, 160);
	}

	@Test
	public void pinchDragAndDoubleTapMoveThePhotoUnlessLocked() throws Exception {
		PhotoDrawActivity activity = openEditor(jpeg("a.jpg"));
		ImageViewTouchDraw iv = imageView(activity);
		RectF fitted = iv.getBitmapRect();

		pinch(iv, 160, 160);
		RectF zoomed = iv.getBitmapRect();
		assertTrue(iv.getScale() > 1.2f);
		assertTrue(zoomed.width() > fitted.width() * 1.2f);

		// Dragging right and down on the zoomed photo moves its left edge right.
		touch(iv, 160, 160, 180, 170, 200, 180, 220, 190);
		assertTrue(iv.getBitmapRect().left > zoomed.left);

		// locked: touches go to the drawing tool, not to pan and zoom
		click(activity, R.id.pan_zoom_lock);
		RectF locked = iv.getBitmapRect();
		pinch(iv, 160, 160);
		assertEquals(locked, iv.getBitmapRect());

		click(activity, R.id.pan_zoom_lock);
		doubleTap(iv);
		// From the fitted view, one double tap zooms to 2x and the next returns to 1x with the
		// fitted top and width.
		assertEquals(2.0f, iv.getScale(), 0.01f);
		doubleTap(iv);
		assertEquals(1.0f, iv.getScale(), 0.01f);
		assertEquals(fitted.top, iv.getBitmapRect().top, 0.5f);
		assertEquals(fitted.width(), iv.getBitmapRect().width(), 0.5f);
	}

	@Test
	public void rectangleOnTheZoomedPhotoLandsWhereTheFingerWent() throws Exception {
		PhotoDrawActivity activity = openEditor(jpeg("a.jpg"));
		ImageViewTouchDraw iv = imageView(activity);
		pinch(iv, 100, 120);
		menu(activity, R.id.menu_drawing);
		click(activity, R.id.menu_rect);
		touch(iv, 100, 100, 150, 150, 200, 200);

		// where the displayed photo shows under the finger
		Matrix inverse = new Matrix();
		// Inverting the image matrix maps the view point (100,150) back to photo pixels.
		iv.getImageMatrix().invert(inverse);
		float[] corner = { 100, 150 };
		inverse.mapPoints(corner);
		Bitmap saved = save(activity);
		// ORing 0x1F1F1F makes any channel from 0xE0 to 0xFF read 0xFF, so a near-white pixel
		// after JPEG loss compares equal to WHITE.
		assertEquals(Color.WHITE, saved.getPixel((int) corner[0], (int) corner[1]) | 0x1F1F1F);
		assertTrue(iv.getScale() > 1.2f);
	}
}
