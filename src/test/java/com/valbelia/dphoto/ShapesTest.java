/*
 * Draws with each tool on a.jpg using finger gestures, saves, and checks pixels of the saved
 * image. pixel maps a view point into the image with toImage before reading the saved bitmap, so
 * every probe is given in view coordinates. Each test first opens the drawing menu through
 * drawing, picks its tool, and checks both pixels that must be covered and pixels that must still
 * show the photo.
 */
package com.valbelia.dphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Shapes, strokes and the eraser, drawn with the finger and read back from the saved JPEG.
 */
@RunWith(RobolectricTestRunner.class)
public class ShapesTest extends AppTest {
	private static int pixel(Bitmap saved, ImageViewTouchDraw iv, float x, float y) {
		int[] p = toImage(iv, x, y);
		return saved.getPixel(p[0], p[1]);
	}

	private PhotoDrawActivity drawing() throws Exception {
		PhotoDrawActivity activity = openEditor(jpeg("a.jpg"));
		menu(activity, R.id.menu_drawing);
		return activity;
	}

	@Test
	public void rectangleLandsWhereTheFingerWent() throws Exception {
		PhotoDrawActivity activity = drawing();
		click(activity, R.id.menu_rect);
		ImageViewTouchDraw iv = imageView(activity);
		// The drag runs from 60,100 through 120,140 to 200,180. The left side at x 60 is white,
		// while the inside at 130,140 is still photo, so the rectangle is outlined, not filled.
		touch(iv, 60, 100, 120, 140, 200, 180);
		Bitmap saved = save(activity);
		assertTrue(near(Color.WHITE, pixel(saved, iv, 60, 140)));
		assertTrue(near(PHOTO, pixel(saved, iv, 130, 140)));
	}

	@Test
	public void lineTakesColourWidthAndDashedStyle() throws Exception {
		PhotoDrawActivity activity = drawing();
		click(activity, R.id.menu_line);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_line_style).getVisibility());
		pickColor(activity, Color.RED);
		pickSize(activity, R.id.menu_stroke_width, 18);
		ImageViewTouchDraw iv = imageView(activity);
		touch(iv, 20, 100, 160, 100, 300, 100);
		// The style is switched to dashed only for the second line, at y 200.
		click(activity, R.id.menu_line_style);
		touch(iv, 20, 200, 160, 200, 300, 200);
		Bitmap saved = save(activity);

		// 20 pixels wide: 8 above the line is still red
		assertTrue(near(Color.RED, pixel(saved, iv, 150, 100)));
		assertTrue(near(Color.RED, saved.getPixel(toImage(iv, 150, 100)[0], toImage(iv, 150, 100)[1] - 8)));
		// dashed: both red and the photo along the line
		int red = 0, photo = 0;
		// Sampling every 4 pixels from 30 to 286 along the dashed line must hit more than 10 red
		// and more than 10 photo pixels.
		for (int x = 30; x < 290; x += 4) {
			int c = pixel(saved, iv, x, 200);
			red += near(Color.RED, c) ? 1 : 0;
			photo += near(PHOTO, c) ? 1 : 0;
		}
		assertTrue(red > 10 && photo > 10);
	}

	@Test
	public void filledShapesFillTheirInside() throws Exception {
		PhotoDrawActivity activity = drawing();
		click(activity, R.id.menu_filled_oval);
		ImageViewTouchDraw iv = imageView(activity);
		// The oval spans 40,80 to 160,160. Its centre at 100,120 is filled, while 44,84 near the
		// corner of its bounding box stays photo. The rectangle from 180,180 to 280,260 is filled
		// right into its corner at 184,184.
		touch(iv, 40, 80, 100, 120, 160, 160);
		click(activity, R.id.menu_filled_rect);
		touch(iv, 180, 180, 220, 220, 280, 260);
		Bitmap saved = save(activity);
		assertTrue(near(Color.WHITE, pixel(saved, iv, 100, 120)));
		assertTrue(near(PHOTO, pixel(saved, iv, 44, 84)));
		assertTrue(near(Color.WHITE, pixel(saved, iv, 230, 220)));
		assertTrue(near(Color.WHITE, pixel(saved, iv, 184, 184)));
	}

	@Test
	public void freehandAndSmoothStrokesFollowTheFinger() throws Exception {
		PhotoDrawActivity activity = drawing();
		ImageViewTouchDraw iv = imageView(activity);
		click(activity, R.id.menu_freehand);
		// The freehand stroke climbs from 80 to 120 in y, and the smooth stroke runs along y 200.
		// Both pass through x 120, while 120,150 between them stays untouched.
		touch(iv, 40, 80, 80, 90, 120, 100, 160, 110, 200, 120);
		click(activity, R.id.menu_strokes);
		touch(iv, 40, 200, 80, 200, 120, 200, 160, 200, 200, 200);
		Bitmap saved = save(activity);
		assertTrue(near(Color.WHITE, pixel(saved, iv, 120, 100)));
		assertTrue(near(Color.WHITE, pixel(saved, iv, 120, 200)));
		assertTrue(near(PHOTO, pixel(saved, iv, 120, 150)));
	}

	@Test
	public void eraserTakesBackWhatWasDrawn() throws Exception {
		PhotoDrawActivity activity = drawing();
		ImageViewTouchDraw iv = imageView(activity);
		click(activity, R.id.menu_filled_rect);
		// The white rectangle covers 40,80 to 280,240. The 40-pixel eraser along y 160 brings back
		// the photo there, while y 100, 60 pixels away, stays white.
		touch(iv, 40, 80, 150, 150, 280, 240);
		click(activity, R.id.menu_eraser);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_eraser_size).getVisibility());
		pickSize(activity, R.id.menu_eraser_size, 40 - 4);
		touch(iv, 60, 160, 160, 160, 260, 160);
		Bitmap saved = save(activity);
		assertTrue(near(PHOTO, pixel(saved, iv, 160, 160)));
		assertTrue(near(Color.WHITE, pixel(saved, iv, 160, 100)));
	}

	@Test
	public void emoticonStampAndCalloutArePickedThenDragged() throws Exception {
		PhotoDrawActivity activity = drawing();
		ImageViewTouchDraw iv = imageView(activity);
		int[] buttons = { R.id.menu_emoticons, R.id.menu_stamp, R.id.menu_callout };
		int[] choices = { R.id.smile, R.id.rose, R.id.callout_filled_solid_left };
		// Each of the three items is chosen in its dialog and then dragged in its own 100-pixel
		// column, starting at x 20, 120 and 220.
		for (int i = 0; i < 3; i++) {
			click(activity, buttons[i]);
			latestDialog().findViewById(choices[i]).performClick();
			settle();
			float x = 20 + i * 100;
			touch(iv, x, 80, x + 40, 120, x + 80, 160);
		}
		Bitmap saved = save(activity);
		for (int i = 0; i < 3; i++) {
			int changed = 0;
			// An 18 by 18 grid of samples, 4 pixels apart, inside each drag box must hold more
			// than 20 pixels that differ from the photo.
			for (int x = 24 + i * 100; x < 96 + i * 100; x += 4)
				for (int y = 84; y < 156; y += 4)
					changed += near(PHOTO, pixel(saved, iv, x, y)) ? 0 : 1;
			assertTrue("item " + i, changed > 20);
		}
	}
}
