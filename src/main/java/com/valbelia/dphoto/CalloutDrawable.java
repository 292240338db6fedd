/*
 * Draws a callout inside a rectangle onto a Canvas, as a bubble or a solid shape with its tail at
 * bottom-left, bottom-right or bottom centre, filled or outlined. The owner sets the rectangle,
 * color and stroke width, then calls draw, which makes a fresh Paint and branches to one of two
 * renderers. Both renderers put the main ellipse across the full width and the top 60% of the
 * rectangle. setRect must be called before the first draw, because every rendering path reads the
 * rectangle's edges.
 */
package com.valbelia.dphoto;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

class CalloutDrawable {
    private CalloutType mType;
    private CalloutDir mDir;
    private RectF mRect;
    private int mColor;
    private int mStrokeWidth;
    private boolean mFilled;

    public CalloutDrawable(CalloutType type, CalloutDir dir, boolean filled) {
        mType = type;
        mDir = dir;
        mFilled = filled;
    }

    public void setRect(RectF rect) {
        mRect = rect;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    /**
     * Any type other than BUBBLE takes the solid path. One paint serves both the ellipse and the
     * tail, so both share the same color, width and fill style.
     */
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(mStrokeWidth);
        paint.setColor(mColor);

        if (mFilled) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        
        if (mType == CalloutType.BUBBLE) {
            drawBubbleCallout(canvas, mDir, paint);
        } else {
            drawSolidCallout(canvas, mDir, paint);
        }
    }

    private void drawBubbleCallout(Canvas canvas, CalloutDir dir, Paint paint) {
        final float ELLIPSE_PLACEMENT = 0.30f;

        // Draw the callout ellipse

        float halfWidth = mRect.width()/2f;
        // 0.30 × 2 places the ellipse over the top 60% of the height. For example, a 200x100
        // rectangle at the origin gets an oval from (0,0) to (200,60).
        float halfHeight = mRect.height() * ELLIPSE_PLACEMENT;

        RectF ellipse = new RectF(
                mRect.left,
                mRect.top,
                mRect.left + (halfWidth * 2f),
                mRect.top + (halfHeight * 2f));

        Path ellipsePath = new Path();
        ellipsePath.addOval(ellipse, Path.Direction.CCW);

        canvas.drawPath(ellipsePath, paint);
        
        // Draw the callout bubbles
        drawBubbles(canvas, dir, paint);
    }

