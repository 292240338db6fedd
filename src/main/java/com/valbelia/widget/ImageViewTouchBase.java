package com.valbelia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn through a matrix: the base matrix fits the bitmap into the view, and the
 * user's zoom and pan are applied on top of it in view coordinates.
 */
public class ImageViewTouchBase extends ImageView {

	public enum DisplayType {
		// the whole bitmap inside the view, centred
		FIT_TO_SCREEN
	}

	protected Matrix mBaseMatrix = new Matrix();
	protected Matrix mSuppMatrix = new Matrix();
	private Bitmap mBitmap;

	public ImageViewTouchBase(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * FIT_TO_SCREEN, the only display type, is what the base matrix does.
	 */
	public void setDisplayType(DisplayType type) {
		updateBaseMatrix();
	}

	/**
	 * Shows the bitmap fitted, with the user's zoom and pan reset.
	 */
	@Override
	public void setImageBitmap(Bitmap bmp) {
		setImageBitmap(bmp, null);
	}

	/**
	 * Shows the bitmap keeping the given display matrix (the user's zoom and pan), or reset when
	 * it is null.
	 */
	public void setImageBitmap(Bitmap bmp, Matrix displayMatrix) {
		mBitmap = bmp;
		super.setImageBitmap(bmp);
		mSuppMatrix.reset();
		if (displayMatrix != null)
			mSuppMatrix.set(displayMatrix);
		updateBaseMatrix();
	}

	/**
	 * A copy of the user's zoom and pan.
	 */
	public Matrix getDisplayMatrix() {
		return new Matrix(mSuppMatrix);
	}

	/**
	 * Base, then display: bitmap pixels to view pixels.
	 */
	public Matrix getImageViewMatrix() {
		Matrix m = new Matrix(mBaseMatrix);
		m.postConcat(mSuppMatrix);
		return m;
	}

	/**
	 * The user's zoom, 1 when fitted.
	 */
	public float getScale() {
		return getValue(mSuppMatrix, Matrix.MSCALE_X);
	}

	/**
	 * The scale that fits the bitmap into the view.
	 */
	public float getBaseScale() {
		return getValue(mBaseMatrix, Matrix.MSCALE_X);
	}

	/**
	 * The bitmap's bounds in view coordinates.
	 */
	public RectF getBitmapRect() {
		RectF rect = new RectF();
		if (mBitmap != null) {
			rect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			getImageViewMatrix().mapRect(rect);
		}
		return rect;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	/**
	 * Zooms the user's scale to scale around the point cx, cy of the view.
	 */
	protected void zoomTo(float scale, float cx, float cy) {
		float delta = scale / getScale();
		mSuppMatrix.postScale(delta, delta, cx, cy);
		keepOnScreen();
	}

	protected void panBy(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		keepOnScreen();
	}

	/**
	 * Centres the bitmap along a side where it is smaller than the view, and elsewhere leaves no
	 * gap between its edges and the view's.
	 */
	private void keepOnScreen() {
		RectF rect = getBitmapRect();
		float dx = offset(rect.left, rect.right, getWidth());
		float dy = offset(rect.top, rect.bottom, getHeight());
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	private static float offset(float start, float end, int viewSize) {
		if (end - start <= viewSize)
			return (viewSize - (end - start)) / 2 - start;
		if (start > 0)
			return -start;
		if (end < viewSize)
			return viewSize - end;
		return 0;
	}

	private void updateBaseMatrix() {
		mBaseMatrix.reset();
		int vw = getWidth();
		int vh = getHeight();
		if (mBitmap != null && vw > 0 && vh > 0) {
			float bw = mBitmap.getWidth();
			float bh = mBitmap.getHeight();
			float scale = Math.min(vw / bw, vh / bh);
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate((vw - bw * scale) / 2, (vh - bh * scale) / 2);
		}
		setImageMatrix(getImageViewMatrix());
	}

	private static float getValue(Matrix matrix, int index) {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[index];
	}
}
