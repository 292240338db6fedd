/*
 * Reads the current ImageEffect and applies a new one to the image.
 */
package com.valbelia.dphoto;

interface IImageEffect {
	public ImageEffect getImageEffect();
	public void applyImageEffect(ImageEffect effect);
}
