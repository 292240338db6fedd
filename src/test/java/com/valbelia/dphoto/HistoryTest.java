/*
 * Checks the editor's edit history and how it is left: which of undo and redo are enabled, reset,
 * saving with its toast and media scan, sharing that saves once a target is chosen, and back with
 * unsaved edits. Most tests open a photo and draw a filled rectangle with one stroke. They read
 * results back by saving through the menu and decoding the single JPEG in the picture directory.
 */
package com.valbelia.dphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ActivityChooserModel;
import android.widget.ShareActionProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Undo and redo, reset, save, share and leaving with unsaved edits.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTest {
	/**
	 * Opens the editor, picks the filled rectangle tool and drags from (40,80) through (160,160)
	 * to (280,240), leaving one drawing in the history.
	 */
	private static PhotoDrawActivity editorWithRect(File f) {
		PhotoDrawActivity activity = openEditor(f);
		menu(activity, R.id.menu_drawing);
		click(activity, R.id.menu_filled_rect);
		touch(imageView(activity), 40, 80, 160, 160, 280, 240);
		return activity;
	}

	@Test
	public void undoAndRedoAreEnabledOnlyWhenPossible() throws Exception {
		PhotoDrawActivity activity = openEditor(jpeg("a.jpg"));
		// A freshly opened photo has nothing to undo.
		assertFalse(activity.findViewById(R.id.undo).isEnabled());
		menu(activity, R.id.menu_drawing);
		click(activity, R.id.menu_filled_rect);
		touch(imageView(activity), 40, 80, 160, 160, 280, 240);
		assertTrue(activity.findViewById(R.id.undo).isEnabled());
		assertFalse(activity.findViewById(R.id.redo).isEnabled());

		click(activity, R.id.undo);
		assertFalse(activity.findViewById(R.id.undo).isEnabled());
		assertTrue(activity.findViewById(R.id.redo).isEnabled());
		// After undo, the saved centre pixel (200,150) shows the photo colour again.
		assertTrue(near(PHOTO, save(activity).getPixel(200, 150)));

		click(activity, R.id.redo);
		assertTrue(activity.findViewById(R.id.undo).isEnabled());
		assertFalse(activity.findViewById(R.id.redo).isEnabled());
		// Redo brings the rectangle back, so the centre pixel no longer shows the photo colour.
		assertFalse(near(PHOTO, save(activity).getPixel(200, 150)));

		// a new drawing after an undo drops what was undone
		click(activity, R.id.undo);
		// Four values make a stroke of just a down and an up, with no move in between.
		touch(imageView(activity), 40, 80, 100, 120);
		assertFalse(activity.findViewById(R.id.redo).isEnabled());
	}

	@Test
	public void resetClearsAllEdits() throws Exception {
		PhotoDrawActivity activity = editorWithRect(jpeg("a.jpg"));
		// Rotate after drawing, then reset: the saved photo is back to 400 wide with no rectangle,
		// and undo is disabled.
		menu(activity, R.id.menu_edit_photo);
		click(activity, R.id.menu_rotate);
		menu(activity, R.id.menu_reset);
		Bitmap saved = save(activity);
		assertEquals(400, saved.getWidth());
		assertTrue(near(PHOTO, saved.getPixel(200, 150)));
		assertFalse(activity.findViewById(R.id.undo).isEnabled());
	}

	@Test
	public void saveWritesTheJpegAndTellsTheUserAndTheMediaScanner() throws Exception {
		PhotoDrawActivity activity = openEditor(jpeg("a.jpg"));
		// Save is disabled with no edits, enabled after the rectangle, and disabled again once
		// saved. These three states are read from this same Menu object.
		Menu menu = optionsMenu(activity);
		assertFalse(menu.findItem(R.id.menu_save).isEnabled());
		menu(activity, R.id.menu_drawing);
		click(activity, R.id.menu_filled_rect);
		touch(imageView(activity), 40, 80, 160, 160, 280, 240);
		assertTrue(menu.findItem(R.id.menu_save).isEnabled());

		save(activity);
		File[] saved = FileUtils.getPictureDirectory(activity).listFiles();
		// The file lands in Pictures/com.valbelia.dphoto, named PhotoDraw- followed by digits and
		// dashes.
		assertTrue(saved[0].getParentFile().getAbsolutePath().endsWith("Pictures/com.valbelia.dphoto"));
		assertTrue(saved[0].getName().matches("PhotoDraw-[0-9-]+\\.jpg"));
		assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
		assertFalse(menu.findItem(R.id.menu_save).isEnabled());
	}

	@Test
	public void shareOffersTheFileAndChoosingATargetSavesFirst() throws Exception {
		ComponentName target = new ComponentName("com.example.share", "com.example.share.Send");
		shadowOf(context().getPackageManager()).addActivityIfNotPresent(target).exported = true;
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("image/*");
		shadowOf(context().getPackageManager()).addIntentFilterForActivity(target, filter);

		PhotoDrawActivity activity = editorWithRect(jpeg("a.jpg"));
		assertTrue(optionsMenu(activity).findItem(R.id.menu_share).getActionProvider()
				instanceof ShareActionProvider);
		ActivityChooserModel model = ActivityChooserModel.get(activity,
				ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
		// The share intent already names the output file before anything is written, and that file
		// does not exist yet.
		Intent share = model.getIntent();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		File out = new File(stream.getPath());
		assertTrue(out.getName().startsWith("PhotoDraw-"));
		assertFalse(out.exists());

		// Choosing the target writes the edits to that file.
		model.chooseActivity(0);
		settle();
		assertTrue(out.exists());
	}

	@Test
	public void backWithUnsavedEditsAsksFirst() throws Exception {
		PhotoDrawActivity activity = editorWithRect(jpeg("a.jpg"));
		// Back is consumed and shows the exit confirmation instead of finishing, and OK then
		// finishes the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = latestDialog();
		assertEquals(activity.getString(R.string.exit_confirm), shadowOf(dialog).getMessage().toString());
		assertFalse(activity.isFinishing());
		ok();
		assertTrue(activity.isFinishing());
	}
}
