/*
 * Base for touch-driven operations: it stores the invalidate, commit and cancel listeners and an
 * external matrix, and gives defaults for not being an eraser, not invalidating at once and not
 * consuming touches. Its helpers map screen coordinates to image coordinates by subtracting the
 * top-left of the displayed image bounds and dividing by the display scale, so subclasses can
 * report positions on the unscaled image.
 */
package com.valbelia.dphoto;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

abstract class TouchOperation implements ITouchOperation {
    protected InvalidateListener mInvalidateListener;
    protected CommitOperationListener mCommitListener;
    protected CancelOperationListener mCancelListener;
    protected Matrix mExternalMat;

    public TouchOperation() {

    }

    @Override
	public boolean isEraser() {
		return false;
	}

	@Override
    public boolean invalidateImmediate() {
		return false;
	}

    @Override
    public void setCommitOperationListener(final CommitOperationListener listener) {
        mCommitListener = listener;
    }

    @Override
    public void setCancelOperationListener(final CancelOperationListener listener) {
        mCancelListener = listener;
    }

    @Override
	public void setInvalidateListener(final InvalidateListener listener) {
		mInvalidateListener = listener;
	}

	/**
	 * Needs a cancel listener set beforehand; the listener receives this operation.
	 */
	@Override
	public void cancelOperation() {
		mCancelListener.onCancelOperation(this);
	}

    @Override
    public void setExternalMatrix(final Matrix mat) {
        mExternalMat = mat;
    }

    @Override
    public Matrix getExternalMatrix() {
        return mExternalMat;
    }


    /**
     * Maps all four edges in place: a left of 300 with bounds.left 100 and scale 2 becomes 100; a
     * scale of 0 gives infinite or NaN floats.
     */
    protected void translateRect(final RectF rect, final float scale, final RectF bounds) {
        rect.left = (rect.left - bounds.left) / scale;
        rect.top = (rect.top - bounds.top) / scale;
        rect.right = (rect.right - bounds.left) / scale;
        rect.bottom = (rect.bottom - bounds.top) / scale;
    }

    protected void translatePoint(final PointF point, final float scale, final RectF bounds) {
        point.x = (point.x - bounds.left) / scale;
        point.y = (point.y - bounds.top) / scale;
    }

    protected List<PointF> translatePoints(final List<PointF>points, final float scale,
                                           final RectF bounds) {
        // Builds a new list of new points, so the input points stay in screen coordinates.
        List<PointF> tpoints = new ArrayList<>(points.size());
        for (PointF p: points) {
            float x = (p.x - bounds.left) / scale;
            float y = (p.y - bounds.top) / scale;
            tpoints.add(new PointF(x, y));
        }
        return tpoints;
    }

    /**
     * Orders the two corners whatever the drag direction: (50, 80) and (10, 20) give left 10, top
     * 20, right 50, bottom 80.
     */
    protected RectF createRect(final float x1, final float y1, final float x2, final float y2) {
        RectF rect = new RectF();
        if (x1 < x2) {
            rect.left = x1;
            rect.right = x2;
        }
        else {
            rect.left = x2;
            rect.right = x1;
        }
        if (y1 < y2) {
            rect.top = y1;
            rect.bottom = y2;
        }
        else {
            rect.top = y2;
            rect.bottom = y1;
        }
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, float scale, RectF bounds) {
        return false;
    }
}
