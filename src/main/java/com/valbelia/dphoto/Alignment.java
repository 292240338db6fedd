/*
 * Holds a horizontal and a vertical placement choice, each paired with its own padding value,
 * which callers read separately and set as pairs. Every constructor delegates to the four-argument
 * one, and the shorter ones fill in NONE and zero padding for what they omit.
 */
package com.valbelia.dphoto;

public class Alignment {
	
	private HorizontalAlignment		mHorizontalAlignment;
	private float					mHorizontalPadding;
	private VerticalAlignment		mVerticalAlignment;
	private float					mVerticalPadding;

	public enum HorizontalAlignment {
		NONE(0),
		LEFT(1),
		RIGHT(2),
		CENTER(3);
		
		private float value;
		
		private HorizontalAlignment(int value) {
			this.value = value;
		}
	}
	
	public enum VerticalAlignment {
		NONE(0),
		TOP(1),
		BOTTOM(2),
		CENTER(3);
		
		private int value;
		
		private VerticalAlignment(int value) {
			this.value = value;
		}
	}
	
	public Alignment() {
		
		this(HorizontalAlignment.NONE, 0.0f, VerticalAlignment.NONE, 0.0f);
	}
	
	public Alignment(HorizontalAlignment halign, VerticalAlignment valign) {
		
		this(halign, 0.0f, valign, 0.0f);
	}
	
	/**
	 * Padding values are stored as given, with no range check, so negative or zero values pass
	 * unchanged.
	 */
	public Alignment(HorizontalAlignment halign, float hpad, VerticalAlignment valign, float vpad) {

		mHorizontalAlignment = halign;
		mVerticalAlignment = valign;
		mHorizontalPadding = hpad;
		mVerticalPadding = vpad;
	}
	
	public HorizontalAlignment getHorizontalAlignment() {
		return mHorizontalAlignment;
	}

	public float getHorizontalPadding() {
		return mHorizontalPadding;
	}
	
	/**
	 * Alignment and padding are set together so a new alignment never keeps padding left over from
	 * the old one.
	 */
	public void setHorizontalAlignment(HorizontalAlignment alignment, float pad) {
		mHorizontalAlignment = alignment;
		mHorizontalPadding = pad;
	}

	public VerticalAlignment getVerticalAlignment() {
		return mVerticalAlignment;
	}

	public float getVerticalPadding() {
		return mVerticalPadding;
	}
	
	public void setVerticalAlignment(VerticalAlignment alignment, float pad) {
		mVerticalAlignment = alignment;
		mVerticalPadding = pad;
	}
}
