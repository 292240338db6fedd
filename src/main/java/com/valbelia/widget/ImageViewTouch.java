/*
 * Feeds touches to a pinch detector and a gesture detector and turns them into the zoom and pan
 * calls of ImageViewTouchBase, which keep the bitmap on screen. Pinch zoom is clamped between 1
 * and MAX_ZOOM, dragging pans only when zoomed in, and a double tap switches between 1 and
 * DOUBLE_TAP_ZOOM. Each of these can be turned off.
 */
package com.valbelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pan and zoom by touch: pinch to zoom between 1 and MAX_ZOOM, drag to pan while zoomed, double
 * tap to zoom in and back.
 */
public class ImageViewTouch extends ImageViewTouchBase {
	private static final float MAX_ZOOM = 4.0f;
	private static final float DOUBLE_TAP_ZOOM = 2.0f;

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private boolean mScaleEnabled = true;
	private boolean mScrollEnabled = true;
	private boolean mDoubleTapEnabled = true;

	public ImageViewTouch(Context context) {
		super(context);
		init();
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mScaleDetector = new ScaleGestureDetector(getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Scale factors are relative, so they multiply the current zoom: 3.5 times
						// 1.5 gives 5.25, which is clamped to 4.
						float scale = getScale() * detector.getScaleFactor();
						zoomTo(Math.max(1.0f, Math.min(MAX_ZOOM, scale)),
								detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		// With quick scale off, a double tap reaches onDoubleTap instead of starting a one-finger
		// zoom.
		mScaleDetector.setQuickScaleEnabled(false);
		mGestureDetector = new GestureDetector(getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
						// The scroll distances are the old position minus the new one, so they are
						// negated to make the picture follow the finger.
						if (mScrollEnabled && getScale() > 1.0f)
							panBy(-dx, -dy);
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						if (mDoubleTapEnabled)
							zoomTo(getScale() < DOUBLE_TAP_ZOOM ? DOUBLE_TAP_ZOOM : 1.0f, e.getX(), e.getY());
						return true;
					}
				});
	}

	public void setScaleEnabled(boolean enabled) {
		mScaleEnabled = enabled;
	}

	public void setScrollEnabled(boolean enabled) {
		mScrollEnabled = enabled;
	}

	public void setDoubleTapEnabled(boolean enabled) {
		mDoubleTapEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mScaleEnabled)
			mScaleDetector.onTouchEvent(event);
		// During a pinch the gesture detector gets no events, so the fingers don't also pan.
		if (!mScaleDetector.isInProgress())
			mGestureDetector.onTouchEvent(event);
		return true;
	}
}
