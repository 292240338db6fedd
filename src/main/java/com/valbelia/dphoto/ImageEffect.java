package com.valbelia.dphoto;

// Effects that can be applied to an image
enum ImageEffect {
	
	/**
	 * NONE brings the bitmap back to the geometry-only copy, with no effect.
	 */
	NONE(0),
	GRAYSCALE(1),
	SKETCH(2);
	
	private int value;
	ImageEffect(int v) {
		this.value = v;
	}
}
