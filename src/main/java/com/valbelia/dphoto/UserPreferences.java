/*
 * Static accessors that read and write drawing settings (color, stroke width, line style, eraser
 * size, font family, font style and text size) in one private SharedPreferences file. Each getter
 * falls back to a default when its key is absent. Line style and font style are stored as ints and
 * rebuilt by their enums' fromInt methods, with -1 passed when nothing is stored, and the font is
 * stored by family name and resolved through FontManager. Each write goes through a private helper
 * that opens an editor and commits a single key.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.valbelia.baf.Font;
import com.valbelia.baf.FontManager;
import com.valbelia.baf.FontStyle;

class UserPreferences {
	/**
	 * Name of the preferences file shared by every getter and setter.
	 */
	private static final String PREF_FILE = "userPref";
	private static final String PARAM_COLOR = "color";
	private static final String PARAM_STROKE_WIDTH = "strokeWidth";
	private static final String PARAM_LINE_STYLE = "lineStyle";
	private static final String PARAM_ERASER_SIZE = "eraserSize";
    private static final String PARAM_FONT = "font";
    private static final String PARAM_FONT_STYLE = "fontStyle";
    private static final String PARAM_TEXT_SIZE = "textSize";
	private static final int DEFAULT_STROKE_WIDTH = 8;
	/**
	 * White is returned when no color has been stored.
	 */
	private static final int DEFAULT_COLOR = Color.WHITE;
	private static final int DEFAULT_ERASER_SIZE = 16;
    /**
     * Family name looked up through FontManager when no font has been stored.
     */
    private static final String DEFAULT_FONT = "Default";
    private static final int DEFAULT_TEXT_SIZE = 16;
    private static final LineStyle DEFAULT_LINE_STYLE = LineStyle.SOLID;
    private static final FontStyle DEFAULT_FONT_STYLE = FontStyle.NORMAL;

	public static int getColor(final Context context) {
		return getIntValue(context, PARAM_COLOR, DEFAULT_COLOR);
	}

	public static void storeColor(final Context context, final int color) {
		storeIntValue(context, PARAM_COLOR, color);
	}

	public static int getStrokeWidth(final Context context) {
		return getIntValue(context, PARAM_STROKE_WIDTH, DEFAULT_STROKE_WIDTH);
	}

	public static void storeStrokeWidth(final Context context, final int strokeWidth) {
		storeIntValue(context, PARAM_STROKE_WIDTH, strokeWidth);
	}

	public static LineStyle getLineStyle(final Context context) {
		// When no style is stored, -1 reaches LineStyle.fromInt, so what comes back in that case
		// is decided there.
		int val = getIntValue(context, PARAM_LINE_STYLE, -1);
		return LineStyle.fromInt(val);
	}

	public static void storeLineStyle(final Context context, final LineStyle style) {
		// The enum is stored as its int value so getLineStyle can rebuild it with fromInt.
		int val = style.intValue();
		storeIntValue(context, PARAM_LINE_STYLE, val);
	}

	public static int getEraserSize(final Context context) {
		return getIntValue(context, PARAM_ERASER_SIZE, DEFAULT_ERASER_SIZE);
	}

	public static void storeEraserSize(final Context context, final int size) {
		 storeIntValue(context, PARAM_ERASER_SIZE, size);
	}

    public static Font getFont(final Context context) {
        String family = getStringValue(context, PARAM_FONT, DEFAULT_FONT);
        FontManager mgr = FontManager.getInstance();
        // Only the family name is kept, so the returned Font comes from FontManager's lookup of
        // that name.
        return mgr.getFont(family);
    }

    public static void storeFont(final Context context, final Font font) {
        // Stores only the family; the style goes under its own key through storeFontStyle.
        storeStringValue(context, PARAM_FONT, font.family);
    }

    public static int getTextSize(final Context context) {
        return getIntValue(context, PARAM_TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    public static void storeTextSize(final Context context, final int size) {
        storeIntValue(context, PARAM_TEXT_SIZE, size);
    }
	
    public static FontStyle getFontStyle(final Context context) {
        // As with line style, -1 stands for nothing stored and FontStyle.fromInt decides the
        // result.
        int val = getIntValue(context, PARAM_FONT_STYLE, -1);
        return FontStyle.fromInt(val);
    }

    public static void storeFontStyle(final Context context, final FontStyle style) {
        int val = style.intValue();
        storeIntValue(context, PARAM_FONT_STYLE, val);
    }

	private static int getIntValue(final Context context, final String param, final int defValue) {
		// MODE_PRIVATE keeps the file to this app; SharedPreferences.getInt throws
		// ClassCastException if the key holds a value of another type.
		SharedPreferences pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
		return pref.getInt(param, defValue);
	}

	private static void storeIntValue(final Context context, final String param, final int value) {
		SharedPreferences pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(param, value);
		// commit writes to storage synchronously before returning, so a read right after sees the
		// value.
		editor.commit();
	}

    private static String getStringValue(final Context context, final String param,
                                         final String defValue) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return pref.getString(param, defValue);
    }

    private static void storeStringValue(final Context context, final String param,
                                         final String value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(param, value);
        // Same synchronous commit as for int values, applied to one string key.
        editor.commit();
    }

}
