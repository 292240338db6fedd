/*
 * Freehand stroke that erases: its paint uses the CLEAR transfer mode, so pixels under the stroke
 * become transparent whatever the ink color, and the stroke width comes from the eraser size.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Erases drawing by drawing transparentish path
 */
class EraserOperation extends FreeHandOperation 
{
    public EraserOperation(Context context)
    {
        super(context);
        setColor(0x00FFFFFF);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * The parent call sets the color and stroke width first; the stroke width is then replaced
     * with the eraser size, so this order must be kept.
     */
    protected void configurePaint() 
    {
        super.configurePaint();
        DrawingContext dc = DrawingContext.getInstance(mContext);
        setSize(dc.getEraserSize());
    }

	// Factory function
    public ITouchOperation createNew(Context context) {
		return new EraserOperation(context);
	}

	public boolean isEraser()
	{
		return true;
	}
}
