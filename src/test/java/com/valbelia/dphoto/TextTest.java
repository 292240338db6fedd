/*
 * Places text through the text menu and checks the saved picture for its ink. tapAndType taps the
 * centre of the shown bitmap, lets the main looper run for 500 ms so the text dialog can open,
 * types the text and confirms. inkBounds then finds the box of pixels whose red channel exceeds
 * 150. One test sets size, bold and a 90-degree turn and expects tall ink; the other cancels and
 * expects none.
 */
package com.valbelia.dphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.valbelia.baf.FontStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextTest extends AppTest {
	/**
	 * The bounds of the pixels that differ from the photo's colour.
	 */
	private static RectF inkBounds(Bitmap bmp) {
		// The box stays null until the first matching pixel is found, so a picture with no ink
		// returns null.
		RectF r = null;
		for (int y = 0; y < bmp.getHeight(); y++)
			for (int x = 0; x < bmp.getWidth(); x++)
				if (Color.red(bmp.getPixel(x, y)) > 150) {
					if (r == null)
						r = new RectF(x, y, x, y);
					r.union(x, y);
				}
		return r;
	}

	private static void tapAndType(PhotoDrawActivity activity, String text) {
		ImageViewTouchDraw iv = imageView(activity);
		RectF r = iv.getBitmapRect();
		touch(iv, r.centerX(), r.centerY(), r.centerX(), r.centerY());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		((EditText) latestDialog().findViewById(R.id.text)).setText(text);
		ok();
	}

	@Test
	public void typedTextIsPlacedWithFontSizeStyleAndRotation() throws Exception {
		PhotoDrawActivity activity = openEditor(jpeg("a.jpg"));
		menu(activity, R.id.menu_text);
		tapAndType(activity, "Hello");

		click(activity, R.id.menu_font);
		NumberPicker sizes = (NumberPicker) latestDialog().findViewById(R.id.font_size_wheel);
		// The largest value on the size wheel is read back as 72.
		sizes.setValue(sizes.getMaxValue());
		((CheckBox) latestDialog().findViewById(R.id.bold)).setChecked(true);
		ok();
		DrawingContext dc = DrawingContext.getInstance(activity);
		assertEquals(FontStyle.BOLD, dc.getFontStyle());
		assertEquals(72, dc.getTextSize());
		// the dialog opens with the stored style, so OK keeps it
		click(activity, R.id.menu_font);
		assertTrue(((CheckBox) latestDialog().findViewById(R.id.bold)).isChecked());
		ok();
		assertEquals(FontStyle.BOLD, dc.getFontStyle());

		// A seek progress of 90 turns the text upright, so its ink must be more than twice as tall
		// as it is wide.
		click(activity, R.id.menu_text_rotate);
		((android.widget.SeekBar) latestDialog().findViewById(R.id.seek)).setProgress(90);
		ok();
		click(activity, R.id.menu_done_text);

		RectF ink = inkBounds(save(activity));
		assertTrue("text is drawn", ink != null);
		assertTrue("rotated text stands upright: " + ink, ink.height() > ink.width() * 2);
	}

	@Test
	public void cancelPlacesNoText() throws Exception {
		PhotoDrawActivity activity = openEditor(jpeg("a.jpg"));
		menu(activity, R.id.menu_text);
		tapAndType(activity, "Hello");
		click(activity, R.id.menu_cancel);
		assertNull(inkBounds(save(activity)));
	}
}
