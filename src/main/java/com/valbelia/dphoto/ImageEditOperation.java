/*
 * One recorded crop, rotation or effect step in ImageOperation's history. The constructor used
 * fixes mOp, and only the fields that constructor sets carry meaning; ImageOperation reads them
 * through the getters when it replays the history. undo and redo delegate to the parent, which
 * acts on its own latest record rather than on this one in particular.
 */
package com.valbelia.dphoto;

import android.graphics.RectF;

class ImageEditOperation extends EditOperation {
	
	public static final int CROP = 1;
	public static final int ROTATE = 2;
	public static final int EFFECT = 3;
	
	private ImageOperation	mParent;
	private int				mOp;
	private float			mAngle;
	private RectF			mCropRect;
	private ImageEffect		mEffect;
	private float			mThreshold;
	
	// Rotate operation
	public ImageEditOperation(ImageOperation parent, float angle) {
		mParent = parent;
		mOp = ROTATE;
		mAngle = angle;
	}
	
	public ImageEditOperation(ImageOperation parent, RectF rect) {
		mParent = parent;
		mOp = CROP;
		mCropRect = rect;
	}
	
	public ImageEditOperation(ImageOperation parent, ImageEffect effect, float threshold) {
		mParent = parent;
		mOp = EFFECT;
		mEffect = effect;
		mThreshold = threshold;
	}
	
	public int getOpType() {
		return mOp;
	}
	
	public RectF getCropRect() {
		return mCropRect;
	}
	
	public float getAngle() {
		return mAngle;
	}
	
	public ImageEffect getImageEffect() {
		return mEffect;
	}
	
	public float getImageEffectThreshold() {
		return mThreshold;
	}
	
	@Override
	public void undo() {
		mParent.undo();
	}

	@Override
	public void redo() {
		mParent.redo();
	}


}
