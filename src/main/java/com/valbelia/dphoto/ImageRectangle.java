/*
 * A selection rectangle laid over an image that the user drags with touch. draw() strokes the
 * rectangle and, when scaleable, eight filled handles at the corners and edge midpoints.
 * onTouchEvent() works in two steps. ACTION_DOWN picks what was grabbed from those same handle
 * positions. Later ACTION_MOVE events either move one or two edges through the setClipped* helpers
 * or slide the whole rectangle. The result is kept inside mImageRect and no smaller than mMinWidth
 * by mMinHeight. The RectF given to the constructor or setRect is edited in place, so callers
 * holding it see every change.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.valbelia.baf.Utils;

class ImageRectangle {
	/**
	 * What the current drag controls: set on ACTION_DOWN, cleared on ACTION_UP, and read on each
	 * ACTION_MOVE.
	 */
	private static final int MOVE_NONE=0;
	private static final int MOVE_TOP_LEFT=1;
	private static final int MOVE_TOP=2;
	private static final int MOVE_TOP_RIGHT=3;
	private static final int MOVE_LEFT=4;
	private static final int MOVE_RIGHT=5;
	private static final int MOVE_BOTTOM_LEFT=6;
	private static final int MOVE_BOTTOM=7;
	private static final int MOVE_BOTTOM_RIGHT=8;
	private static final int MOVE_RECT=9;
	
	/**
	 * Squared at construction; a drag must get this far from the down point before moves are
	 * applied.
	 */
	private static final float MIN_MOVE_DP=2;
	private float mMinMoveDist;
	private long mMinMoveTime;
	private long mDownTime;
	private float mDownX;
	private float mDownY;
	
	private RectF mRect;
	private RectF mImageRect;
	private float mImageAspect;
	private Paint mPaint;
	private Paint mFPaint;
	private float mRadius;
	private float mMinWidth;
	private float mMinHeight;

	private boolean mScaleable;
	private int mMoveType;
	
	public ImageRectangle(Context context,RectF rect, RectF imageRect, boolean scaleable) {
		mRect=rect;
		mImageRect=imageRect;
		mPaint=new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(Utils.getXPX(context, 3));
		mPaint.setStyle(Style.STROKE);
		
		mFPaint=new Paint();
		mFPaint.setAntiAlias(true);
		mFPaint.setColor(Color.WHITE);
		mFPaint.setStyle(Style.FILL);
		
		mRadius=Utils.getXPX(context,16);	
		
		// Scaleable rectangles get a minimum side of five handle diameters, so handle hit boxes
		// along one edge never overlap; for example, a radius of 40 px gives a minimum of 400.
		if (scaleable) {
			mMinWidth=mRadius*2*5;
			mMinHeight=mRadius*2*5;
		} else {
			mMinWidth=mRadius*2;
			mMinHeight=mRadius*2;
		}
		
		// A too-small rectangle is grown symmetrically about its center: width 100 centered at
		// x=300 with minimum 400 becomes left 100, right 500.
		if (mRect.width()<mMinWidth) {
			mRect.left=mRect.centerX()-mMinWidth/2;
			mRect.right=mRect.left+mMinWidth;
		}
		if (mRect.height()<mMinHeight) {
			mRect.top=mRect.centerY()-mMinHeight/2;
			mRect.bottom=mRect.top+mMinHeight;
		}

		mMoveType=MOVE_NONE;
		mImageAspect=imageRect.width()/imageRect.height();
		mScaleable=scaleable;
		
		//calculate the min distance required to detect the move event
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIN_MOVE_DP, context.getResources().getDisplayMetrics());
		// Stored squared because it is compared with a squared distance, avoiding a square root; 2
		// dp at density 2 is 4 px, stored as 16.
		mMinMoveDist=px*px;
		mMinMoveTime=300;		
	}
	
	public ImageRectangle(Context context,RectF rect, RectF imageRect) {
		this(context,rect,imageRect,true);
	}

	public void setScaleable(boolean scaleable) {
		mScaleable=scaleable;
	}
	
	public void setImageRect(RectF imageRect) {
		mImageRect=imageRect;
		mImageAspect=imageRect.width()/imageRect.height();
	}
	
	public RectF getRect() {
		return mRect;
	}
	
	public void setRect(RectF rect) {
		mRect=rect;
	}
	
	public void onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	// Handles are tested before the body because their hit boxes lie half inside the
        	// rectangle; testing the body first would make handles ungrabbable.
        	if (mScaleable) {
	        	if (insideTopLeft(event.getX(),event.getY()))
	        		mMoveType=MOVE_TOP_LEFT;
	        	else if (insideTopRight(event.getX(),event.getY()))
	        		mMoveType=MOVE_TOP_RIGHT;
	        	else if (insideTop(event.getX(),event.getY()))
	        		mMoveType=MOVE_TOP;
	        	else if (insideLeft(event.getX(),event.getY()))
	        		mMoveType=MOVE_LEFT;
	        	else if (insideRight(event.getX(),event.getY()))
	        		mMoveType=MOVE_RIGHT;
	        	else if (insideBottomLeft(event.getX(),event.getY()))
	        		mMoveType=MOVE_BOTTOM_LEFT;
	        	else if (insideBottom(event.getX(),event.getY()))
	        		mMoveType=MOVE_BOTTOM;
	        	else if (insideBottomRight(event.getX(),event.getY()))
	        		mMoveType=MOVE_BOTTOM_RIGHT;
	        	else if (insideRect(event.getX(),event.getY()))
	        		mMoveType=MOVE_RECT;
	        	else
	        		mMoveType=MOVE_NONE;
        	}
        	else {
        		// A non-scaleable rectangle can only be dragged as a whole.
        		if (insideRect(event.getX(),event.getY()))
	        		mMoveType=MOVE_RECT;
	        	else
	        		mMoveType=MOVE_NONE;
        	}
            // Down position and time are the reference for the move threshold below.
            mDownX=event.getX();
            mDownY=event.getY();
            mDownTime=System.currentTimeMillis();
            break;
            
        case MotionEvent.ACTION_UP:
        	mMoveType=MOVE_NONE;
            break;
            
        case MotionEvent.ACTION_MOVE:
        	long ts=System.currentTimeMillis();
        	float x=event.getX();
        	float y=event.getY();
        	float deltaX=x-mDownX;
        	float deltaY=y-mDownY;
        	float dist=deltaX*deltaX+deltaY*deltaY;
        	// Both the distance from the down point and 300 ms since down must be reached;
        	// dragging back near the down point stops updates again.
        	if ((dist<mMinMoveDist)||
        		((ts-mDownTime)<mMinMoveTime))
        		break;
        	
        	// Corner handles move one horizontal and one vertical edge; the opposite edges stay
        	// fixed.
        	if (mMoveType==MOVE_TOP_LEFT) {
        		setClippedLeft(event.getX());
        		setClippedTop(event.getY());
        	} else if (mMoveType==MOVE_TOP) {
        		setClippedTop(event.getY());
        	} else if (mMoveType==MOVE_TOP_RIGHT) {
        		setClippedRight(event.getX());
        		setClippedTop(event.getY());
        	} else if (mMoveType==MOVE_LEFT) {
        		setClippedLeft(event.getX());
        	} else if (mMoveType==MOVE_RIGHT) {
        		setClippedRight(event.getX());
        	} else if (mMoveType==MOVE_BOTTOM_LEFT) {
        		setClippedLeft(event.getX());
        		setClippedBottom(event.getY());
        	} else if (mMoveType==MOVE_BOTTOM) {
        		setClippedBottom(event.getY());
        	} else if (mMoveType==MOVE_BOTTOM_RIGHT) {
        		setClippedRight(event.getX());
        		setClippedBottom(event.getY());
        	} else if (mMoveType==MOVE_RECT) {
        		// The rectangle is centered on the finger, not offset from where it was grabbed,
        		// then clamped: in a 0..1000 image a 300-wide rectangle at x=950 gets left 800,
        		// then 700 because 1100 exceeds 1000, and right 1000.
        		float width=mRect.width();
        		float height=mRect.height();
        		mRect.left=event.getX()-width/2;
        		if (mRect.left<mImageRect.left)
        			mRect.left=mImageRect.left;
        		if (mRect.left+width>mImageRect.right)
        			mRect.left=mImageRect.right-width;
        		mRect.right=mRect.left+width;

        		mRect.top=event.getY()-height/2;
        		if (mRect.top<mImageRect.top)
        			mRect.top=mImageRect.top;
        		if (mRect.top+height>mImageRect.bottom)
        			mRect.top=mImageRect.bottom-height;
        		mRect.bottom=mRect.top+height;
        	}
        	break;
        }
	}
	
	public void draw(Canvas canvas) {
		canvas.drawRect(mRect,mPaint);
		
		if (mScaleable) {
			drawCircle(canvas,mRect.left,mRect.top);
			drawCircle(canvas,mRect.centerX(),mRect.top);
			drawCircle(canvas,mRect.right,mRect.top);
			drawCircle(canvas,mRect.left,mRect.centerY());
			drawCircle(canvas,mRect.right,mRect.centerY());
			drawCircle(canvas,mRect.left,mRect.bottom);
			drawCircle(canvas,mRect.centerX(),mRect.bottom);
			drawCircle(canvas,mRect.right,mRect.bottom);		
		}
	}

	/**
	 * Filled circle of radius mRadius, drawn through its bounding oval.
	 */
	private void drawCircle(Canvas canvas,float xCenter,float yCenter) {
		float x=xCenter-mRadius;
		float y=yCenter-mRadius;
		RectF rect=new RectF(x,y,x+mRadius*2,y+mRadius*2);
		canvas.drawOval(rect,mFPaint);
	}
	
	private boolean insideRect(float x,float y) {
		return insideRect(mRect.left,mRect.top,mRect.right,mRect.bottom,x,y);
	}
	
	/**
	 * Each handle's hit box is a square of side 2*mRadius centered on the handle, so touches
	 * slightly outside the rectangle still grab it.
	 */
	private boolean insideTopLeft(float x, float y) {
		return insideRect(mRect.left-mRadius,mRect.top-mRadius,
				mRect.left+mRadius,mRect.top+mRadius,x,y);
	}

	private boolean insideTop(float x, float y) {
		return insideRect(mRect.centerX()-mRadius,mRect.top-mRadius,
				mRect.centerX()+mRadius,mRect.top+mRadius,x,y);
	}

	private boolean insideTopRight(float x, float y) {
		return insideRect(mRect.right-mRadius,mRect.top-mRadius,
				mRect.right+mRadius,mRect.top+mRadius,x,y);
	}
	
	private boolean insideLeft(float x, float y) {
		return insideRect(mRect.left-mRadius,mRect.centerY()-mRadius,
				mRect.left+mRadius,mRect.centerY()+mRadius,x,y);
	}

	private boolean insideRight(float x, float y) {
		return insideRect(mRect.right-mRadius,mRect.centerY()-mRadius,
				mRect.right+mRadius,mRect.centerY()+mRadius,x,y);
	}

	private boolean insideBottomLeft(float x, float y) {
		return insideRect(mRect.left-mRadius,mRect.bottom-mRadius,
				mRect.left+mRadius,mRect.bottom+mRadius,x,y);
	}

	private boolean insideBottom(float x, float y) {
		return insideRect(mRect.centerX()-mRadius,mRect.bottom-mRadius,
				mRect.centerX()+mRadius,mRect.bottom+mRadius,x,y);
	}

	private boolean insideBottomRight(float x, float y) {
		return insideRect(mRect.right-mRadius,mRect.bottom-mRadius,
				mRect.right+mRadius,mRect.bottom+mRadius,x,y);
	}
	
	/**
	 * Bounds are inclusive on all four sides.
	 */
	private boolean insideRect(float left,float top,float right,float bottom,float x,float y) {
		if ((x>=left)&&(x<=right)&&(y>=top)&&(y<=bottom))
			return true;
		return false;
	}
	
	
	/**
	 * The image bound is applied first and the minimum width second, so the minimum wins: x=250
	 * with right 500 and minimum 400 gives left 100.
	 */
	private void setClippedLeft(float x) {
		mRect.left=x;
		if (mRect.left<mImageRect.left)
			mRect.left=mImageRect.left;
		if ((mRect.left+mMinWidth)>(mRect.right))
			mRect.left=mRect.right-mMinWidth;
	}
	
	/**
	 * Mirrors setClippedLeft with the left edge held fixed.
	 */
	private void setClippedRight(float x) {
		mRect.right=x;
		if (mRect.right>mImageRect.right)
			mRect.right=mImageRect.right;
		if ((mRect.right-mMinWidth)<(mRect.left))
			mRect.right=mRect.left+mMinWidth;
	}
	
	/**
	 * The image top is clamped first, then the minimum height measured from the fixed bottom.
	 */
	private void setClippedTop(float y) {
		mRect.top=y;
		if (mRect.top<mImageRect.top)
			mRect.top=mImageRect.top;
		if ((mRect.top+mMinHeight)>(mRect.bottom))
			mRect.top=mRect.bottom-mMinHeight;
	}
	
	/**
	 * Mirrors setClippedTop with the top edge held fixed.
	 */
	private void setClippedBottom(float y) {
		mRect.bottom=y;
		if (mRect.bottom>mImageRect.bottom)
			mRect.bottom=mImageRect.bottom;
		if ((mRect.bottom-mMinHeight)<(mRect.top))
			mRect.bottom=mRect.top+mMinHeight;
	}
}
