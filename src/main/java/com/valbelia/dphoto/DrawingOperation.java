/*
 * Base for operations that put ink on the canvas, owning an antialiased Paint, a Path, a Position
 * and a rotation angle. Stroke width and color are kept only inside the Paint, so the size and
 * color getters read them back from it. configurePaint copies the current color and stroke width
 * from the shared DrawingContext, and subclasses may override it to adjust them.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Renders ink on canvas
 */
abstract class DrawingOperation extends TouchOperation 
    implements IRotateable, IPositionable, IResizeable, IColorize
{
    protected Context mContext;
    protected Path mPath;
    protected Paint mPaint;
    protected Position mPosition;
    protected float mRotation;

    public DrawingOperation(Context context)
    {
        mContext = context;
        mPosition = new Position(0, 0);
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    /**
     * Subclasses such as EraserOperation call this first and then override the size.
     */
    protected void configurePaint() 
    {
        DrawingContext dc = DrawingContext.getInstance(mContext);
        setColor(dc.getColor());
        setSize(dc.getStrokeWidth());
    }

    public void postRotate(float rotation) {
        mRotation += rotation;
    }

    public void setRotation(float rotation) {
        mRotation = rotation;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setPosition(Position position) {
        mPosition = position;
    }
    
    public float getX() {
        return mPosition.getX();
    }
    
    public float getY() {
        return mPosition.getY();
    }
    
    public Alignment getAlignment() {
        return mPosition.getAlignment();
    }

    /**
     * Works on the truncated width: a width of 7.6 with ds = 3 becomes 7 + 3 = 10.
     */
    public void resize(int ds) {
        int width = (int)mPaint.getStrokeWidth();
        width += ds;
        mPaint.setStrokeWidth(width);
    }

	public int getSize() {
       return (int)mPaint.getStrokeWidth(); 
	}

	public void setSize(int size) {
        mPaint.setStrokeWidth(size); 
	}

	public void setColor(int color) {
        mPaint.setColor(color);
	}

	public int getColor() {
        return mPaint.getColor();
	}

    public void undo(){};
    public void redo(){};
}
