package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a bitmap centered on its position, with a paint alpha given in the range 0..1.
 */
class PipOperation extends TouchOperation 
	implements IScaleable, IPositionable, IAlpha {
	/**
	 * The Pip bitmap data
	 */
	private Bitmap mBitmap;
	/**
	 * The paint used for the pip
	 */
	private Paint mPaint;
	/**
	 * The pip position
	 */
	private Position mPosition;
	/**
	 * The pip scaling factor
	 */
	private float mScale;
					
	public PipOperation(Bitmap bmp, Position pos, float alpha) {
		mBitmap = bmp;
		mScale = 1.0f;
		mPosition = pos;

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// Alpha is truncated to an int. For example, 0.5 becomes 127, and getAlpha then returns
		// about 0.498.
		mPaint.setAlpha((int)(255*alpha));
	}	
	
	@Override
	public void setPosition(Position position) {
		mPosition = position;
	}
	
	@Override
	public float getX() {
		return mPosition.getX();
	}
	
	@Override
	public float getY() {
		return mPosition.getY();
	}
	
	@Override
	public Alignment getAlignment() {
		return mPosition.getAlignment();
	}
	
	@Override
	public void setAlpha(float alpha) {
		mPaint.setAlpha((int)(255*alpha));
	}
	
	@Override
	public float getAlpha() {
		return mPaint.getAlpha()/255.0f;
	}
	
	@Override
	public void setScale(float scale) {
		mScale = scale;
	}
	
	@Override
	public float getScale() {
		return mScale;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// find the left and top so the bitmap is centered on the position
		int left = (int)mPosition.getX() - mBitmap.getWidth()/2;
		int top = (int)mPosition.getY() - mBitmap.getHeight()/2;
		
		Logger.d("Inside draw of PipOperation left, top = %d, %d",left, top);
		Logger.d("Bitmap size = %d x %d",mBitmap.getWidth(),mBitmap.getHeight());
		
		// scaled about its centre
		canvas.save();
		canvas.scale(mScale, mScale, mPosition.getX(), mPosition.getY());
		canvas.drawBitmap(mBitmap, left, top, mPaint);			
		canvas.restore();

	}

	@Override
	public ITouchOperation createNew(Context context) {
		// The new operation gets the same bitmap and position references, and its scale resets to
		// 1.0.
		return new PipOperation(mBitmap, mPosition, getAlpha());
	}
		
	@Override
	public void undo() {
		// nothing to do
	}
	
	@Override
	public void redo() {
		// nothing to do
	}
		
}