    /**
     * Draws three ovals, each half the width and height of the previous one: A is 25%×13% of the
     * rectangle, B is 12.5%×6.5% and C is 6.25%×3.25%. C touches the bottom edge. Each step up
     * moves the top by one and a half times the new oval's height, which leaves a gap between the
     * ovals.
     */
    private void drawBubbles(Canvas canvas, CalloutDir dir, Paint paint) {
        // Draw the callout bubbles
        float WIDTH_1 = 0.25f;
        float HEIGHT_1 = 0.13f;
        float WIDTH_2 = WIDTH_1/2f;
        float HEIGHT_2 = HEIGHT_1/2f;
        float WIDTH_3 = WIDTH_2/2f;
        float HEIGHT_3 = HEIGHT_2/2f;

        // Draw in order smallest to largest
        // bubbleA(smallest) -> bubbleB(medium) -> bubbleC(largest)

        float bubbleC_X = 0f;
        float bubbleC_Y = 0f;
        float bubbleB_X = 0f;
        float bubbleB_Y = 0f;
        float bubbleA_X = 0f;
        float bubbleA_Y = 0f;
        
        // For a 200x100 rectangle at the origin, bottom-left gives C at (0,96.75), B at (12.5,87)
        // and A at (37.5,67.5), climbing right toward the ellipse's bottom at 60. Bottom-right
        // mirrors this leftward from the right edge, and the last branch centres each oval on
        // centerX.
        if (dir == CalloutDir.BOTTOM_LEFT) {
            bubbleC_X = mRect.left;
            bubbleC_Y = mRect.bottom - (mRect.height() * HEIGHT_3);

            bubbleB_X = bubbleC_X + (mRect.width() * WIDTH_2 / 2f);
            bubbleB_Y = bubbleC_Y - (mRect.height() * HEIGHT_2 / 2f) - (mRect.height() * HEIGHT_2);

            bubbleA_X = bubbleB_X + (mRect.width() * WIDTH_1 / 2f);
            bubbleA_Y = bubbleB_Y - (mRect.height() * HEIGHT_1 / 2f) - (mRect.height() * HEIGHT_1);
        } else if (dir == CalloutDir.BOTTOM_RIGHT) {
            bubbleC_X = mRect.right - (mRect.width() * WIDTH_3);
            bubbleC_Y = mRect.bottom - (mRect.height() * HEIGHT_3);

            bubbleB_X = bubbleC_X - (mRect.width() * WIDTH_2 / 2f);
            bubbleB_Y = bubbleC_Y - (mRect.height() * HEIGHT_2 / 2f) - (mRect.height() * HEIGHT_2);

            bubbleA_X = bubbleB_X - (mRect.width() * WIDTH_1 / 2f);
            bubbleA_Y = bubbleB_Y - (mRect.height() * HEIGHT_1 / 2f) - (mRect.height() * HEIGHT_1);
        } else {
            // BOTTOM
            bubbleC_X = mRect.centerX() - (mRect.width() * WIDTH_3 / 2f);
            bubbleC_Y = mRect.bottom - (mRect.height() * HEIGHT_3);

            bubbleB_X = mRect.centerX() - (mRect.width() * WIDTH_2 / 2f);
            bubbleB_Y = bubbleC_Y - (mRect.height() * HEIGHT_2 / 2f) - (mRect.height() * HEIGHT_2);

            bubbleA_X = mRect.centerX() - (mRect.width() * WIDTH_1 / 2f);
            bubbleA_Y = bubbleB_Y - (mRect.height() * HEIGHT_1 / 2f) - (mRect.height() * HEIGHT_1);
        }


        RectF bubbleA = new RectF(
                bubbleA_X,
                bubbleA_Y, 
                bubbleA_X + (mRect.width() * WIDTH_1),
                bubbleA_Y + (mRect.height() * HEIGHT_1));

        RectF bubbleB = new RectF(
                bubbleB_X,
                bubbleB_Y, 
                bubbleB_X + (mRect.width() * WIDTH_2),
                bubbleB_Y + (mRect.height() * HEIGHT_2));

        RectF bubbleC = new RectF(
                bubbleC_X,
                bubbleC_Y, 
                bubbleC_X + (mRect.width() * WIDTH_3),
                bubbleC_Y + (mRect.height() * HEIGHT_3));

        // Drawn largest first, A then B then C. The vertical offsets keep the ovals apart, so the
        // order does not change the picture.
        canvas.drawOval(bubbleA, paint);
        canvas.drawOval(bubbleB, paint);
        canvas.drawOval(bubbleC, paint);
    }

    /**
     * Angles run clockwise from the positive x axis. So the arc's gap lands at the lower left for
     * 140, the lower right for 60 and straight down for 100.
     */
    private void drawSolidCallout(Canvas canvas, CalloutDir dir, Paint paint) {
        if (dir == CalloutDir.BOTTOM_LEFT) {
            drawSolidCallout(canvas, 140f, mRect.left, paint);
        } else if (dir == CalloutDir.BOTTOM_RIGHT) {
            drawSolidCallout(canvas, 60f, mRect.right, paint);
        } else {
            drawSolidCallout(canvas, 100f, mRect.centerX(), paint);
        }
    }

    /**
     * An arc of 340 degrees from start_angle leaves a 20-degree gap just before start_angle. The
     * line to (outline_x, bottom) and the close then form the tail. For BOTTOM_LEFT the arc ends
     * at 480, which is 120, so the tail joins the ellipse at 120 and 140 degrees and points to the
     * bottom-left corner.
     */
    private void drawSolidCallout(Canvas canvas, float start_angle, float outline_x, Paint paint) {
        final float ELLIPSE_PLACEMENT = 0.30f;

        float halfWidth = mRect.width()/2f;
        float halfHeight = mRect.height() * ELLIPSE_PLACEMENT;

        RectF ellipse = new RectF( 
                mRect.left,
                mRect.top,
                mRect.left + (halfWidth * 2f),
                mRect.top + (halfHeight * 2f));

        Path path = new Path();
        // Draw an Ellipse with a portion missing from bottom
        path.arcTo(ellipse, start_angle, 340f);
        // Draw a line to the bottom border to get the bubble
        path.lineTo(outline_x, mRect.bottom);
        // Close it back to its starting point, System magic
        // fills in the bottom
        path.close();
        
        canvas.drawPath(path, paint);
    }
}
