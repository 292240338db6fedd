/*
 * Keeps one shared set of drawing settings: stroke width, color, line style, eraser size, font,
 * text size and font style, plus the screen's pixel size. The first getInstance call builds the
 * instance, loading every setting from UserPreferences and reading the display metrics. Each
 * setter updates its field and then writes the new value straight back to UserPreferences, so the
 * stored value and the in-memory value stay in step. Drawing operations read the instance when
 * they configure their paint.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.util.DisplayMetrics;

import com.valbelia.baf.Font;
import com.valbelia.baf.FontStyle;

class DrawingContext {
    /**
     * Holds the application context that getInstance passes in, not the caller's context, because
     * the shared instance outlives any single screen.
     */
    private  Context mAppContext; 

    private int mStrokeWidth, mColor, mEraserSize, mTextSize;
    private LineStyle mLineStyle;
    private FontStyle mFontStyle;
    private Font mFont;
    /**
     * Set only in the constructor from display metrics; nothing here refreshes them afterwards.
     */
    private int mScreenWidth, mScreenHeight;


    public static DrawingContext getInstance(Context context)
    {
        // Builds the instance lazily on the first call; later calls return it and ignore their
        // context argument.
        if (instancePtr == null) 
            instancePtr = new DrawingContext(context.getApplicationContext()); 
        return instancePtr;

    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
        UserPreferences.storeStrokeWidth(mAppContext, mStrokeWidth);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
        UserPreferences.storeColor(mAppContext, mColor);
    }

    public LineStyle getLineStyle() {
        return mLineStyle;
    }

    public void setLineStyle(LineStyle style) {
        mLineStyle = style;
        UserPreferences.storeLineStyle(mAppContext, mLineStyle);
    }

    public int getEraserSize() {
        return mEraserSize;
    }

    public void setEraserSize(int size) {
        mEraserSize = size;
        UserPreferences.storeEraserSize(mAppContext, mEraserSize);
    }

    public Font getFont() {
        return mFont;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public FontStyle getFontStyle() {
        return mFontStyle;
    }
    
    /**
     * The font, size and style are replaced together and then stored as three separate
     * preferences.
     */
    public void setFont(Font font,int size, FontStyle style) {
        mFont = font;
        mTextSize = size;
        mFontStyle = style;
        UserPreferences.storeFont(mAppContext, mFont);
        UserPreferences.storeTextSize(mAppContext, mTextSize);
        UserPreferences.storeFontStyle(mAppContext, mFontStyle);
    }

    /**
     * Dash lengths are fixed at 40 on and 40 off and are not stored in preferences.
     */
    public float getDashOnInterval() {
        return 40;
    }

    public float getDashOffInterval() {
        return 40;
    }

    public int getScreenWidth() 
    {
        return mScreenWidth;
    }

    public int getScreenHeight() 
    {
        return mScreenHeight;
    }

    /**
     * Stays null until the first getInstance call.
     */
    private static DrawingContext instancePtr = null; 
    private DrawingContext(Context context) 
    { 
        mAppContext = context;
        mStrokeWidth = UserPreferences.getStrokeWidth(context);
        mColor = UserPreferences.getColor(context);
        mLineStyle = UserPreferences.getLineStyle(context);
        mEraserSize = UserPreferences.getEraserSize(context);
        mTextSize = UserPreferences.getTextSize(context);
        mFont = UserPreferences.getFont(context);
        mFontStyle = UserPreferences.getFontStyle(context);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

    }

}
