/*
 * Rotation angle that can be set, read, or added to.
 */
package com.valbelia.dphoto;

interface IRotateable {
	public void setRotation(float rotation);
	public float getRotation();
	public void postRotate(float angle);
}
