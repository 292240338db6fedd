/*
 * Checks the photo-editing tools (grayscale, sketch, back to original, rotate, crop) and photo
 * frames with undo and redo. It also checks picture in picture, which goes through the gallery and
 * the cut activity, with each result fed back to the editor. Every check saves through the menu
 * and samples pixels of the decoded JPEG, and near absorbs compression loss.
 */
package com.valbelia.dphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Edit photo, photo frames and picture in picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditTest extends AppTest {
	@Test
	public void grayscaleSketchOriginalAndRotate() throws Exception {
		PhotoDrawActivity activity = openEditor(jpeg("a.jpg"));
		menu(activity, R.id.menu_edit_photo);
		click(activity, R.id.menu_gray);
		int c = save(activity).getPixel(200, 150);
		// The photo colour has red 40 and blue 200, so red and blue within 8 of each other show
		// the grayscale filter ran.
		assertTrue(Math.abs(Color.red(c) - Color.blue(c)) < 8);

		click(activity, R.id.menu_sketch);
		// Sketch turns the middle of a flat-coloured photo near white.
		assertTrue(near(Color.WHITE, save(activity).getPixel(200, 150)));

		// Back to the original, then rotate: 400x300 becomes 300x400, and the centre (150,200)
		// still shows the photo colour.
		click(activity, R.id.menu_orig_image);
		click(activity, R.id.menu_rotate);
		Bitmap saved = save(activity);
		assertEquals(300, saved.getWidth());
		assertEquals(400, saved.getHeight());
		assertTrue(near(PHOTO, saved.getPixel(150, 200)));
	}

	@Test
	public void cropKeepsTheSelectedMiddleAndCancelKeepsAll() throws Exception {
		// left half red, right half green
		Bitmap halves = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		halves.eraseColor(Color.RED);
		Paint green = new Paint();
		green.setColor(Color.GREEN);
		new Canvas(halves).drawRect(200, 0, 400, 300, green);
		File f = new File(pictures, "halves.jpg");
		try (FileOutputStream os = new FileOutputStream(f)) {
			halves.compress(Bitmap.CompressFormat.JPEG, 95, os);
		}
		PhotoDrawActivity activity = openEditor(f);
		menu(activity, R.id.menu_edit_photo);
		click(activity, R.id.menu_crop);
		click(activity, R.id.menu_cancel);
		// Cancelling the crop keeps the full 400 width.
		assertEquals(400, save(activity).getWidth());

		click(activity, R.id.menu_crop);
		click(activity, R.id.menu_do_crop);
		Bitmap saved = save(activity);
		// The default crop is smaller both ways and straddles the red/green border evenly: about
		// half of the middle row is red, within 4 pixels.
		assertTrue(saved.getWidth() < 400 && saved.getHeight() < 300);
		int red = 0;
		for (int x = 0; x < saved.getWidth(); x++)
			red += near(Color.RED, saved.getPixel(x, saved.getHeight() / 2)) ? 1 : 0;
		assertEquals(saved.getWidth() / 2.0, red, 4);
	}

	@Test
	public void onlyTheNewestFrameShows() throws Exception {
		PhotoDrawActivity activity = openEditor(jpeg("a.jpg"));
		menu(activity, R.id.menu_frames);
		click(activity, R.id.menu_frame_oval);
		click(activity, R.id.menu_frame_rect);
		Bitmap saved = save(activity);
		// The rectangle frame is white at (5,150) and leaves (30,30) open, where the oval frame
		// would cover it, so the rectangle replaced the oval rather than adding to it.
		assertTrue(near(Color.WHITE, saved.getPixel(5, 150)));
		// inside the rectangle's opening, outside the oval's
		assertTrue(near(PHOTO, saved.getPixel(30, 30)));
		assertTrue(near(PHOTO, saved.getPixel(200, 150)));

		// Undo brings back the oval over (30,30), and redo restores the rectangle frame.
		click(activity, R.id.undo);
		assertTrue(near(Color.WHITE, save(activity).getPixel(30, 30)));
		click(activity, R.id.redo);
		assertTrue(near(PHOTO, save(activity).getPixel(30, 30)));
	}

	@Test
	public void pictureInPictureIsPickedCutPlacedAndDone() throws Exception {
		PhotoDrawActivity editor = openEditor(jpeg("a.jpg"));
		// Its time of 2000 seconds is newer than a.jpg's, so it comes first in the newest-first
		// gallery and position 0 picks it.
		jpeg("pip.jpg", 200, 200, Color.YELLOW, 2000);

		menu(editor, R.id.menu_pip);
		Intent pick = shadowOf(editor).getNextStartedActivity();
		// The pick intent flags picture-in-picture selection, and with it the gallery returns a
		// result and finishes instead of opening the editor.
		assertTrue(pick.getBooleanExtra(ImageSelectionActivity.PARAM_PIP_SEL, false));
		ImageSelectionActivity gallery = Robolectric.buildActivity(ImageSelectionActivity.class, pick).setup().get();
		settle();
		((GridView) gallery.findViewById(R.id.gv)).performItemClick(null, 0, 0);
		assertTrue(gallery.isFinishing());
		// The activities were built separately, so each result is passed to the editor by hand.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
		settle();

		// The editor then starts PipImageActivity to cut the picked picture.
		Intent cut = shadowOf(editor).getNextStartedActivity();
		PipImageActivity pip = Robolectric.buildActivity(PipImageActivity.class, cut).setup().get();
		settle();
		click(pip, R.id.ok);
		assertTrue(pip.isFinishing());
		shadowOf(editor).receiveResult(cut, Activity.RESULT_OK, shadowOf(pip).getResultIntent());
		settle();

		// Transparency set to progress 100, then gray, then back to original, and done merges the
		// picture into the photo.
		click(editor, R.id.menu_pip_transparency);
		((android.widget.SeekBar) latestDialog().findViewById(R.id.seek)).setProgress(100);
		ok();
		click(editor, R.id.menu_pip_gray);
		click(editor, R.id.menu_pip_orig);
		click(editor, R.id.menu_done_pip);
		Bitmap saved = save(editor);
		// Sampling every fifth pixel gives 80 x 60 = 4800 points, and more than 50 of them yellow
		// shows the 200x200 yellow picture is in the saved photo.
		int yellow = 0;
		for (int x = 0; x < 400; x += 5)
			for (int y = 0; y < 300; y += 5)
				yellow += near(Color.YELLOW, saved.getPixel(x, y)) ? 1 : 0;
		assertTrue("the pip shows: " + yellow, yellow > 50);
	}
}
