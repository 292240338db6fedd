/*
 * Static helpers that draw shapes scaled to a bounding RectF. Each helper builds a Path from
 * fractions of the rect's width and height and draws it with the caller's Paint, so the caller
 * chooses the fill or stroke style and the color.
 */
package com.valbelia.dphoto;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

class DrawingUtils 
{
    public static void drawHeart(Canvas canvas, RectF rect, Paint paint)
    {
        // For a 100x100 rect, beta = atan2(100, 50) ≈ 63.4° and alpha ≈ 26.6°, which gives hpad =
        // 25 - 25·cos(alpha) ≈ 2.64 and vpad = 25·sin(alpha) ≈ 11.18.
        double beta = Math.atan2(rect.height(), rect.width() / 2);
        double alpha = (Math.PI / 2) - beta;

        float hpad = rect.width() / 4 - 
            (float)((rect.width() / 4) * Math.cos(alpha));
        float vpad = (float)((rect.height() / 4) * Math.sin(alpha));

        Logger.printRect("Stamp Rect for heart", rect);
        Logger.d("Beta = %f, alpha = %f, hpad = %f, vpad = %f",
                beta, alpha, hpad, vpad);

        // Lower body of the heart: it runs from a point on each side, hpad in and vpad below the
        // quarter-height line, down to the bottom center, then back up to the quarter line,
        // filling the gap beneath the two lobes.
        Path path = new Path();
        path.moveTo(rect.left + hpad, rect.top + rect.height() / 4 + vpad);
        path.lineTo(rect.centerX(), rect.bottom);
        path.lineTo(rect.right - hpad, rect.top + rect.height() / 4 + vpad);
        path.lineTo(rect.right - hpad, rect.top + rect.height() / 4);
        path.lineTo(rect.left + hpad, rect.top + rect.height() / 4);
        path.close();

        // The two lobes are ovals that fill the left and right halves of the top half of the rect;
        // they are drawn after the body.
        RectF lRect = new RectF();
        lRect.left = rect.left;
        lRect.right = rect.centerX();
        lRect.top = rect.top;
        lRect.bottom = lRect.top + rect.height() / 2;

        RectF rRect = new RectF();
        rRect.left = rect.centerX();
        rRect.right = rect.right;
        rRect.top = rect.top;
        rRect.bottom = rRect.top + rect.height() / 2;

        Path lpath = new Path();	
        Path rpath = new Path();	

        lpath.addOval(lRect, Path.Direction.CCW);
        rpath.addOval(rRect, Path.Direction.CCW);

        canvas.drawPath(path, paint);
        canvas.drawPath(lpath, paint);
        canvas.drawPath(rpath, paint);
    }

    public static void drawStar(Canvas canvas, RectF rect, Paint paint)
    {
        // Ten points that alternate between outer tips and inner corners, starting at the top
        // center and going clockwise on screen: right tip, bottom-right tip, bottom-left tip, left
        // tip. The inner corners are placed at the fixed fractions of width and height used below.
        Path path = new Path();
        path.moveTo(rect.centerX(), rect.top);
        path.lineTo(rect.centerX() +  0.14f * rect.width(), rect.top + rect.height()*0.36f);
        path.lineTo(rect.right, rect.top + rect.height()*0.36f);
        path.lineTo(rect.right - rect.width()*0.28f, rect.top + 0.6f * rect.height());
        path.lineTo(rect.right - rect.width()*0.2f, rect.bottom);
        path.lineTo(rect.centerX(), rect.bottom - rect.height()*0.2f);
        path.lineTo(rect.left + .19f * rect.width(), rect.bottom);
        path.lineTo(rect.left + rect.width()*.28f, rect.bottom - 0.376f * rect.height());
        path.lineTo(rect.left, rect.top + rect.height()*.36f);
        path.lineTo(rect.left + rect.width()*.36f, rect.top + rect.height()*.36f);
        path.close();
        canvas.drawPath(path, paint);
    }

    public static void drawCutRect(Canvas canvas, RectF rect, float edgeFactor, Paint paint)
    {
        // Octagon whose corners are cut back by edgeFactor times the width along the horizontal
        // edges and by edgeFactor times the height along the vertical edges. For example, a 100x50
        // rect with 0.2 cuts 20 px across and 10 px down at each corner; 0 gives a plain
        // rectangle.
        Path path = new Path();
        path.moveTo(rect.left, rect.bottom - rect.height() * edgeFactor);	
        path.lineTo(rect.left, rect.top + rect.height() * edgeFactor);	
        path.lineTo(rect.left + rect.width() * edgeFactor, rect.top);	
        path.lineTo(rect.right - rect.width() * edgeFactor, rect.top);	
        path.lineTo(rect.right, rect.top + rect.height() * edgeFactor);	
        path.lineTo(rect.right, rect.bottom - rect.height() * edgeFactor);	
        path.lineTo(rect.right - rect.width() * edgeFactor, rect.bottom);	
        path.lineTo(rect.left + rect.width() * edgeFactor, rect.bottom);	
        path.close();
        canvas.drawPath(path, paint);
    }
}
