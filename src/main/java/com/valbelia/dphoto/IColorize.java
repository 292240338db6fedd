/*
 * Getter and setter for a colour given as an int.
 */
package com.valbelia.dphoto;

interface IColorize {
	public void setColor(int c);
	public int getColor();
}
