/*
 * Checks framework rules under Robolectric: font styles and families that fall back to defaults, a
 * size dialog whose seek bar is offset by the range minimum, a colour dialog that combines the
 * picked swatch with its opacity bar, and a rating prompt counted by calls. Each test drives
 * dialogs hosted by one ready activity through button clicks. After each click the main looper is
 * idled, so the click's posted work has run before anything is asserted.
 */
package com.valbelia.baf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules of the base framework: font styles and families, the dialogs' values, the rating
 * prompt's reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own set-up activity to host
	 * its dialogs.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Clicks the button, then runs the main looper's pending messages, so listeners and dismissal
	 * posted by the click finish before the caller asserts.
	 */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fontStylesAndFamiliesFallBackToTheDefault() {
		assertEquals(FontStyle.BOLD_ITALIC, FontStyle.fromInt(FontStyle.BOLD_ITALIC.intValue()));
		// An int that matches no style gives NORMAL.
		assertEquals(FontStyle.NORMAL, FontStyle.fromInt(-1));
		FontManager fonts = FontManager.getInstance();
		// An unknown family name gives the font whose family is "Default".
		assertEquals("Default", fonts.getFont("Gone").family);
		Typeface bold = fonts.getTypeface(fonts.getFont("Serif"), FontStyle.BOLD);
		assertTrue(bold.isBold());
		assertEquals(Typeface.ITALIC, fonts.getTypeface(fonts.getFont("Monospace"), FontStyle.ITALIC).getStyle());
	}

	@Test
	public void sizeDialogShowsTheSizeSetBeforeOrAfterItsRange() {
		final int[] chosen = new int[1];
		SizeSelectionDialog before = new SizeSelectionDialog(activity);
		// The size is set before the range and must still show once the range 0..360 arrives, so
		// the order of setSize and setRange must not matter.
		before.setSize(300);
		before.setRange(0, 360);
		before.show();
		assertEquals(300, ((SeekBar) before.findViewById(R.id.seek)).getProgress());
		assertEquals("300", ((TextView) before.findViewById(R.id.value)).getText().toString());

		SizeSelectionDialog after = new SizeSelectionDialog(activity);
		after.setRange(2, 64);
		after.setSize(8);
		after.setEventListener(new SizeSelectionDialog.EventListener() {
			public void onSizeSelected(int size) {
				chosen[0] = size;
			}
		});
		after.show();
		// The seek bar holds the size minus the range minimum: with range 2..64 and size 8,
		// progress is 8 - 2 = 6.
		assertEquals(6, ((SeekBar) after.findViewById(R.id.seek)).getProgress());
		((SeekBar) after.findViewById(R.id.seek)).setProgress(62);
		// Progress 62 plus the minimum 2 reports size 64 to the listener on OK.
		press(after, DialogInterface.BUTTON_POSITIVE);
		assertEquals(64, chosen[0]);
	}

	@Test
	public void colourDialogReportsThePickedColourWithTheChosenOpacity() {
		final int[] chosen = new int[1];
		ColorPickerDialog dialog = new ColorPickerDialog(activity);
		// The colour carries alpha 0x80, and OK with no palette touch reports it unchanged, alpha
		// included.
		dialog.setColor(0x80FF0000);
		dialog.setEventListener(new ColorPickerDialog.EventListener() {
			public void onColorChanged(int color) {
				chosen[0] = color;
			}
		});
		dialog.show();
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0x80FF0000, chosen[0]);

		// The same dialog is shown again: picking the swatch tagged Color.BLUE with opacity 255
		// reports opaque blue.
		dialog.show();
		ViewGroup palette = (ViewGroup) dialog.findViewById(R.id.color_picker);
		// Each palette child is tagged with its colour int, which is how the swatch is found.
		for (int i = 0; i < palette.getChildCount(); i++)
			if (palette.getChildAt(i).getTag().equals(Color.BLUE))
				palette.getChildAt(i).performClick();
		((SeekBar) dialog.findViewById(R.id.opacity_seek)).setProgress(255);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.BLUE, chosen[0]);
	}

	@Test
	public void remindLaterAsksAgainAfterAsManyLaunches() {
		// The fifth call shows the rating prompt, and its neutral button (remind later) starts the
		// count again.
		for (int i = 0; i < 5; i++)
			RateDialog.performRating(activity, R.string.app_name, R.string.app_name);
		AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
		press(first, DialogInterface.BUTTON_NEUTRAL);
		for (int i = 0; i < 4; i++)
			RateDialog.performRating(activity, R.string.app_name, R.string.app_name);
		// Four more calls show no new dialog, so the first prompt is still the latest.
		assertSame(first, ShadowDialog.getLatestDialog());
		RateDialog.performRating(activity, R.string.app_name, R.string.app_name);
		// The fifth call after remind later shows a new prompt.
		assertTrue(first != ShadowDialog.getLatestDialog());
	}
}
