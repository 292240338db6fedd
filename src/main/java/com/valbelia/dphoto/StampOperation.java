/*
 * Renders a stamp of one fixed type inside the operation's rectangle. On every draw it passes the
 * current rectangle, colour and size to a StampDrawable. The inherited paint's style is chosen by
 * type when the operation is constructed.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

class StampOperation extends RectOperation {

    private StampType mType;
    private StampDrawable mDrawable;

    public StampOperation(Context context, StampType type) {
        super(context);

        mType = type;
        mDrawable = new StampDrawable(context, type);

        if (mType == StampType.STAR_EMPTY) {
            mPaint.setStyle(Paint.Style.STROKE);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
        }
    }

    public void draw(Canvas canvas) {
        RectF rect = getRect();

        mDrawable.setRect(rect);
        mDrawable.setColor(getColor());
        // The size becomes the outline width, which only the empty star uses.
        mDrawable.setStrokeWidth(getSize());
        mDrawable.draw(canvas);
    }

    @Override
    public ITouchOperation createNew(Context context) {
        // A new operation keeps the same stamp type.
        return new StampOperation(context, mType);
    }
}
