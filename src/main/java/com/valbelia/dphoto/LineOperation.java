package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A straight line from where the finger went down to where it lifted, in the current line style.
 */
class LineOperation extends LineStyleDrawingOperation {
	protected PointF mStart = new PointF();
	protected PointF mEnd = new PointF();
	protected int mOrigSize;

	public LineOperation(Context ctx) {
		super(ctx);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev, float scale, RectF rect) {
		// As in RectOperation, the width is scaled for the gesture and restored on release.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mStart.set(ev.getX(), ev.getY());
			mEnd.set(mStart);
			configurePaint();
			mOrigSize = getSize();
			setSize((int)(mOrigSize * scale));
		}
		else if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_UP) {
			mEnd.set(ev.getX(), ev.getY());
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				mInvalidateListener.onInvalidate(this);
			}
			else {
				setSize(mOrigSize);
				translatePoint(mStart, scale, rect);
				translatePoint(mEnd, scale, rect);
				mCommitListener.onCommitOperation(this);
			}
		}
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		mPath.reset();
		mPath.moveTo(mStart.x, mStart.y);
		mPath.lineTo(mEnd.x, mEnd.y);
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public ITouchOperation createNew(Context ctx) {
		return new LineOperation(ctx);
	}
}
