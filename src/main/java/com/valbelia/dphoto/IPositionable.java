/*
 * Position read as x and y, set from a Position, with an Alignment.
 */
package com.valbelia.dphoto;

interface IPositionable {
	public float getX();
	public float getY();
	public void setPosition(Position pos);
	public Alignment getAlignment();
}
