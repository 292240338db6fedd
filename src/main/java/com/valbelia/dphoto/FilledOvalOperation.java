/*
 * Same oval as its parent, but the paint fills the shape instead of stroking its outline.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Paint;

class FilledOvalOperation extends OvalOperation {
    public FilledOvalOperation(Context context)
    {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
    }

	// Factory function
	public ITouchOperation createNew(Context context) {
		return new FilledOvalOperation(context);
	}
}
