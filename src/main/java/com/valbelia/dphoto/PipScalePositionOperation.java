package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

class PipScalePositionOperation extends TouchOperation {

	private Bitmap mOrigBitmap;
	private Bitmap mBitmap;
	private Context mContext;
	private Paint mPaint;
	private RectF mImageRect;
	private ImageRectangle mPipRectView;
	private ImageEffect mEffect;
	private float mAngle;
	
	

	public PipScalePositionOperation(Context context, RectF imageRect,
			Bitmap bitmap) {
		super();
		mContext = context;
		mImageRect = imageRect;
		mBitmap = bitmap;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		RectF pipRect = new RectF();
		if ((imageRect.width() < dm.widthPixels)
				|| (imageRect.height() < dm.heightPixels)) {
			// image is smaller than the screen: size the pip to one-third of
			// the image width. The aspect ratio is preserved.
			float pipWidth = imageRect.width() / 3;
			// For a 900-wide image and a 400x200 bitmap, the pip is 300x150, inset 150 and 75 from
			// the image corner.
			float pipHeight = mBitmap.getHeight() * pipWidth / mBitmap.getWidth();

			pipRect.left = imageRect.left + pipWidth / 2;
			pipRect.top = imageRect.top + pipHeight / 2;
			pipRect.right = pipRect.left + pipWidth;
			pipRect.bottom = pipRect.top + pipHeight;

		} else {
			// reduce pip image to one-third of the screen width and preserve
			// aspect ratio
			// check Paint.setFilterBitmap for a better image reduction
			
			float pipWidth = dm.widthPixels / 3;
			// Integer division: a 1080-pixel width gives 360, and the pip sits half its size from
			// the screen origin.
			float pipHeight = mBitmap.getHeight() * pipWidth / mBitmap.getWidth();
			
			pipRect.left = pipWidth/2;
			pipRect.top = pipHeight/2;
			pipRect.right = pipRect.left + pipWidth;
			pipRect.bottom = pipRect.top + pipHeight;
		}
		// rescale the pip image
		mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) pipRect.width(),
				(int) pipRect.height(), false);
		// A null mOrigBitmap means no effect is applied and mBitmap is unfiltered.
		mOrigBitmap = null;
		
		mPipRectView = new ImageRectangle(context, pipRect, imageRect);
		mEffect = ImageEffect.NONE;
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}

	public void setAlpha(float alpha) {
		// Alpha 0.5 stores 127, so getAlpha returns about 0.498, not exactly the value set.
		mPaint.setAlpha((int)(alpha*255));
		Logger.d("Set Alpha in paint as %d", mPaint.getAlpha());
		mInvalidateListener.onInvalidate(this);
	}

	public float getAlpha() {
		return mPaint.getAlpha()/255.0f;
	}
	
	public void setEffect(ImageEffect effect){
		mEffect = effect;
		if(effect == ImageEffect.NONE){
			if(mOrigBitmap != null){
				mBitmap = mOrigBitmap;
				mOrigBitmap = null;
			}
			mInvalidateListener.onInvalidate(this);
		}else if(effect == ImageEffect.GRAYSCALE){
			if(mOrigBitmap == null) mOrigBitmap = mBitmap;
            // Effects are always computed from the unfiltered copy, so switching from grayscale to
            // sketch does not stack them.
            mBitmap = ImageProc.convertToGrayscale(mOrigBitmap);
            mInvalidateListener.onInvalidate(this);
		}else if(effect == ImageEffect.SKETCH){
			if(mOrigBitmap == null) mOrigBitmap = mBitmap;
            mBitmap = ImageProc.sketch(mOrigBitmap, 0.5f);
            mInvalidateListener.onInvalidate(this);
		}
	}
	
	// angle in degrees
	public void rotate(float angle){
		mAngle = angle;
		// first rotate the bitmaps
		Matrix mat = new Matrix();
		mat.setRotate(angle);
		mBitmap =  Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(),
									mat, false);
		if(mOrigBitmap != null){
			// The unfiltered copy is rotated too, so a later effect keeps the same orientation.
			mOrigBitmap =  Bitmap.createBitmap(mOrigBitmap, 0, 0, 
												mOrigBitmap.getWidth(), mOrigBitmap.getHeight(),
												mat, false);
		}

		RectF rect = mPipRectView.getRect();
		RectF trect = new RectF();
		Matrix mat1 = new Matrix();
		// angle should be positive for clockwise rotation
		mat1.setRotate(angle, rect.centerX(), rect.centerY());
		// bounding rect of the rotated pip rect
		mat1.mapRect(trect, rect);
		Logger.printRect("Mapping rect from", rect);
		Logger.printRect("Mapped rect to", trect);
		// A 100x50 rect turned 90 degrees maps to a 50x100 rect with the same center.
		mPipRectView.setRect(trect);
		mInvalidateListener.onInvalidate(this);
	}


	@Override
	public void undo() {
		// N/A
	}

	@Override
	public void redo() {
		// N/A
	}

	@Override
	public boolean invalidateImmediate() {
		return true;
	}

	public RectF getPipRect(float scale, RectF bounds) {
		RectF rect = mPipRectView.getRect();
		// Work on a copy so the rectangle view's rect is left unchanged.
		RectF trect = new RectF(rect.left, rect.top, rect.right, rect.bottom);
		translateRect(trect, scale, bounds);
		return trect;
	}
	
	public Bitmap getBitmap(){
		return mBitmap;
	}
	
	public Bitmap getOrigBitmap(){
		return mOrigBitmap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, float scale,
			RectF translate) {
		mPipRectView.onTouchEvent(event);
		mInvalidateListener.onInvalidate(this);
		return true;
	}

	@Override
	public ITouchOperation createNew(Context context) {
		// The new operation starts from the current bitmap, which may be filtered and scaled.
		return new PipScalePositionOperation(context, mImageRect, mBitmap);
	}

	@Override
	public void draw(Canvas canvas) {
		RectF rect = mPipRectView.getRect();
		
		// scale bitmap as rectangle object can scale dynamically
		// This could get slow. Check for a better reduction image technique.
		
		// A scaled copy is drawn; mBitmap and mOrigBitmap keep their size, so shrinking and then
		// enlarging the rectangle loses no detail.
		Bitmap bmp = Bitmap.createScaledBitmap(mBitmap, (int)rect.width(), (int)rect.height(), false);
		canvas.drawBitmap(bmp, (int)rect.left, (int)rect.top, mPaint);
		mPipRectView.draw(canvas);
	}
}
