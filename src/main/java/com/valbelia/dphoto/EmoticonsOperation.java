/*
 * A rectangle-shaped touch operation that renders an emoticon of a fixed type into its current
 * rect, in the operation's paint color.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

class EmoticonsOperation extends RectOperation {
    private EmoticonsType mType;
    private EmoticonsDrawable mDrawable;

    public EmoticonsOperation(Context context, EmoticonsType type)
    {
        super(context);
        mType = type;
        mDrawable = new EmoticonsDrawable(type);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The rect and color are pushed into the drawable on every draw, so a moved, resized or
     * recolored operation shows the change on the next frame.
     */
    public void draw(Canvas canvas)
    {
        RectF rect = getRect();
        mDrawable.setRect(rect);
        mDrawable.setColor(getColor());
        mDrawable.draw(canvas);
    }

    public ITouchOperation createNew(Context context)
    {
        return new EmoticonsOperation(context, mType);
    }
}
