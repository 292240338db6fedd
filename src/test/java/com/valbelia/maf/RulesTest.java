/*
 * Checks the thumbnail loader and the centre crop. settle polls the AsyncTask pool until it has no
 * active or queued work, then runs the main looper, so results posted back from background loads
 * are shown before the assertions. The loader test holds a slow red load on a latch while the same
 * cell asks for green. It checks that the cell ends up green, scaled by the modifier, and that red
 * is later served from the cache.
 */
package com.valbelia.maf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import com.valbelia.dphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())
			Thread.sleep(5);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void recycledCellShowsOnlyTheImageItWaitsFor() throws Exception {
		final CountDownLatch slowMayFinish = new CountDownLatch(1);
		ImageViewLoader<Integer> loader = new ImageViewLoader<Integer>(context, 1024, 10, 10, R.drawable.thumbnail_place_holder);
		loader.setBitmapLoader(new ImageViewLoader.BitmapLoader<Integer>() {
			public Bitmap loadBitmap(Context c, Integer color) {
				try {
					if (color == Color.RED)
						slowMayFinish.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				Bitmap bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
				bmp.eraseColor(color);
				return bmp;
			}
		});
		loader.setBitmapModifier(new ImageViewLoader.BitmapModifier<Integer>() {
			public Bitmap modifyBitmap(Context c, Bitmap bmp, int width, int height) {
				return Bitmap.createScaledBitmap(bmp, width, height, false);
			}
		});
		ImageView cell = new ImageView(context);
		// Red is requested first but blocks in loadBitmap until the latch opens. Green then
		// replaces it on the same cell, so the red result that finishes later must not be shown
		// there.
		loader.setImage(context, cell, Color.RED);
		loader.setImage(context, cell, Color.GREEN);
		// The 100 ms pause lets both loads start before red is released.
		Thread.sleep(100);
		slowMayFinish.countDown();
		settle();
		Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
		assertEquals(Color.GREEN, shown.getPixel(5, 5));
		// The modifier scales to the loader's 10 by 10, so the bitmap shown is 10 wide.
		assertEquals(10, shown.getWidth());

		// cached: shown at once
		ImageView other = new ImageView(context);
		// The red load has finished and was cached, so a new view gets it without any settling.
		loader.setImage(context, other, Color.RED);
		assertEquals(Color.RED, ((BitmapDrawable) other.getDrawable()).getBitmap().getPixel(5, 5));
	}

	@Test
	public void centerCropKeepsTheMiddleUnstretched() {
		Bitmap wide = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
		wide.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		new Canvas(wide).drawRect(150, 0, 250, 100, blue);
		// 400 by 100 scaled to a height of 50 becomes 200 by 50, with blue at 75 to 125. The
		// middle 50 columns are 75 to 125, so both x 2 and x 47 are blue.
		Bitmap crop = GalleryUtils.centerCrop(wide, 50, 50);
		assertEquals(50, crop.getWidth());
		assertEquals(Color.BLUE, crop.getPixel(2, 25));
		assertEquals(Color.BLUE, crop.getPixel(47, 25));
	}
}
