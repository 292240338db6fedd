/*
 * Maps the four text styles to their Typeface constants and back; fromInt scans the values and
 * gives NORMAL for any number that matches none.
 */
package com.valbelia.baf;

import android.graphics.Typeface;

public enum FontStyle {
	NORMAL(Typeface.NORMAL),
	BOLD(Typeface.BOLD),
	ITALIC(Typeface.ITALIC),
	BOLD_ITALIC(Typeface.BOLD_ITALIC),
	;

	private int value;

	private FontStyle(int value) {
		this.value = value;
	}

	public int intValue() {
		return value;
	}

	/**
	 * Unknown values fall back to NORMAL.
	 */
	public static FontStyle fromInt(int value) {
		for (FontStyle style : FontStyle.values()) {
			if (style.intValue() == value) {
				return style;
			}
		}
		return NORMAL;
	}
}
