/*
 * Line styles with fixed int codes, so a style can be stored as a number and mapped back with
 * fromInt.
 */
package com.valbelia.dphoto;

enum LineStyle {
	SOLID(0),
	DASH(1),
	;
	
	private int value;
	
	private LineStyle(int value) {
		this.value=value;
	}
	
	public int intValue() {
		return value;
	}
	
	/**
	 * Linear search over the values; an unknown code such as 7 falls back to SOLID instead of
	 * failing.
	 */
	public static LineStyle fromInt(int value) {
		LineStyle ls=SOLID;
		
		LineStyle [] styles=LineStyle.values();
		for (int i=0;i<styles.length;i++) {
			if (styles[i].intValue()==value) {
				ls=styles[i];
				break;
			}
		}
		
		return ls;
	}
}
