/*
 * Same rectangle as its parent, but the paint fills the shape instead of stroking its outline.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Paint;

class FilledRectOperation extends RectOperation {

    public FilledRectOperation(Context context)
    {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public ITouchOperation createNew(Context context) {
        return new FilledRectOperation(context);
    }
}
