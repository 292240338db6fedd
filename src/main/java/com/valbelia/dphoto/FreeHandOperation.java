/*
 * Records a freehand stroke from touch events and draws it with its own paint. On a down event the
 * paint settings are loaded from DrawingContext and the stroke width is multiplied by the touch
 * scale. Move events extend a live Path with lines or quadratic curves and request a redraw. The
 * up event restores the width, passes the collected points through translatePoints, rebuilds the
 * path from the result and commits the operation.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

class FreeHandOperation extends TouchOperation
	implements IResizeable, IColorize, ILineStyleable {
	
	protected Context mContext;
	
	protected Paint mPaint;
	protected Path mPath;
	protected List<PointF> mPoints;
	/**
	 * Position of the down event, which is also the first entry of every stroke's point list.
	 */
	protected float mDownX, mDownY;
	protected float mPrevX, mPrevY;
	protected LineStyle mStyle;
	protected float mDashOnInterval;
	protected float mDashOffInterval;
	/**
	 * Unscaled stroke width saved on down and restored on up, so the scaled width only applies
	 * while the finger moves.
	 */
	protected int mOrigSize;
	
	public FreeHandOperation(Context c) {
		super();
		mContext = c;
		mPoints = new ArrayList<PointF>();
		mPath = new Path();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}
	
	protected void configurePaint() {
		DrawingContext dc = DrawingContext.getInstance(mContext);
		setColor(dc.getColor());
		setSize(dc.getStrokeWidth());
		mPaint.setStyle(Paint.Style.STROKE);
		// Intervals are set before the style, so setLineStyle builds its DashPathEffect from the
		// new intervals rather than stale ones.
		setDashInterval(dc.getDashOnInterval(), dc.getDashOffInterval());
		setLineStyle(dc.getLineStyle());
	}
	
	@Override
	public void resize(int ds) {
		// Truncates the current width before adding, e.g. 3.7 with ds 2 becomes 5.
		int width = (int)mPaint.getStrokeWidth();
		width += ds;
		mPaint.setStrokeWidth(width);
	}
	
	@Override
	public int getSize() {
		return (int)mPaint.getStrokeWidth();
	}
	
	@Override
	public void setSize(int size) {
		mPaint.setStrokeWidth(size);
	}

	@Override
	public void setColor(int c) {
		mPaint.setColor(c);
	}
	
	@Override
	public int getColor() {
		return mPaint.getColor();
	}
	
	@Override
	public LineStyle getLineStyle() {
		return mStyle;
	}

	@Override
	public void setLineStyle(LineStyle lineStyle) {
		mStyle = lineStyle;
		// The dash effect is rebuilt from the current intervals with phase 0; any other style
		// removes it, so solid lines ignore the intervals.
		if (mStyle == LineStyle.DASH) {
			mPaint.setPathEffect(new DashPathEffect(
					new float[] { mDashOnInterval,
							mDashOffInterval }, 0));
		} else {
			mPaint.setPathEffect(null);
		}
	}
	

	@Override
	public float getDashOnInterval() {
		return mDashOnInterval;
	}

	@Override
	public float getDashOffInterval() {
		return mDashOffInterval;
	}

	@Override
	public void setDashInterval(float onInterval, float offInterval) {
		mDashOnInterval = onInterval;
		mDashOffInterval = offInterval;
	
		// Re-applies the current style so a dashed paint picks up the new intervals at once.
		setLineStyle(mStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev, float scale, RectF imageRect) {
		
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			
			configurePaint();
			
			mDownX = ev.getX();
			mDownY = ev.getY();
		
			mPrevX = mDownX;
			mPrevY = mDownY;
			mPath.reset();
			mPoints.clear();
			mPath.reset();
			mPoints.add(new PointF(mDownX, mDownY));
			mPath.moveTo(ev.getX(), ev.getY());
			
			mOrigSize = getSize();
			// E.g. size 4 at scale 2.5 draws 10 wide until the up event puts 4 back.
			setSize((int)(mOrigSize * scale));
			
		}  else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			
			float x = ev.getX();
			float y = ev.getY();
			
			float diffX = Math.abs(mPrevX - x);
			float diffY = Math.abs(mPrevY - y);
			
			// Curves only when both axes moved more than 2*scale, with the previous point as
			// control and the midpoint as end, e.g. prev (10,10), new (20,16), scale 1 curves to
			// (15,13).
			if ((diffX > 2 * scale) && (diffY > 2 * scale)) {
				mPath.quadTo(mPrevX, mPrevY, (mPrevX + x) / 2, (mPrevY + y) / 2);
			} else {
				mPath.lineTo(ev.getX(), ev.getY());
			}
			
			mPoints.add(new PointF(x, y));
			
			mPrevX = x;
			mPrevY = y;
			
			mInvalidateListener.onInvalidate(this);
			
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			
			setSize(mOrigSize);
			
			// The live path is dropped; the stored stroke is rebuilt by createPath from the
			// translated point list, which includes this up point.
			mPath.reset();
			
			mPoints.add(new PointF(ev.getX(), ev.getY()));
			
			mPoints = translatePoints(mPoints, scale, imageRect);
			mPath = createPath(mPoints);
			
			mCommitListener.onCommitOperation(this);
			
		}
		
		return true;
	}
	
	protected Path createPath(List<PointF> pointList) {
		
		Path path = new Path();
		
		// Fewer than two points give an empty path, which draw covers by drawing a lone point.
		if (pointList.size() == 2) {
			PointF downPoint = pointList.get(0);
			PointF p = pointList.get(1);
			path.moveTo(downPoint.x, downPoint.y);
			path.lineTo(p.x, p.y);
		} else if (pointList.size() > 2) {
			PointF downPoint = pointList.get(0);
			PointF prev = downPoint;
			PointF p;
			path.moveTo(downPoint.x, downPoint.y);
			for (int i = 1; i < pointList.size(); i++) {
				p = pointList.get(i);
				float diffX = Math.abs(p.x - prev.x);
				float diffY = Math.abs(p.y - prev.y);
				// Same smoothing rule as for move events, but with a fixed threshold of 2 instead
				// of 2*scale.
				if (diffX > 2 && diffY > 2) {
					path.quadTo(prev.x, prev.y, (prev.x + p.x) / 2,
							(prev.y + p.y) / 2);
				} else {
					path.lineTo(p.x, p.y);
				}
				prev = p;
			}
		}
		
		return path;
	}
	

	@Override
	public void draw(Canvas canvas) {
		
		// A single point has no segment to stroke, so it is drawn as a point of the stroke width.
		if (mPoints.size() == 1) {
			PointF p = mPoints.get(0);
			canvas.drawPoint(p.x, p.y, mPaint);
		} else {
			canvas.drawPath(mPath, mPaint);
		}
		
	}
	
	@Override
	public void undo() {
		// nothing to undo
	}
	
	@Override
	public void redo() {
		// nothing to redo
	}
	
	// Create a new instance of this touch operation
	@Override
	public ITouchOperation createNew(Context c) {
		return new FreeHandOperation(c);
	}

}
