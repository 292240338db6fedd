/*
 * Draws an ellipse inscribed in the rectangle kept by RectOperation, reusing its path and paint.
 * createNew returns a fresh oval for the next gesture.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

class OvalOperation extends RectOperation
{
	public OvalOperation(Context context)
	{
		super(context);
	}
	
	public void draw(Canvas canvas)
	{
		// The shared path is reset first so ovals from earlier draws do not pile up.
		mPath.reset();
		mPath.addOval(getRect(), Path.Direction.CCW);
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public ITouchOperation createNew(Context context) 
	{
		return new OvalOperation(context);
	}
}
