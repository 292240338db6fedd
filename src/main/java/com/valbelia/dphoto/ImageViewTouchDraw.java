/*
 * Image view that either pans and zooms through its superclass or passes touches to a pluggable
 * ITouchOperation that draws on the image. enablePanZoom() chooses the mode. When pan/zoom is off,
 * each touch is handed to the operation with the total display scale and the on-screen bitmap
 * rectangle. The operation repaints the view through an invalidate listener registered in
 * setTouchOperation. onDraw paints the image, then the operation's overlay, then, for eraser
 * operations, the first bitmap ever set, so erased areas show the untouched image.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valbelia.widget.ImageViewTouch;

class ImageViewTouchDraw extends ImageViewTouch {
	private ITouchOperation mTouchOp;
	private Bitmap mOrigBitmap;
	private boolean mEnablePanZoom;	
	private boolean mEraserMode;
	
	public ImageViewTouchDraw(Context context) {
		super(context);		
		init();
	}

	public ImageViewTouchDraw(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageViewTouchDraw(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
    @Override
    public void setImageBitmap(Bitmap Bitmap) {
    	// Only the first bitmap is kept as the original; later calls change what is shown but not
    	// what eraser mode reveals.
    	if (mOrigBitmap==null)
    		mOrigBitmap=Bitmap;
    	
    	super.setImageBitmap(Bitmap);
    }
    
    public void setTouchOperation(ITouchOperation touchOp) {
    	mTouchOp=touchOp;
    	
    	// The listener lets the operation request a redraw of this view whenever its content
    	// changes.
    	if (mTouchOp!=null) {
    		mTouchOp.setInvalidateListener(new ITouchOperation.InvalidateListener() {
				@Override
				public void onInvalidate(ITouchOperation op) {
					ImageViewTouchDraw.this.invalidate();
				}
    		});
    		
    		if (touchOp.isEraser()) {
    			mEraserMode=true;
    		} else {
    			mEraserMode=false;
    		}
    		
    		// The operation decides whether it needs a redraw as soon as it is attached.
    		if (touchOp.invalidateImmediate())
    			invalidate();
    	} else {
    		mEraserMode=false;
    		invalidate();
    	}
    }
    
    /**
     * Double tap, pinch scale and scroll are switched together, and the flag routes touches in
     * onTouchEvent.
     */
    public void enablePanZoom(boolean bEnable) {
    	setDoubleTapEnabled(bEnable);
    	setScaleEnabled(bEnable);
    	setScrollEnabled(bEnable);
    	mEnablePanZoom=bEnable;
    }
    
	private void init() {
		mTouchOp=null;
		mEnablePanZoom=true;
		mEraserMode=false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret;
		
		// While pan/zoom is on, the touch operation gets no events at all.
		if (mEnablePanZoom) {
			ret=super.onTouchEvent(event);
		} else {
			if (mTouchOp!=null) {
				// Zoom scale times base fit scale gives image pixels to screen pixels, along with
				// where the bitmap sits on screen.
				float scale=getScale()*getBaseScale();
				RectF rect=getBitmapRect();
				ret=mTouchOp.onTouchEvent(event,scale,rect);
			} else
				ret=false;
		}
		
		return ret;
	}
    
    @Override
    public void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	
    	if (mTouchOp!=null)
    		mTouchOp.draw(canvas);
    	
    	// Needs mOrigBitmap, so setImageBitmap must have been called before an eraser operation is
    	// attached.
    	if (mEraserMode) {
        	//show original bitmap where we've colored and keep the rest of colored 
    		//part with current alpha.
    		Paint imgPaint=new Paint();
    		imgPaint.setAntiAlias(true);
    		// With DST_ATOP the result takes the original bitmap's alpha, and the canvas colours
    		// stay where they are opaque.
    		imgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        	canvas.drawBitmap(mOrigBitmap,getImageViewMatrix(),imgPaint);
    	}
	}
}
