/*
 * Checks the launcher's gallery, the rating prompt and the saved-pictures gallery. The tests cover
 * ordering by modification time, thumbnails, counting launches, and selecting, sharing and
 * deleting. Each test writes JPEGs into the folder served as MediaStore, or into the app's picture
 * directory, and settles background tasks before each assertion. The launcher class is taken from
 * the package's launch intent rather than named, so the tests exercise whatever the manifest
 * declares as the launcher.
 */
package com.valbelia.dphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ActivityChooserModel;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ShareActionProvider;

import com.valbelia.stubs.AnalyticsTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The launcher's gallery, the rating prompt and the saved pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AppTest {
	/**
	 * Looks up the launch intent from the package manager, loads its component class as an
	 * Activity, builds it through setup and settles so its background loading has filled the grid
	 * before returning.
	 */
	private static Activity launch() throws Exception {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		settle();
		return activity;
	}

	@Test
	public void launcherShowsThePicturesNewestFirstWithThumbnails() throws Exception {
		// Modification times of 1000, 3000 and 2000 seconds give a newest-first order of b, c, a.
		File a = jpeg("a.jpg", 400, 300, PHOTO, 1000);
		File b = jpeg("b.jpg", 400, 300, PHOTO, 3000);
		File c = jpeg("c.jpg", 400, 300, PHOTO, 2000);
		Activity activity = launch();

		assertEquals(activity.getString(R.string.select_photo), activity.getTitle().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.adview).getVisibility());
		GridView gv = (GridView) activity.findViewById(R.id.gv);
		assertEquals(3, gv.getAdapter().getCount());
		assertEquals(b.getAbsolutePath(), gv.getAdapter().getItem(0));
		assertEquals(c.getAbsolutePath(), gv.getAdapter().getItem(1));
		assertEquals(a.getAbsolutePath(), gv.getAdapter().getItem(2));
		// The first cell's thumbnail bitmap is square even though the photo is 400 by 300.
		ImageView thumbnail = (ImageView) gv.getChildAt(0).findViewById(R.id.img);
		assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
		assertEquals(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth(),
				((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getHeight());
		assertTrue(AnalyticsTracker.getSentScreens().contains("/ImageGallery"));
	}

	@Test
	public void ratingPromptAppearsOnItsLaunchAndNotAfterDontAskAgain() throws Exception {
		// Four launches show no dialog, and the fifth shows the prompt naming the app and its
		// action.
		for (int i = 0; i < 4; i++)
			launch();
		assertNull(latestDialog());
		Activity activity = launch();
		AlertDialog prompt = latestDialog();
		assertTrue(shadowOf(prompt).getMessage().toString().contains(activity.getString(R.string.app_name)));
		assertTrue(shadowOf(prompt).getMessage().toString().contains(activity.getString(R.string.app_action)));
		// The negative button is don't ask again, and after it two more launches leave this same
		// prompt as the latest dialog, so no new prompt appeared.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		launch();
		launch();
		assertSame(prompt, latestDialog());
	}

	@Test
	public void savedPicturesAreListedSharedAndDeleted() throws Exception {
		Activity launcher = launch();
		// The out_gallery menu item starts OutGalleryActivity, and its intent is then used to
		// build that activity.
		menu(launcher, R.id.out_gallery);
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(OutGalleryActivity.class.getName(), intent.getComponent().getClassName());

		File dir = FileUtils.getPictureDirectory(context());
		// Pointing pictures at the app's picture directory makes jpeg write the saved-style files
		// there.
		pictures = dir;
		File older = jpeg("PhotoDraw-1.jpg", 100, 100, PHOTO, 1000);
		File newer = jpeg("PhotoDraw-2.jpg", 100, 100, PHOTO, 2000);
		// A non-JPEG file in the directory must not be counted among the two listed items.
		new File(dir, "notes.txt").createNewFile();
		Activity activity = Robolectric.buildActivity(OutGalleryActivity.class, intent).setup().get();
		settle();
		GridView gv = (GridView) activity.findViewById(R.id.gv);
		assertEquals(2, gv.getAdapter().getCount());
		assertEquals(newer.getAbsolutePath(), ((ImageFileData) gv.getAdapter().getItem(0)).fullPath);
		ImageView thumbnail = (ImageView) gv.getChildAt(0).findViewById(R.id.img);
		assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
		// Delete starts disabled while nothing is selected.
		assertFalse(optionsMenu(activity).findItem(R.id.menu_delete).isEnabled());

		// Selecting position 1 (the older file) enables delete and sets the share intent's stream
		// to that file's Uri.
		gv.performItemClick(gv.getChildAt(1), 1, 1);
		settle();
		assertTrue(optionsMenu(activity).findItem(R.id.menu_delete).isEnabled());
		Intent share = ActivityChooserModel.get(activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
		assertEquals(Uri.fromFile(older), share.getParcelableExtra(Intent.EXTRA_STREAM));

		// Delete asks for confirmation, and OK removes only the selected file, leaving one grid
		// item.
		menu(activity, R.id.menu_delete);
		AlertDialog confirm = latestDialog();
		assertNotNull(confirm);
		ok();
		assertFalse(older.exists());
		assertTrue(newer.exists());
		assertEquals(1, gv.getAdapter().getCount());
	}
}
