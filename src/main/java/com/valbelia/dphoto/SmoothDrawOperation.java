/*
 * Draws a freehand stroke that also builds a curve-fitted version of the same points and shows
 * that version while smoothing is on. configurePaint captures the screen size from DrawingContext,
 * and createPath passes that size to the curve fitting. Until configurePaint runs, both dimensions
 * are 0. createPath stores the smooth path as a side effect and still returns the raw path, so the
 * parent keeps a fallback.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

class SmoothDrawOperation extends FreeHandOperation implements ISmoothen {

    private boolean mSmooth;
    private Path mSmoothPath;
    private int mCanvasWidth;
    private int mCanvasHeight;

    public SmoothDrawOperation(Context context) {
        super(context);

        mSmooth = true;
    }

    protected void configurePaint() {
        super.configurePaint();

        DrawingContext dc = DrawingContext.getInstance(mContext);

        mCanvasWidth = dc.getScreenWidth();
        mCanvasHeight = dc.getScreenHeight();
    }

    @Override
    protected Path createPath(List<PointF> points) {
        // perform curve-fitting
        CurveFitting cf = new CurveFitting();
        mSmoothPath = cf.fitCurves(points, mCanvasWidth, mCanvasHeight);

        // original path - for fallback
        return super.createPath(points);
    }

    public void draw(Canvas canvas) {
        // The smooth path is used only when smoothing is enabled and fitting produced a path;
        // otherwise the parent draws the raw path.
        if (mSmooth && mSmoothPath != null) {
            canvas.drawPath(mSmoothPath, mPaint);
        } else {
            super.draw(canvas);
        }
    }

    /**
     * SmoothenOperation's undo and redo call this, so toggling only switches which stored path
     * draw uses and needs no recomputation.
     */
    public void enableSmoothing(boolean enable) {
       mSmooth = enable;
    }

    public boolean isSmoothingEnabled() {
       return mSmooth;
    }

    /**
     * The new instance starts with smoothing on and no paths.
     */
    public ITouchOperation createNew(Context context) {
        return new SmoothDrawOperation(context);
    }
}
