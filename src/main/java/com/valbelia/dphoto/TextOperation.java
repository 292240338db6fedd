/*
 * Holds one placed text item as a drawable operation: its text data, a center position, a rotation
 * in degrees and a TextPaint whose color, typeface and size are copied from the shared
 * DrawingContext when it is built. Size is kept as an integer in scaled pixels (sp) and turned
 * into real pixels on each change, so setFont and resize both go through setSize. draw measures
 * the text, centers its bounds on the stored position and rotates the canvas about that same point
 * before the text data draws itself. The external matrix is only stored and returned, and undo and
 * redo do nothing.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.valbelia.baf.Font;
import com.valbelia.baf.FontManager;
import com.valbelia.baf.FontStyle;

class TextOperation implements IOperation, IRotateable, IPositionable, IResizeable, IColorize {
    private TextPaint mPaint;
    private Context mContext;
    private Position mPosition;
    /**
     * Rotation in degrees, kept as given with no wrapping into 0..360.
     */
    private float mRotation;
    private TextData mTextData;
    private Matrix mExternalMatrix;
    private Font mFont;
    private FontStyle mFontStyle;
    /**
     * Text size in sp; mPaint holds the same size converted to pixels.
     */
    private int mSize;

    public TextOperation(final Context context, final TextData textData,
                         final Position position) {
        mContext = context;
        mTextData = textData;
        mPosition = position;
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        // NORMAL is only a starting value; configurePaint replaces it with the DrawingContext
        // style through setFont.
        mFontStyle = FontStyle.NORMAL;
        configurePaint();
    }

    /**
     * Copies the current DrawingContext color, font, style and text size into this operation, and
     * must run after mPaint exists because each step writes into it.
     */
    protected void configurePaint() {
        DrawingContext dc = DrawingContext.getInstance(mContext);
        mSize = dc.getTextSize();
        setColor(dc.getColor());
        setFont(dc.getFont(), dc.getFontStyle(), dc.getTextSize());
    }

    public TextData getTextData() {
        return mTextData;
    }

    public void setTextData(final TextData data) {
        mTextData = data;
    }

    public Font getFont() {
        return mFont;
    }

    /**
     * The typeface is looked up from the font and style pair, then setSize runs so the paint size
     * is reapplied along with the new face.
     */
    public void setFont(final Font font, final FontStyle style, final int size) {
        mFont = font;
        mFontStyle = style;
        FontManager mgr = FontManager.getInstance();
        Typeface tf = mgr.getTypeface(mFont, mFontStyle);
        mPaint.setTypeface(tf);
        setSize(size);
    }

    public FontStyle getFontStyle() {
        return mFontStyle;
    }

    @Override
    public int getSize() {
        return mSize;
    }

    @Override
    public void setSize(final int size) {
        mSize = size;
        final DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // With a scaled density of 2.0, a size of 16 becomes a paint size of 32 pixels.
        final float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                mSize, dm);
        mPaint.setTextSize(textSize);
    }

    @Override
    public void resize(int ds) {
        int size = getSize();
        size += ds;
        setSize(size);
    }

    @Override
    public int getColor() {
        return mPaint.getColor();
    }

    @Override
    public void setColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void setPosition(final Position position) {
        mPosition = position;
    }

    @Override
    public float getX() {
        return mPosition.getX();
    }

    @Override
    public float getY() {
        return mPosition.getY();
    }

    @Override
    public Alignment getAlignment() {
        return mPosition.getAlignment();
    }

    /**
     * Adds to the current angle, while setRotation replaces it: 30 plus postRotate(15) gives 45.
     */
    @Override
    public void postRotate(final float degree) {
        mRotation += degree;
    }

    @Override
    public float getRotation() {
        return mRotation;
    }

    @Override
    public void setRotation(final float rotation) {
        mRotation = rotation;
    }

    @Override
    public void draw(final Canvas canvas) {
        // With no text data nothing is drawn.
        if (mTextData != null) {
            Rect bounds = new Rect();
            mPaint.getTextBounds(mTextData.text, 0, mTextData.text.length(), bounds);
            // Bounds width and height are ints, so the halving is integer division: a width of 51
            // gives 25 before it is subtracted from the center x.
            float left = getX() - bounds.width() / 2;
            float top = getY() - bounds.height() / 2;
            canvas.save();
            // Rotating about the position point spins the text about its own center, and
            // save/restore keeps the rotation off later drawing.
            canvas.rotate(mRotation, getX(), getY());
            mTextData.draw(canvas, mPaint, left, top);
            canvas.restore();
        }
    }

    @Override
    public void undo() {

    }

    @Override
    public void redo() {

    }

    @Override
    public void setExternalMatrix(final Matrix mat) {
        mExternalMatrix = mat;
    }

    @Override
    public Matrix getExternalMatrix() {
        return mExternalMatrix;
    }
}
