/*
 * Stores a point whose axes come either from fixed coordinates or from an Alignment with padding;
 * each constructor chooses the mix, and callers read both through the getters.
 */
package com.valbelia.dphoto;

// Coordinates or alignment, or both can be used.
// A coordinate of -1 means it is given by the alignment.
class Position {
	private float mX;
	private float mY;
	private Alignment mAlignment;
	
	public Position(float x, float y){
		mX = x;
		mY = y;
		// Plain coordinates still get a default Alignment, so getAlignment never returns null.
		mAlignment = new Alignment();
	}
	
	public Position(Alignment.HorizontalAlignment halign, float hpad, float y){
		mX = -1;
		mY = y;
		// Vertical alignment is NONE with zero padding, because y is given directly.
		mAlignment = new Alignment(halign,hpad,Alignment.VerticalAlignment.NONE,0);
	}
	
	public Position(float x, Alignment.VerticalAlignment valign, float vpad){
		mX = x;
		mY = -1;
		mAlignment = new Alignment(Alignment.HorizontalAlignment.NONE,0,valign,vpad);
	}
	
	public Position(Alignment.HorizontalAlignment halign, float hpad,
					Alignment.VerticalAlignment valign, float vpad){
		mX = -1;
		mY = -1;
		mAlignment = new Alignment(halign, hpad, valign, vpad);
	}
	
	public Alignment getAlignment(){
		return mAlignment;
	}
	
	public float getX(){
		return mX;
	}
	
	public float getY(){
		return mY;
	}

}
