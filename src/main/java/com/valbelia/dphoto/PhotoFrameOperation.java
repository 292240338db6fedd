package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Covers the whole canvas with a solid frame color and leaves a transparent hole in the chosen
 * shape. The frame bitmap is cached and rebuilt only when it is missing or the canvas size
 * differs.
 */
class PhotoFrameOperation implements IOperation, IColorize
{
	private Paint mBasePaint;
	private Paint mPaint, mBitmapPaint;
	private PhotoFrameType mType;
	private Bitmap mBitmap;
	private boolean mEnabled;

	public PhotoFrameOperation(Context context, PhotoFrameType type)
	{
		mType = type;
		
		DrawingContext dc = DrawingContext.getInstance(context);
		
		// the base paint is the one used to fill the 
		// complete photo
		mBasePaint = new Paint();
		mBasePaint.setAntiAlias(true);
		mBasePaint.setStyle(Paint.Style.FILL);
		mBasePaint.setColor(dc.getColor());
		
		// fill the shape with a transparent paint
		// and later cover it with the bitmap paint
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(dc.getColor());
		mPaint.setAlpha(0);
		// only apply where the two colors interact
		mPaint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP) );
		
		mBitmapPaint = new Paint();
		mBitmapPaint.setAntiAlias(true);

		mEnabled = true;
	}

	public void setEnabled(boolean enabled)
	{
		mEnabled = enabled;
		
		// After the bitmap is recycled, the null forces draw to rebuild it if the operation is
		// enabled again.
		if(enabled == false)
		{
			// recycle the bitmap data to save memory
			if(mBitmap != null)
			{
				mBitmap.recycle();
			}
			mBitmap = null;
		}
	}
	
	@Override
	public void setExternalMatrix(Matrix mat) {
		
	}
	
	@Override
	public Matrix getExternalMatrix() {
		return null;
	}
	
	@Override
	public void draw(Canvas canvas) {
		if(mEnabled)
		{
			if(mBitmap == null || mBitmap.getWidth() != canvas.getWidth() 
					|| mBitmap.getHeight() != canvas.getHeight())
			{
				// compute the photo frame bitmap
				mBitmap = Bitmap.createBitmap(canvas.getWidth(), 
						canvas.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas frameCanvas = new Canvas(mBitmap);
				
				frameCanvas.drawColor(mBasePaint.getColor());
				
				// The inset is 5% of the width on every side. For a 1000x800 canvas, rad is 50 and
				// rect is (50,50,950,750).
				float rad = 0.05f * mBitmap.getWidth();
				RectF rect = new RectF(rad,rad,mBitmap.getWidth()-rad, mBitmap.getHeight()-rad);
				
				// create a square of the smaller side for the star and heart
				float size = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
				RectF square = new RectF();
				square.left = (mBitmap.getWidth() - size) / 2;
				square.right = square.left + size;
				square.top = (mBitmap.getHeight() - size) / 2;
				square.bottom = square.top + size;
				// NONE matches no branch, so the bitmap stays fully filled with the base color.
				if(mType == PhotoFrameType.RECT)
				{
					frameCanvas.drawRect(rect, mPaint);
				}
				else if(mType == PhotoFrameType.OVAL)
				{
					frameCanvas.drawOval(rect, mPaint);
				}
				else if(mType == PhotoFrameType.STAR)
				{
					DrawingUtils.drawStar(frameCanvas, square, mPaint);
				}
				else if(mType == PhotoFrameType.HEART)
				{
					DrawingUtils.drawHeart(frameCanvas, square, mPaint);
				}
				else if(mType == PhotoFrameType.CUT_RECT)
				{
					DrawingUtils.drawCutRect(frameCanvas, rect, 0.1f, mPaint);
				}
			}
			
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		}
	}
	
	@Override
	public void undo() {
		// nothing to do
	}
	
	@Override
	public void redo() {
		// nothing to do
	}

	@Override
	public void setColor(int color) {
		mPaint.setColor(color);
		// Paint.setColor also replaces alpha, so alpha has to be zeroed again to keep the hole
		// transparent.
		mPaint.setAlpha(0);
		mBasePaint.setColor(color);
		// the cached frame is rebuilt in the new colour at the next draw
		mBitmap = null;
	}

	@Override
	public int getColor() {
		return mBasePaint.getColor();
	}
}
