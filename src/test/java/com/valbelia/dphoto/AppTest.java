package com.valbelia.dphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;

import com.valbelia.stubs.FolderImagesProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * What the app's tests share: a pictures folder served as MediaStore, JPEG files to open, and a
 * wait for the app's background tasks.
 */
public abstract class AppTest {
	/**
	 * The colour of the photos that jpeg(name) writes.
	 */
	protected static final int PHOTO = Color.rgb(40, 120, 200);

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected File pictures;

	@Before
	public void servePictures() throws IOException {
		pictures = tmp.newFolder("pictures");
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
				new FolderImagesProvider(pictures));
	}

	/**
	 * The app's singletons live as long as the process; each test starts them afresh.
	 */
	@Before
	public void resetSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] { DrawingContext.class, RoseDrawableFactory.class }) {
			Field f = c.getDeclaredField("instancePtr");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Writes a JPEG of one colour, modified at the given time in seconds.
	 */
	protected File jpeg(String name, int width, int height, int color, long seconds) throws IOException {
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		File f = new File(pictures, name);
		try (FileOutputStream os = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 95, os);
		}
		f.setLastModified(seconds * 1000);
		return f;
	}

	protected File jpeg(String name) throws IOException {
		return jpeg(name, 400, 300, PHOTO, 1000);
	}

	/**
	 * The same colour but for what JPEG loses.
	 */
	protected static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 40
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
	}

	/**
	 * Opens the editor on a file, as the launcher does.
	 */
	protected static PhotoDrawActivity openEditor(File f) {
		Intent intent = new Intent(context(), PhotoDrawActivity.class);
		intent.putExtra(PhotoDrawActivity.PARAM_IMAGE_ID, 1L);
		intent.putExtra(PhotoDrawActivity.PARAM_IMAGE_FILE, f.getAbsolutePath());
		PhotoDrawActivity activity = Robolectric.buildActivity(PhotoDrawActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	protected static ImageViewTouchDraw imageView(Activity activity) {
		return (ImageViewTouchDraw) activity.findViewById(R.id.img);
	}

	/**
	 * A finger going down at the first point and up at the last, through the others.
	 */
	protected static void touch(View view, float... xy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent ev = MotionEvent.obtain(t, t + i * 10, action, xy[i], xy[i + 1], 0);
			view.dispatchTouchEvent(ev);
			ev.recycle();
		}
		settle();
	}

	/**
	 * Clicks a view of the activity by id.
	 */
	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	protected static void menu(Activity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		settle();
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Dialog> T latestDialog() {
		return (T) ShadowDialog.getLatestDialog();
	}

	/**
	 * Presses the latest dialog's positive button.
	 */
	protected static void ok() {
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/**
	 * Opens the size dialog of a config button, moves its seek bar and presses OK.
	 */
	protected static void pickSize(Activity activity, int button, int progress) {
		click(activity, button);
		((SeekBar) latestDialog().findViewById(R.id.seek)).setProgress(progress);
		ok();
	}

	/**
	 * Opens the colour dialog and picks the palette's swatch of that colour.
	 */
	protected static void pickColor(Activity activity, int color) {
		click(activity, R.id.menu_color);
		ViewGroup palette = (ViewGroup) latestDialog().findViewById(R.id.color_picker);
		for (int i = 0; i < palette.getChildCount(); i++) {
			if (palette.getChildAt(i).getTag().equals(color))
				palette.getChildAt(i).performClick();
		}
		ok();
	}

	/**
	 * The options menu that the action bar shows.
	 */
	protected static Menu optionsMenu(Activity activity) throws Exception {
		Method panel = activity.getWindow().getClass().getDeclaredMethod("getPanelState", int.class, boolean.class);
		panel.setAccessible(true);
		Object state = panel.invoke(activity.getWindow(), Window.FEATURE_OPTIONS_PANEL, false);
		Field menu = state.getClass().getDeclaredField("menu");
		menu.setAccessible(true);
		return (Menu) menu.get(state);
	}

	/**
	 * Saves through the menu and reads back the saved JPEG.
	 */
	protected static Bitmap save(Activity activity) {
		menu(activity, R.id.menu_save);
		File[] saved = FileUtils.getPictureDirectory(activity).listFiles();
		assertEquals(1, saved.length);
		return BitmapFactory.decodeFile(saved[0].getAbsolutePath());
	}

	/**
	 * Maps a point of the image view to the photo's pixels, as the drawing tools do.
	 */
	protected static int[] toImage(ImageViewTouchDraw iv, float x, float y) {
		RectF r = iv.getBitmapRect();
		float scale = iv.getScale() * iv.getBaseScale();
		return new int[] { (int) ((x - r.left) / scale), (int) ((y - r.top) / scale) };
	}

	/**
	 * Runs the main looper until the app's background tasks are done and what they posted ran.
	 */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		for (int i = 0; i < 1000 && quiet < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
			quiet = idle ? quiet + 1 : 0;
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * The activity's window as the user sees it.
	 */
	public static Bitmap screen(Activity activity) {
		android.view.View decor = activity.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		return bmp;
	}
}
