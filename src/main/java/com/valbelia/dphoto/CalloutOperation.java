/*
 * Plugs CalloutDrawable into the rectangle-based touch operation. On each draw it pushes the
 * operation's current rectangle, color and size into a drawable built once in the constructor,
 * then lets the drawable render. createNew builds a fresh operation with the same type, direction
 * and fill flag, so a new callout keeps the chosen shape.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

class CalloutOperation extends RectOperation {
    private CalloutDrawable mDrawable;
    private CalloutType mType;
    private CalloutDir mDir;
    private boolean mFilled;
	
	public CalloutOperation(Context context, CalloutType type, CalloutDir dir, boolean filled) {
		super(context);
		mType = type;
		mDir = dir;
        mFilled = filled;
        mDrawable = new CalloutDrawable(type, dir, filled);
        
        if (mFilled) {
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
        }

	}

	@Override
	public void draw(Canvas canvas) {
        RectF boundsRect = getRect();

        mDrawable.setRect(boundsRect);
        mDrawable.setColor(getColor());
        mDrawable.setStrokeWidth(getSize());
        mDrawable.draw(canvas);
	}

	
	@Override
	public ITouchOperation createNew(Context context) {
		return new CalloutOperation(context, mType, mDir, mFilled);
	}

}
