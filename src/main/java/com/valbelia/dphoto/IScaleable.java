/*
 * A float scale factor with one setter and one getter.
 */
package com.valbelia.dphoto;

interface IScaleable {
	public void setScale(float s);
	public float getScale();
}
