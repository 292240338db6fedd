/*
 * Read and write access to an alpha value held as a float.
 */
package com.valbelia.dphoto;

interface IAlpha {
	public float getAlpha();
	public void setAlpha(float alpha);
}
