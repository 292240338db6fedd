/*
 * Checks the editor's building blocks one at a time under Robolectric, each test making its own
 * bitmaps, paths, touch events or files and asserting exact numbers. Most tests drive one class
 * directly: sample sizes and memory budgets, the undo and redo of image operations, the sketch and
 * grayscale filters, curve fitting, the selection and picture-in-picture rectangles, the text
 * frame, frames, the saved-pictures model, rose bitmaps and stored preferences. The helpers photo,
 * circle, extent and drag build the inputs and read the results back, and drag waits between the
 * down and the move so that the move is counted.
 */
package com.valbelia.dphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.valbelia.baf.FontStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.function.Consumer;

/**
 * The rules that the editor's jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTest {

	@Test
	public void sampleSizeHalvesUntilTheBitmapFitsItsMemory() throws Exception {
		// A 4000 by 3000 bitmap at 4 bytes a pixel needs exactly 48,000,000 bytes, so that budget
		// fits unsampled. At 16,000,000 a sample of 2 needs 2000 by 1500 by 4 = 12,000,000 and
		// fits. One byte under 12,000,000 is too little for sample 2, so the size jumps to 4.
		assertEquals(1, SampledBitmap.calculateInSampleSize(4000, 3000, 48000000));
		assertEquals(2, SampledBitmap.calculateInSampleSize(4000, 3000, 16000000));
		assertEquals(4, SampledBitmap.calculateInSampleSize(4000, 3000, 11999999));

		// The budget 400 by 300 by 4 over 4 = 120,000 bytes is just what a half-size 200 by 150
		// decode needs, so the 400-wide JPEG decodes at sample 2 while still reporting its
		// original width.
		SampledBitmap sbmp = SampledBitmap.createFromFile(jpeg("a.jpg").getAbsolutePath(), 400L * 300 * 4 / 4);
		assertEquals(2, sbmp.getSampledSize());
		assertEquals(200, sbmp.getWidth());
		assertEquals(400, sbmp.getOrigWidth());
	}

	@Test
	public void memoryIsSplitEquallyOnlyWhenSavingWouldGetLessThanTheDisplay() {
		// The budget is half of the VM's maximum heap; the display's share is one screen of 4-byte
		// pixels, enlarged by 1.4 in each direction.
		long useable = (long) (Runtime.getRuntime().maxMemory() * 0.5f);
		DisplayMetrics dm = context().getResources().getDisplayMetrics();
		long display = (int) (dm.widthPixels * dm.heightPixels * 4 * 1.40f * 1.40f);
		BitmapMemoryCalculator calc = new BitmapMemoryCalculator(context());
		assertEquals(display, calc.getDisplayBitmapSpace());
		// On a normal screen the save bitmap gets what is left of the budget after two
		// display-sized shares.
		assertEquals(useable - 2 * display, calc.getSaveBitmapSpace());

		// a screen whose bitmaps would leave saving less than the display gets
		RuntimeEnvironment.setQualifiers("w4000dp-h4000dp-xxxhdpi");
		// The calculator is built again after the qualifier change so that it reads the new, much
		// larger screen; there the display, canvas and save shares are each a third of the budget.
		calc = new BitmapMemoryCalculator(context());
		assertEquals(useable / 3, calc.getDisplayBitmapSpace());
		assertEquals(useable / 3, calc.getCanvasSpace());
		assertEquals(useable / 3, calc.getSaveBitmapSpace());
	}

	/**
	 * Returns a new 400 by 300 bitmap in one flat colour on each call, so a test can draw on it.
	 */
	private static Bitmap photo() {
		Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.rgb(200, 60, 60));
		return bmp;
	}

	@Test
	public void cropsAndRotationsAreUndoneAndRedoneWithTheDrawingsMatrix() {
		// Cropping to 100,50 to 300,250 leaves 200 by 200 and shifts the drawings matrix by minus
		// 100 and minus 50, so the point 150,100 lands on 50,50.
		ImageOperation op = new ImageOperation(photo());
		op.cropImage(new RectF(100, 50, 300, 250));
		float[] p = { 150, 100 };
		op.getCurrMatrix().mapPoints(p);
		assertArrayEquals(new float[] { 50, 50 }, p, 0.01f);
		// The rotation works on the cropped 200 by 200 bitmap, so its width stays 200.
		op.rotate(90);
		assertEquals(200, op.getBitmap().getWidth());

		// Two undos take back the rotation and then the crop, giving the 400-wide photo, an
		// identity matrix and a state that is not dirty.
		op.undo();
		op.undo();
		assertEquals(400, op.getBitmap().getWidth());
		assertTrue(op.getCurrMatrix().isIdentity());
		assertFalse(op.isDirty());

		// Redoing the crop brings back the same shift in the matrix.
		op.redo();
		p = new float[] { 150, 100 };
		op.getCurrMatrix().mapPoints(p);
		assertArrayEquals(new float[] { 50, 50 }, p, 0.01f);
		op.redo();
		// After the rotation is redone the square crop is still 200 high, so 200 minus 110 gives
		// 90.
		assertEquals(90, op.getBitmap().getHeight() - 110);

		// a new edit after an undo drops what was undone
		op.undo();
		op.applyGrayscaleEffect();
		// The grayscale edit empties the redo stack, so a redo on it throws EmptyStackException.
		assertThrows(EmptyStackException.class, op::redo);
	}

	@Test
	public void undoingAnEditKeepsTheEarlierEffectWithItsThreshold() {
		// faint stripes: edges with th 0.9, none with th 0
		Bitmap stripes = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		// x / 10 picks the stripe, so columns 0 to 9 are grey 100, columns 10 to 19 grey 105, and
		// so on.
		for (int x = 0; x < 60; x++)
			for (int y = 0; y < 60; y++)
				stripes.setPixel(x, y, (x / 10) % 2 == 0 ? Color.rgb(100, 100, 100) : Color.rgb(105, 105, 105));
		ImageOperation op = new ImageOperation(stripes);
		op.applySketchEffect(0.9f);
		int sketched = op.getBitmap().getPixel(10, 30);
		assertEquals(Color.WHITE, sketched);
		// Grayscale and a rotation are stacked on top of the sketch. Two undos must land back on
		// the sketch with the very pixel it had before.
		op.applyGrayscaleEffect();
		op.rotate(90);
		op.undo();
		op.undo();
		assertEquals(ImageEffect.SKETCH, op.getImageEffect());
		assertEquals(sketched, op.getBitmap().getPixel(10, 30));
		// Redoing only the grayscale step gives equal red and blue at the same pixel.
		op.redo();
		assertEquals(ImageEffect.GRAYSCALE, op.getImageEffect());
		int gray = op.getBitmap().getPixel(10, 30);
		assertEquals(Color.red(gray), Color.blue(gray));
		// Resetting the effect shows the source again: x 5 lies in the first stripe, which is grey
		// 100.
		op.resetImageEffect();
		assertEquals(Color.rgb(100, 100, 100), op.getBitmap().getPixel(5, 30));
	}

	@Test
	public void sketchIsBlackOnEdgesAndWhiteElsewhereAndGrayscaleKeepsLuminance() {
		// Everything from x 200 rightwards is painted black, leaving one vertical edge between red
		// and black.
		Bitmap bmp = photo();
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		new Canvas(bmp).drawRect(200, 0, 400, 300, p);
		// At threshold 0.5 the flat red at x 100 comes out white and the edge column at x 200
		// black, while the corner pixel 0,0 stays 0, fully transparent.
		Bitmap sketch = ImageProc.sketch(bmp, 0.5f);
		assertEquals(Color.WHITE, sketch.getPixel(100, 150));
		assertEquals(Color.BLACK, sketch.getPixel(200, 150));
		assertEquals(0, sketch.getPixel(0, 0));

		// Grayscale of rgb(200, 60, 60) must make all three channels equal, at a value strictly
		// between the darkest and the brightest source channel.
		int gray = ImageProc.convertToGrayscale(photo()).getPixel(10, 10);
		assertEquals(Color.red(gray), Color.green(gray));
		assertEquals(Color.red(gray), Color.blue(gray));
		assertTrue(Color.red(gray) > 60 && Color.red(gray) < 200);
	}

	/**
	 * A circle drawn by hand: the finger lifts just short of where it went down.
	 */
	private static List<PointF> circle(float cx, float cy, float r) {
		// The loop takes 119 of 120 steps of 3 degrees each, so the stroke stops one step before
		// its start point.
		List<PointF> points = new ArrayList<PointF>();
		for (int i = 0; i < 119; i++) {
			double a = 2 * Math.PI * i / 120;
			points.add(new PointF(cx + r * (float) Math.cos(a), cy + r * (float) Math.sin(a)));
		}
		return points;
	}

	/**
	 * Where the path really goes, not its control points.
	 */
	private static RectF extent(Path path) {
		// approximate returns triples of fraction, x and y, with an error of at most 0.5. The
		// rectangle starts at the first point and is widened by every point's x and y.
		float[] points = path.approximate(0.5f);
		RectF r = new RectF(points[1], points[2], points[1], points[2]);
		for (int i = 0; i < points.length; i += 3)
			r.union(points[i + 1], points[i + 2]);
		return r;
	}

	@Test
	public void curveFittingSmoothsLargeStrokesAndRejectsSmallOnes() {
		// A circle of radius 300 about 500,500 must come back as a curve that reaches 200 and 800
		// on both axes, within 5.
		CurveFitting cf = new CurveFitting();
		RectF oval = extent(cf.fitCurves(circle(500, 500, 300), 1000, 1000));
		assertEquals(200, oval.left, 5);
		assertEquals(200, oval.top, 5);
		assertEquals(800, oval.right, 5);
		assertEquals(800, oval.bottom, 5);

		// These are 41 points from x 100 to x 900 that zigzag by one pixel in y. The fitted curve
		// must span the same x range and stay under 10 high.
		List<PointF> line = new ArrayList<PointF>();
		for (int i = 0; i <= 40; i++)
			line.add(new PointF(100 + 20 * i, 300 + (i % 2)));
		RectF fitted = extent(cf.fitCurves(line, 1000, 1000));
		assertEquals(100, fitted.left, 2);
		assertEquals(900, fitted.right, 2);
		assertTrue(fitted.height() < 10);

		// A circle of radius 20 is rejected, and fitCurves returns null.
		assertNull(cf.fitCurves(circle(500, 500, 20), 1000, 1000));
	}

	private static void drag(Consumer<MotionEvent> rect, float x1, float y1, float x2, float y2) {
		// All three events carry the same down time and event time t; only the wait between the
		// down and the move separates them.
		long t = SystemClock.uptimeMillis();
		rect.accept(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		// a move counts only 300 ms after the finger went down
		try {
			Thread.sleep(320);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// The 320 ms wait is made both on the thread and on SystemClock, past the 300 ms after
		// which a move counts.
		SystemClock.sleep(320);
		rect.accept(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x2, y2, 0));
		rect.accept(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	@Test
	public void selectionStaysInsideTheImageAndAboveItsMinimumSize() {
		// handles of radius 16 px: a minimum side of 160 px
		RectF image = new RectF(0, 0, 400, 300);
		// The 50 by 50 request is grown about its centre 125 to the minimum side of 160, giving 45
		// to 205 across.
		ImageRectangle rect = new ImageRectangle(context(), new RectF(100, 100, 150, 150), image);
		assertEquals(160, rect.getRect().width(), 0.01f);
		assertEquals(125, rect.getRect().centerX(), 0.01f);

		// the right handle dragged past the image stops at its edge
		drag(rect::onTouchEvent, rect.getRect().right, rect.getRect().centerY(), 500, rect.getRect().centerY());
		assertEquals(400, rect.getRect().right, 0.01f);
		// the left handle dragged past the right edge keeps the minimum width
		drag(rect::onTouchEvent, rect.getRect().left, rect.getRect().centerY(), 390, rect.getRect().centerY());
		// Dragging the left edge from 45 towards 390 stops it at 400 minus 160 = 240.
		assertEquals(240, rect.getRect().left, 0.01f);
		// the whole rectangle dragged out stays inside
		drag(rect::onTouchEvent, 320, rect.getRect().centerY(), 20, 0);
		// The grab at x 320 lies inside 240 to 400, so the whole rectangle moves left by 300 and
		// up by 125. That would put its left edge at minus 60 and its top at minus 80, so it is
		// held at 0,0 and keeps its 160 width.
		assertEquals(0, rect.getRect().left, 0.01f);
		assertEquals(0, rect.getRect().top, 0.01f);
		assertEquals(160, rect.getRect().width(), 0.01f);
	}

	@Test
	public void pipKeepsItsDetailWhenResizedAndIsPlacedAtItsScale() {
		// one-pixel stripes
		Bitmap stripes = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// Even columns are black and odd columns white, so any resampling would blur them towards
		// grey.
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 300; y++)
				stripes.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
		final RectF image = new RectF(0, 0, 900, 460);
		final PipScalePositionOperation op = new PipScalePositionOperation(context(), image, stripes);
		op.setInvalidateListener(o -> { });
		Canvas canvas = new Canvas(Bitmap.createBitmap(900, 460, Bitmap.Config.ARGB_8888));
		// the bottom right corner dragged in to the smallest size, drawn, then out again
		drag(ev -> op.onTouchEvent(ev, 1, image), 450, 450, 310, 310);
		op.draw(canvas);
		drag(ev -> op.onTouchEvent(ev, 1, image), 310, 310, 450, 450);
		op.draw(canvas);
		// After shrinking and growing back, the frame is 300 wide again, and the bitmap still
		// equals the stripes pixel for pixel.
		assertEquals(300, op.getPipRect(1, image).width(), 0.01f);
		assertTrue(stripes.sameAs(op.getBitmap()));

		Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		// A 20-pixel red square at 50,50 is given a scale of 2. x 35 is 15 from the position:
		// outside the 10-pixel half-width at scale 1, but inside the 20-pixel half-width at scale
		// 2.
		PipOperation pip = new PipOperation(red, new Position(50, 50), 1f);
		pip.setScale(2);
		Bitmap placed = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		pip.draw(new Canvas(placed));
		assertEquals(Color.RED, placed.getPixel(35, 50));
	}

	@Test
	public void textFrameFitsTheRotatedText() {
		RectF image = new RectF(0, 0, 1000, 1000);
		TextPositionOperation op = new TextPositionOperation(context(), 1f, image);
		op.setInvalidateListener(o -> { });
		// The frame at 0 degrees is the reference. At 90 degrees its width and height swap. At 30
		// degrees its width is the bounding width of the turned rectangle: cos 30 times the width
		// plus sin 30 times the height.
		op.rotate(0);
		RectF flat = op.getPipRect(1, image);
		op.rotate(90);
		RectF upright = op.getPipRect(1, image);
		assertEquals(flat.height(), upright.width(), 0.01f);
		assertEquals(flat.width(), upright.height(), 0.01f);
		op.rotate(30);
		double cos = Math.cos(Math.toRadians(30));
		assertEquals(cos * flat.width() + 0.5 * flat.height(), op.getPipRect(1, image).width(), 0.01f);
	}

	@Test
	public void frameIsRedrawnInItsNewColour() {
		// A rectangle frame is drawn once in its starting colour and again after setColor. Pixel
		// 1,50 on the left border must be red, so the second draw uses the new colour.
		PhotoFrameOperation frame = new PhotoFrameOperation(context(), PhotoFrameType.RECT);
		Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		frame.draw(new Canvas(bmp));
		frame.setColor(Color.RED);
		frame.draw(new Canvas(bmp));
		assertEquals(Color.RED, bmp.getPixel(1, 50));
	}

	@Test
	public void savedPicturesAreTheJpegsOfTheFolderNewestFirst() throws Exception {
		// Dates are given in seconds and multiplied by 1000 for milliseconds. Of the six files
		// only c.jpg, b.jpg and a.JPEG are listed, newest first by 3000, 2000 and 1000. So the
		// extension test ignores case and leaves out the file named .jpg, d.png and jpg.
		File dir = tmp.newFolder("saved");
		String[] names = { "b.jpg", "a.JPEG", "c.jpg", ".jpg", "d.png", "jpg" };
		long[] times = { 2000, 1000, 3000, 4000, 5000, 6000 };
		for (int i = 0; i < names.length; i++) {
			File f = new File(dir, names[i]);
			f.createNewFile();
			f.setLastModified(times[i] * 1000);
		}
		// Slot 0 records the loaded callback and slot 1 the error callback.
		final boolean[] loaded = new boolean[2];
		OutGalleryModel model = new OutGalleryModel();
		model.setEventListener(new OutGalleryModel.EventListener() {
			public void onOutGalleryDataLoaded() {
				loaded[0] = true;
			}

			public void onOutGalleryDataLoadError() {
				loaded[1] = true;
			}
		});
		model.loadData(dir);
		settle();
		// loading again, as a refresh does, lists each file once
		model.loadData(dir);
		settle();
		assertTrue(loaded[0]);
		List<String> listed = new ArrayList<String>();
		for (ImageFileData d : model.getDataList())
			listed.add(d.filename);
		assertEquals(java.util.Arrays.asList("c.jpg", "b.jpg", "a.JPEG"), listed);

		// A folder that does not exist ends in the error callback.
		model.loadData(new File(dir, "missing"));
		settle();
		assertTrue(loaded[1]);
	}

	@Test
	public void roseIsTheSmallestBitmapThatStillCoversTheRequest() {
		RoseDrawableFactory roses = RoseDrawableFactory.getInstance(context());
		assertEquals(128, roses.getRoseBitmap(100, 100).getWidth());
		assertEquals(224, roses.getRoseBitmap(500, 100).getWidth());
		assertEquals(32, roses.getRoseBitmap(20, 20).getWidth());
	}

	@Test
	public void preferencesFallBackToTheDefaultsAndKeepWhatIsStored() {
		Context c = context();
		assertEquals(Color.WHITE, UserPreferences.getColor(c));
		assertEquals(8, UserPreferences.getStrokeWidth(c));
		assertEquals(16, UserPreferences.getEraserSize(c));
		assertEquals(16, UserPreferences.getTextSize(c));
		assertEquals(LineStyle.SOLID, UserPreferences.getLineStyle(c));
		assertEquals(FontStyle.NORMAL, UserPreferences.getFontStyle(c));
		assertEquals("Default", UserPreferences.getFont(c).family);

		// These values are written straight into the userPref file. Line style 7 and font Gone
		// have no match, so the getters fall back to SOLID and Default.
		c.getSharedPreferences("userPref", Context.MODE_PRIVATE).edit()
				.putInt("lineStyle", 7).putString("font", "Gone").commit();
		assertEquals(LineStyle.SOLID, UserPreferences.getLineStyle(c));
		assertEquals("Default", UserPreferences.getFont(c).family);
		// A style stored through storeLineStyle is read back by getLineStyle.
		UserPreferences.storeLineStyle(c, LineStyle.DASH);
		assertEquals(LineStyle.DASH, UserPreferences.getLineStyle(c));
		assertNotEquals(UserPreferences.getColor(c), UserPreferences.getStrokeWidth(c));
	}
}
