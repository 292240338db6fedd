/*
 * Paints a face that fills mRect: a filled oval in mColor, then a black mouth chosen by type, then
 * black eyes, with eyebrows added only for ANGRY. Every size and position is a fraction of mRect,
 * so setRect must be called before draw. mColor stays 0 until setColor is called.
 */
package com.valbelia.dphoto;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

class EmoticonsDrawable
{
    private RectF mRect;
    private EmoticonsType mType;
    private int mColor;

    public EmoticonsDrawable(EmoticonsType type)
    {
        mType = type;
    }

    public void setRect(RectF rect)
    {
        mRect = rect;
    }

    public void setColor(int color)
    {
        mColor = color;
    }

    public void draw(Canvas canvas)
    {
        Path path = new Path();
        path.addOval(mRect, Path.Direction.CCW);

        Logger.printRect("Emoticons oval rect", mRect);

        Logger.d("EmoticonsDrawable canvas size %d x %d",
                canvas.getWidth(), canvas.getHeight());

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);

        // ANGRY reuses the downturned SAD mouth; a type that matches none of these gets no mouth.
        if (mType == EmoticonsType.SMILE)
            drawSmileMouth(canvas);
        else if (mType == EmoticonsType.SAD)
            drawSadMouth(canvas);
        else if (mType == EmoticonsType.ANGRY)
            drawSadMouth(canvas);
        else if (mType == EmoticonsType.HAPPY)
            drawHappyMouth(canvas);

        drawEyes(canvas);
    }

    private void drawSmileMouth(Canvas canvas)
    {
        // Android arcs run clockwise from 3 o'clock with y pointing down, so 0 through 180 traces
        // the bottom half of the mouth oval, which reads as a smile.
        drawMouthArc(canvas, 0, 0, 180);
    }

    private void drawSadMouth(Canvas canvas)
    {
        // The top half of the oval (180 swept 180) makes a frown; it is moved down by an eighth of
        // the face height, 10 px on an 80 px face.
        float topOffset = mRect.height() / 8;
        drawMouthArc(canvas, topOffset, 180, 180);
    }

    private void drawHappyMouth(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);

        // The small rect is a circle half the face width across, with its bottom a fifth of the
        // face height above the face's bottom. The big rect is 1.5 times larger and centered
        // vertically on the small circle's top edge.
        float smallWidth = mRect.width() / 2;
        float smallHeight = smallWidth;
        float bigWidth = 1.5f * smallWidth;
        float bigHeight = 1.5f * smallHeight;

        RectF smallRect = new RectF();
        smallRect.left = mRect.centerX() - smallWidth / 2;
        smallRect.right = smallRect.left + smallWidth;
        smallRect.bottom = mRect.bottom - mRect.height() / 5;
        smallRect.top = smallRect.bottom - smallHeight;


        RectF bigRect = new RectF();
        bigRect.left = mRect.centerX() - bigWidth / 2;
        bigRect.right = bigRect.left + bigWidth;
        bigRect.top = smallRect.top - bigHeight / 2;
        bigRect.bottom = bigRect.top + bigHeight;

        // asin(smallWidth / bigWidth) = asin(2/3) ≈ 41.8°. The big arc therefore runs from 131.8°
        // back to 48.2° through its bottom, and its ends sit smallWidth / 2 either side of center,
        // just above the two ends of the small half circle. The closed shape is an open mouth
        // whose upper lip is the big arc.
        double angle = Math.asin(smallWidth / bigWidth);
        angle = 180 * angle / Math.PI;
        
        float startAngle = (float)(90 + angle);
        float sweepAngle = (float)(2 * angle);

        Path path = new Path();
        path.addArc(smallRect, 0, 180 );
        path.arcTo(bigRect, startAngle, -sweepAngle);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawEyebrow(Canvas canvas, RectF eyeRect, 
            float leftOffset, float startAngle, float sweepAngle)
    {
        // The brow oval is 1.75 times the eye size, centered vertically on the eye and shifted
        // left by leftOffset; the stroke is (width + height) / 16 of the eye.
        float strokeWidth = (eyeRect.width() + eyeRect.height()) / 16;

        float width = eyeRect.width() * 1.75f;
        float height = eyeRect.height() * 1.75f;

        RectF rect = new RectF();
        rect.left = eyeRect.left - leftOffset;
        rect.right = rect.left + width;
        rect.top = eyeRect.centerY() - height / 2;
        rect.bottom = rect.top + height;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.BLACK);

        Path path = new Path();
        path.addArc(rect, startAngle, sweepAngle);
        canvas.drawPath(path, paint);

    }

    private void drawEyes(Canvas canvas)
    {
        // Each eye is an eighth of the face size, centered a third of the way down. On a face 160
        // wide, the eyes are 20 wide, at cx-40..cx-20 and cx+20..cx+40.
        float eyeWidth = mRect.width() / 8;
        float eyeHeight = mRect.height() / 8;

        RectF leftEyeRect = new RectF();
        leftEyeRect.left = mRect.centerX() - 2 * eyeWidth;
        leftEyeRect.right = leftEyeRect.left + eyeWidth;
        leftEyeRect.top = mRect.top + mRect.height() / 3 - eyeHeight / 2;
        leftEyeRect.bottom = leftEyeRect.top + eyeHeight;

        RectF rightEyeRect = new RectF();
        rightEyeRect.left = mRect.centerX() + eyeWidth;
        rightEyeRect.right = rightEyeRect.left + eyeWidth;
        rightEyeRect.top = leftEyeRect.top;
        rightEyeRect.bottom = leftEyeRect.bottom;

        drawEye(canvas, leftEyeRect);
        drawEye(canvas, rightEyeRect);

        if (mType == EmoticonsType.ANGRY)
        {
            // The left brow is shifted by half an eye width and sweeps 225° to 360°; the right
            // brow is shifted by a quarter and sweeps 180° to 315°.
            drawEyebrow(canvas, leftEyeRect, leftEyeRect.width() / 2, 225, 135);
            drawEyebrow(canvas, rightEyeRect, rightEyeRect.width() / 4, 180, 135);
        }
    }

    private void drawEye(Canvas canvas, RectF rect)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);

        Path path = new Path();
        path.addOval(rect, Path.Direction.CCW);
        canvas.drawPath(path, paint);

    }

    private void drawMouthArc(Canvas canvas,float topOffset, 
            float startAngle, float  sweepAngle)
    {
        // The stroke is (width + height) / 32 of the face, so a 160x160 face gets 10 px. The mouth
        // oval is half the face width and a quarter of its height, centered horizontally, with its
        // center a third of the height above the bottom plus topOffset.
        float strokeWidth = (mRect.width() + mRect.height()) / 32;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        float mouthWidth = mRect.width() / 2;
        float mouthHeight = mRect.height() / 4;

        RectF mouthRect = new RectF();
        mouthRect.left = mRect.centerX() - mouthWidth / 2;
        mouthRect.right = mouthRect.left + mouthWidth;
        mouthRect.top = mRect.bottom - mRect.height() / 3 - mouthHeight / 2 + topOffset;
        mouthRect.bottom = mouthRect.top + mouthHeight;

        Path path = new Path();
        path.addArc(mouthRect, startAngle, sweepAngle);
        canvas.drawPath(path, paint);
    }
}
