/*
 * Crop access: current rectangle and type, plus a crop taking both.
 */
package com.valbelia.dphoto;

import android.graphics.RectF;

interface ICropable {
	public RectF getCropRect();
	public void cropImage(RectF cropRect, CropType cType);
	public CropType getCropType();
}
