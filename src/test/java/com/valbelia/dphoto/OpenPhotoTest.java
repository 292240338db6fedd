/*
 * Follows a photo from the launcher's grid into the editor. It also checks that a file that does
 * not decode shows the invalid-file error and closes the editor, whether OK is pressed or the
 * dialog is cancelled.
 */
package com.valbelia.dphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.valbelia.stubs.AnalyticsTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class OpenPhotoTest extends AppTest {
	@Test
	public void tappedPhotoOpensInTheEditor() throws Exception {
		File f = jpeg("a.jpg");
		ImageSelectionActivity launcher = Robolectric.buildActivity(ImageSelectionActivity.class).setup().get();
		settle();
		GridView gv = (GridView) launcher.findViewById(R.id.gv);
		// A null view at position 0 is enough for the click, and the started intent carries the
		// path of the only picture.
		gv.performItemClick(null, 0, 0);
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(PhotoDrawActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(f.getAbsolutePath(), started.getStringExtra(PhotoDrawActivity.PARAM_IMAGE_FILE));

		PhotoDrawActivity editor = Robolectric.buildActivity(PhotoDrawActivity.class, started).setup().get();
		settle();
		// The editor shows the decoded photo at its 400-pixel width.
		assertEquals(400, imageView(editor).getDrawable().getIntrinsicWidth());
		assertTrue(AnalyticsTracker.getSentScreens().contains("/PhotoDraw"));
	}

	@Test
	public void undecodableFileShowsTheErrorAndOkClosesTheEditor() throws Exception {
		// A .jpg holding plain text does not decode as an image.
		File f = new File(pictures, "bad.jpg");
		try (FileWriter w = new FileWriter(f)) {
			w.write("not a picture");
		}
		PhotoDrawActivity editor = openEditor(f);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(editor.getString(R.string.error_invalid_file), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(editor.isFinishing());

		// back on the error closes the editor too
		editor = openEditor(f);
		// Cancelling the dialog stands for pressing back while the error shows.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		settle();
		assertTrue(editor.isFinishing());
	}
}
