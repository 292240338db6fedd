/*
 * Draws one stamp shape into a rectangle. Stars and hearts go through DrawingUtils with a Paint
 * built on each call, and roses are drawn as a bitmap from RoseDrawableFactory scaled into the
 * rectangle. mRect has no default and is read by every branch, so setRect must be called before
 * draw. StampOperation sets the rectangle, colour and stroke width before each draw.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

class StampDrawable {

    private RectF mRect;
    private int mColor;
    private StampType mType;
    private int mStrokeWidth;
    private Context mContext;

    public StampDrawable(Context context, StampType type) {
        mType = type;
        mContext = context;
    }

    public void setRect(RectF rect) {
        mRect = rect;
    }

    public void setColor(int color) {
        mColor = color;
    }
    
    public void setStrokeWidth(int width) {
    	mStrokeWidth = width;
    }

    /**
     * A type other than the four handled here draws nothing.
     */
    public void draw(Canvas canvas) {
        if (mType == StampType.STAR_FILLED) {
            drawStar(canvas, true);
        } else if (mType == StampType.STAR_EMPTY) {
            drawStar(canvas, false);
        } else if (mType == StampType.HEART) {
            drawHeart(canvas);
        } else if (mType == StampType.ROSE) {
            drawRose(canvas);
        }
    }
    
    private void drawStar(Canvas canvas, boolean filled) {
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setColor(mColor);

        // The stroke width applies only to the outline star; the filled star ignores it.
        if (filled) {
        	paint.setStyle(Paint.Style.FILL);
        } else {
        	paint.setStyle(Paint.Style.STROKE);
        	paint.setStrokeWidth(mStrokeWidth);
        }
        
        DrawingUtils.drawStar(canvas, mRect, paint);
    }

    private void drawHeart(Canvas canvas) {
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.FILL);
        // Setting the alpha after the colour overrides any alpha carried in mColor, so the heart
        // is always opaque.
        paint.setAlpha(255);
        
        DrawingUtils.drawHeart(canvas, mRect, paint);
    }

    private void drawRose(Canvas canvas) {
        RoseDrawableFactory roseFactory = RoseDrawableFactory.getInstance(mContext);
        // The rectangle size is truncated to int to pick a bitmap. Because the source rect below
        // covers the whole bitmap, drawBitmap scales it to fill mRect and stretches it when the
        // aspect ratios differ.
        Bitmap bmp = roseFactory.getRoseBitmap((int) mRect.width(), (int) mRect.height());

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Rect srcRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        canvas.drawBitmap(bmp, srcRect, mRect, paint);
    }
}
