/*
 * Turns a touch drag into a rectangle outline drawn with the configured line style. A down event
 * records the anchor point and scales the stroke size, and each move or up event rebuilds the
 * rectangle from the anchor to the current point. The rectangle is kept only as a centre position
 * plus width and height, and draw() rebuilds the outline from those. Moves ask for a redraw, and
 * the up event hands the finished operation to the commit listener.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

class RectOperation extends LineStyleDrawingOperation {
	protected float mDownX;
	protected float mDownY;
	protected int mOrigSize;
	protected float mWidth = 0;
	protected float mHeight = 0;
	public RectOperation(Context ctx){
		super(ctx);
	}
    @Override
    public boolean onTouchEvent(MotionEvent ev, float scale, RectF rect) {
    	if(ev.getAction() == MotionEvent.ACTION_DOWN) {
    		mDownX = ev.getX();
    		mDownY = ev.getY();
    		configurePaint();
    		// The unscaled size is kept so the up event can restore it after the temporary scaled
    		// stroke.
    		mOrigSize = getSize();
    		setSize((int)(mOrigSize * scale));
    		return true;
    	}
    	else if(ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_UP) {
    		RectF r = createRect(mDownX, mDownY, ev.getX(), ev.getY());
    		if(ev.getAction() == MotionEvent.ACTION_UP) {
    			setSize(mOrigSize);
    			// Only the committed rectangle is passed through translateRect with the scale and
    			// view rectangle; move previews keep raw touch coordinates.
    			translateRect(r, scale, rect);
    		}
    		mWidth = r.width();
    		mHeight = r.height();
    		
    		// The centre is stored rather than the corner, so getRect can rebuild the corners from
    		// position and size.
    		float xCenter = r.left + mWidth/2;
    		float yCenter = r.top + mHeight/2;
    		Position p = new Position(xCenter, yCenter);
    		setPosition(p);
    		
    		if(ev.getAction() == MotionEvent.ACTION_MOVE)
    			mInvalidateListener.onInvalidate(this);
    		else
    			mCommitListener.onCommitOperation(this);
    		
    		return true;
    	}
    	return true;
    }

	@Override
	public void draw(Canvas canvas) {
		mPath.reset();
		mPath.addRect(getRect(), Path.Direction.CCW);
		canvas.drawPath(mPath, mPaint);
	}
	
	protected RectF getRect() {
		// Example: centre (50,40), width 20, height 10 gives left 40, top 35, right 60, bottom 45.
		float left = mPosition.getX() - (mWidth / 2);
		float top = mPosition.getY() - (mHeight / 2);
		float right = left + mWidth;
		float bottom = top + mHeight;
		
		return new RectF(left, top, right, bottom);
	}

	@Override
	public ITouchOperation createNew(Context ctx) {
		return new RectOperation(ctx);
	}
	
}
