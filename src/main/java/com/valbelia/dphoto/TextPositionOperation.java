/*
 * Lets the user place a text item on the displayed image through a movable screen rectangle
 * (ImageRectangle) that is sized to fit either the entered text or, before any text exists, a
 * placeholder hint. A confirmed single tap opens a text input dialog whose result replaces or
 * clears the text and resizes the rectangle. Paint sizes are multiplied by the current view scale
 * so the preview matches the zoom, and getPosition and getPipRect turn the rectangle back into
 * image coordinates with the inherited translate helpers. Changes to text, color, font or angle go
 * through doInvalidate, which refits the rectangle around its current center and asks the listener
 * to redraw.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valbelia.baf.Font;
import com.valbelia.baf.FontManager;
import com.valbelia.baf.FontStyle;

class TextPositionOperation extends TouchOperation {
    private TextData mTextData;
    private TextPaint mPaint;
    /**
     * Paint for the hint text, which has a fixed size that does not follow the view scale.
     */
    private TextPaint mPlaceholderPaint;
    private String mPlaceholderText;
    /**
     * Kept only so createNew can build a fresh operation over the same image area.
     */
    private RectF mImageRect;
    private float mScale;
    private Context mContext;
    /**
     * Screen-space rectangle whose center is the anchor of the text; moving it through touches
     * moves the text.
     */
    private ImageRectangle mTextRectView;
    private float mAngle;
    private GestureDetector mGesture;

    public TextPositionOperation(final Context context, final float scale,
                                 final RectF imgRect) {
        mContext = context;
        mImageRect = imgRect;
        mScale = scale;
        mPlaceholderText = context.getResources().getString(R.string.text_hint);
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPlaceholderPaint = new TextPaint();
        mPlaceholderPaint.setAntiAlias(true);
        configurePaint();
        // configurePaint must run first because getTextRect measures with the paints; the first
        // rectangle is centered on the image rectangle.
        RectF rect = getTextRect(imgRect.centerX(), imgRect.centerY());
        mTextRectView = new ImageRectangle(context, rect, imgRect, false);
        // Only a confirmed single tap opens the dialog, so a tap that turns into a double tap does
        // not.
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    showTextInputDialog();
                    return true;
                }
        });
    }

    /**
     * Returns the rectangle center in image coordinates: a center of (500, 300) with bounds
     * starting at (100, 50) and scale 2 gives (200, 125).
     */
    public Position getPosition(final float scale, final RectF bounds) {
        Logger.d("getPosition scale = %f", scale);
        Logger.printRect("getPosition bounds", bounds);
        RectF rect = mTextRectView.getRect();

        PointF point = new PointF(rect.centerX(), rect.centerY());
        Logger.d("Text place op point %f, %f", point.x, point.y);
        translatePoint(point, scale, bounds);
        Logger.d("Text place op translated point %f, %f", point.x, point.y);
        return new Position(point.x,
                point.y);
    }

    protected void configurePaint() {
        DrawingContext dc = DrawingContext.getInstance(mContext);
        mPaint.setColor(dc.getColor());
        FontManager mgr = FontManager.getInstance();
        Typeface tf = mgr.getTypeface(dc.getFont(), dc.getFontStyle());
        mPaint.setTypeface(tf);
        // The DrawingContext size is multiplied by the view scale before the sp conversion: 16 at
        // scale 0.5 becomes 8 sp.
        setSize(dc.getTextSize() * mScale);
    	final DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
    	// The hint stays at 24 sp whatever the scale or chosen text size.
    	float placeHolderTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
        		24, dm);
    	mPlaceholderPaint.setTextSize(placeHolderTextSize);
    	mPlaceholderPaint.setColor(dc.getColor());
    }

    protected void setSize(final float size) {
    	final DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        final float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
        		size, dm);
        mPaint.setTextSize(textSize);
    }

    public float getAngle() {
        return mAngle;
    }

    /**
     * Sets the absolute angle rather than adding to it, then refits the rectangle to the rotated
     * text.
     */
    public void rotate(final float angle) {
        mAngle = angle;
        doInvalidate();
    }

    @Override
    public boolean invalidateImmediate() {
        return true;
    }

    public RectF getPipRect(final float scale, final RectF bounds) {
    	RectF rect = mTextRectView.getRect();
    	// translateRect edits its argument in place, so a copy is translated and the view
    	// rectangle keeps its screen coordinates.
    	RectF trect = new RectF(rect.left, rect.top, rect.right, rect.bottom);
   		translateRect(trect, scale, bounds);
        return trect;
    }

    public TextData getTextData() {
        return mTextData;
    }

    /**
     * Resizes from the DrawingContext size on each call, so a size given earlier through setFont
     * is replaced by the context size times the new scale.
     */
    public void setScale(final float scale) {
    	DrawingContext dc = DrawingContext.getInstance(mContext);
        mScale = scale;
    	setSize(dc.getTextSize() * scale);
    }

    /**
     * The given size is scaled by the current mScale, and doInvalidate then refits the rectangle
     * to the new text dimensions.
     */
    public void setFont(final Font font, final FontStyle style, final int size) {
        FontManager mgr = FontManager.getInstance();
        Typeface tf = mgr.getTypeface(font, style);
        final float textSize  = size * mScale;
        mPaint.setTypeface(tf);
        setSize(textSize);
        doInvalidate();
    }

    /**
     * Keeps the rectangle center fixed while its width and height follow the text; the invalidate
     * listener must be set before any change reaches this method.
     */
    private void doInvalidate() {
        RectF currRect = mTextRectView.getRect();
        RectF rect = getTextRect(currRect.centerX(), currRect.centerY());
        mTextRectView.setRect(rect);
        mInvalidateListener.onInvalidate(TextPositionOperation.this);
    }

    public void setColor(final int color) {
        mPaint.setColor(color);
        doInvalidate();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event, final float scale,
                                final RectF bounds) {
        Logger.d("Inside onTouchEvent scale = %f", scale);
        Logger.printRect("Inside onTouchEvent bounds", bounds);
        // The scale is applied before the event is handled so the paint matches the zoom in use
        // for this event.
        setScale(scale);
        // The gesture detector sees the event before the rectangle moves, and the listener is told
        // to redraw on every event; returning true consumes every event.
        mGesture.onTouchEvent(event);
        mTextRectView.onTouchEvent(event);
        mInvalidateListener.onInvalidate(TextPositionOperation.this);
        return true;
    }

    @Override
    public ITouchOperation createNew(final Context context) {
        // The new operation gets the same scale and image area but starts without text.
        return new TextPositionOperation(context, mScale, mImageRect);
    }

    @Override
    public void draw(final Canvas canvas) {
        canvas.save();
        RectF currRect = mTextRectView.getRect();
        // The canvas turns about the rectangle center, the same point doInvalidate keeps fixed.
        canvas.rotate(mAngle, currRect.centerX(), currRect.centerY());
    	if (mTextData != null) {
            Rect bounds = new Rect();
            mPaint.getTextBounds(mTextData.text, 0, mTextData.text.length(),
                    bounds);
            Logger.printRect("bounds for text", bounds);
            // Text starts at the rectangle top-left; at angle 0 the rectangle has exactly the text
            // bounds, so the text fills it.
            float left = currRect.left;
            float top = currRect.top;
            Logger.d("Draw Text at %f, %f", left, top);
            mTextData.draw(canvas, mPaint, left, top);
        }
    	else {
            Rect bounds = new Rect();
            mPlaceholderPaint.getTextBounds(mPlaceholderText, 0,
                    mPlaceholderText.length(), bounds);
            float left = currRect.centerX() - bounds.width() / 2;
            float top = currRect.centerY() - bounds.height() / 2;
    		// drawText takes a baseline y and bounds.top is negative above the baseline, so with
    		// top 100 and bounds.top -20 the baseline is 120 and the glyph tops land at 100.
    		canvas.drawText(mPlaceholderText, left, top - bounds.top, mPlaceholderPaint);
    	}
        canvas.restore();
    }

    @Override
    public void undo() {

    }

    @Override
    public void redo() {

    }
    
	private RectF getTextRect(final float cx, final float cy) {
        Rect bounds = new Rect();
        String text;
        if (mTextData == null) {
            text = mPlaceholderText;
            mPlaceholderPaint.getTextBounds(text, 0, text.length(), bounds);
        }
        else {
            text = mTextData.text;
            mPaint.getTextBounds(text, 0, text.length(), bounds);
        }
        final float w = bounds.width();
        final float h = bounds.height();
        // The angle is folded into 0..90, where the bounding box is the same. For example, 200
        // becomes 20 and 100 becomes 80.
        float angle = mAngle;
        if (angle >= 180) {
            angle -= 180;
        }
        if (angle >= 90) {
            angle = 180 - angle;
        }
        final double rangle = Math.toRadians(angle);

        // Bounding box of the rotated text: w 100, h 20 at 30 degrees gives width 0.866*100 +
        // 20*0.5 = 96.6 and height 0.5*100 + 0.866*20 = 67.3.
        final float width = (float)Math.cos(rangle) * w + h * (float)Math.sin(rangle);
        final float height = (float)Math.sin(rangle) * w + (float)Math.cos(rangle) * h;
        Logger.printRect("getTextRect bounds", bounds);
        Logger.d("Angle = %f, width = %f, height = %f", mAngle, width, height);
        Logger.d("Center = %f , %f", cx, cy);
        RectF rect = new RectF();
        rect.left = cx - width / 2.0f;
        rect.top = cy - height / 2.0f;
        rect.right = rect.left + width;
        rect.bottom = rect.top + height;
        Logger.printRect("getTextRect computed rect", rect);
        return rect;
	}

    private void showTextInputDialog() {
        // Reloads the DrawingContext settings first, so the text size returns to the context size
        // times mScale before the dialog opens.
        configurePaint();
        TextInputDialog dialog = new TextInputDialog(mContext);
        if (mTextData!= null) {
            dialog.setText(mTextData);
        }
        dialog.setEventListener(new TextInputDialog.EventListener() {
            @Override
            public void onTextInputDone(TextData textData) {
                // A null result or one made only of whitespace clears the text, which brings back
                // the placeholder and its rectangle size.
                if (textData == null || textData.text.trim().equals("")) {
                    mTextData = null;
                }
                else {
                    mTextData = textData;
                }
                doInvalidate();
            }
        });
        dialog.show();
    }

}
