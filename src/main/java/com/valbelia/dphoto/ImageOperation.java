/*
 * Keeps a photo and its history of crops, rotations and effects, with undo and redo. It holds the
 * original bitmap, mBitmapWithoutEffect with only crops and rotations applied, and mBitmap, which
 * draw shows, with the current effect on top. New edits append to mOperations and clear the redo
 * stack. Undo and redo move one record between the list and the stack, then rebuild from the
 * original by replaying the remaining geometry and the latest effect. mCurrMat accumulates crops
 * and rotations as a coordinate transform, and three flags report the kind of change until
 * resetImageModified clears them.
 */
package com.valbelia.dphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

class ImageOperation implements IOperation {
	
	public ImageOperation(Bitmap bmp) {
		mOrigBitmap = bmp;
		mBitmap = bmp;
		mBitmapWithoutEffect = bmp;
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mImageModified = false;
		mCoordChanged = false;
		mOrientationChanged = false;
		mOperations = new ArrayList<ImageEditOperation>();
		mRedoStack = new Stack<ImageEditOperation>();
		mCurrMat = new Matrix();
	}
	
	public void clear() {
		mBitmapWithoutEffect = mOrigBitmap;
		mBitmap = mOrigBitmap;
		
		mEffect = ImageEffect.NONE;
		mFrameType = PhotoFrameType.NONE;
		
		mCurrMat = new Matrix();
		
		mExternalMat = null;
		
		// modified, so that the canvas is rebuilt at the original's size
		mImageModified = true;
		mCoordChanged = false;
		mOrientationChanged = false;
		
		mOperations.clear();
		mRedoStack.clear();
	}
	
	public boolean isDirty() {
		// True only while edit records remain; undoing every step makes it false even though redo
		// is still possible.
		return mOperations.size() > 0;
	}
	
	public boolean isImageModified() {
		return mImageModified;
	}
	
	public boolean isCoordChanged() {
		return mCoordChanged;
	}
	
	public boolean isOrientationChanged() {
		return mOrientationChanged;
	}
	
	/**
	 * Clears all three flags together; the next crop, rotation, recompute or clear sets them
	 * again.
	 */
	public void resetImageModified() {
		mImageModified = false;
		mCoordChanged = false;
		mOrientationChanged = false;
	}
	
	public Bitmap getBitmap() {
		return mBitmap;
	}

	public Matrix getCurrMatrix() {
		return mCurrMat;
	}
	
	@Override
	public void setExternalMatrix(Matrix mat) {
		mExternalMat = mat;
	}
	
	@Override
	public Matrix getExternalMatrix() {
		return mExternalMat;
	}
	
	
	@Override
	public void draw(Canvas canvas) {
		// Drawn at the origin; neither mCurrMat nor the external matrix is applied here.
		canvas.drawBitmap(mBitmap, 0, 0, mPaint);
	}

	@Override
	public void undo() {
		// Needs at least one edit record, since remove on an empty list throws
		// IndexOutOfBoundsException.
		ImageEditOperation op = mOperations.remove(mOperations.size() - 1);
		
		// Walk through the remaining operations to find out which
		// image effect was applied last.
		mEffect = ImageEffect.NONE;
		// The effect type and its threshold are restored from the latest remaining EFFECT.
		for (int i = mOperations.size() - 1; i >= 0; i--) {
			ImageEditOperation eop = mOperations.get(i);
			if (eop.getOpType() == ImageEditOperation.EFFECT) {
				mEffect = eop.getImageEffect();
				mSketchThreshold = eop.getImageEffectThreshold();
				break;
			}
		}
		
		
		mRedoStack.push(op);
		
		// update image
		recomputeBitmap(); 
		
	}

	@Override
	public void redo() {
		// Needs an earlier undo since the last new edit; pop on an empty stack throws
		// EmptyStackException.
		ImageEditOperation op = mRedoStack.pop();
		// Only an EFFECT record changes the current effect; crops and rotations are replayed
		// inside recomputeBitmap.
		if (op.getOpType() == ImageEditOperation.EFFECT) {
			mEffect = op.getImageEffect();
			mSketchThreshold = op.getImageEffectThreshold();
		}
		mOperations.add(op);
		recomputeBitmap();
	}
	
	public ImageEditOperation rotate(float angle) {
		ImageEditOperation op = new ImageEditOperation(this, angle);
		mOperations.add(op);
		// A new edit discards everything undone, so redo is no longer possible.
		mRedoStack.clear();
		// Both copies get the same geometry so a later effect starts from it. mCurrMat takes the
		// rotation once.
		mBitmap = performRotation(mBitmap, angle);
		Matrix mat = new Matrix(mCurrMat);
		mBitmapWithoutEffect = performRotation(mBitmapWithoutEffect, angle);
		mCurrMat.set(mat);
		return op;
	}
	
	public ImageEditOperation cropImage(RectF cropRect) {
		ImageEditOperation op = new ImageEditOperation(this, cropRect);
		mOperations.add(op);
		mRedoStack.clear();
		// The rectangle is in the current bitmap's pixels, and createBitmap throws if it reaches
		// past the edges; as in rotate, the saved matrix is put back so mCurrMat records the crop
		// once.
		mBitmap = performCrop(mBitmap, cropRect);
		Matrix mat = new Matrix(mCurrMat);
		mBitmapWithoutEffect = performCrop(mBitmapWithoutEffect, cropRect);
		mCurrMat.set(mat);
		return op;
	}
	
	public ImageEditOperation applySketchEffect(float th) {
		return applyEffect(ImageEffect.SKETCH, th);
	}
	
	public ImageEditOperation applyGrayscaleEffect() {
		return applyEffect(ImageEffect.GRAYSCALE, 0.0F);
	}
	
	public ImageEditOperation applyEffect(ImageEffect effect, float threshold) {
		
		ImageEditOperation op = new ImageEditOperation(this, effect, threshold);
		mOperations.add(op);
		mRedoStack.clear();
		// Effects are computed from mBitmapWithoutEffect, so they replace each other instead of
		// stacking, e.g. sketch after grayscale sketches the colour image.
		performEffect(effect, threshold);
		mEffect = effect;
		
		return op;
	}
	
	public ImageEditOperation resetImageEffect() {
		// Recorded as an EFFECT step with NONE, so undoing it brings back the previous effect.
		return applyEffect(ImageEffect.NONE, 0.0F);
	}
	
	public ImageEffect getImageEffect() {
		return mEffect;
	}
	
	private void recomputeBitmap() {
		Logger.d("Inside recomputeBitmap");
		// Rebuilt from identity because each replayed performCrop and performRotation posts its
		// transform again.
		mCurrMat.reset();
		mBitmap = Bitmap.createBitmap(mOrigBitmap, 0, 0, mOrigBitmap.getWidth(), mOrigBitmap.getHeight());
		// EFFECT records are skipped here; only the final mEffect, set by the caller, is applied
		// once after the geometry.
		for (ImageEditOperation op : mOperations) {
			Logger.d("Inside op loop");
			if (op.getOpType() == ImageEditOperation.CROP) {
				mBitmap = performCrop(mBitmap, op.getCropRect());
			} else if (op.getOpType() == ImageEditOperation.ROTATE) {
				mBitmap = performRotation(mBitmap, op.getAngle());
			}
		}
		mBitmapWithoutEffect =
			Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		
		if (mEffect == ImageEffect.GRAYSCALE) {
			mBitmap = ImageProc.convertToGrayscale(mBitmap);
		} else if (mEffect == ImageEffect.SKETCH) {
			mBitmap = ImageProc.sketch(mBitmap, mSketchThreshold);
		}
		mImageModified = true;
	}
	
	protected Bitmap performRotation(Bitmap bmp, float angle) {
		Matrix mat = new Matrix();
		mat.setRotate(angle);
		Bitmap rbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, false);
		
		mImageModified = true;
		mOrientationChanged = true;
		
		// Offsets are half the growth of the bounding box, in integer division, e.g. 200x100
		// turned 90 degrees becomes 100x200, giving dx -50 and dy 50.
		float dx = (rbmp.getWidth() - bmp.getWidth()) / 2;
		float dy = (rbmp.getHeight() - bmp.getHeight()) / 2;
		mCurrMat.postTranslate(dx, dy);
		mCurrMat.postRotate(angle, rbmp.getWidth() / 2, rbmp.getHeight() / 2);
		return rbmp;
	}

	protected Bitmap performCrop(Bitmap bmp, RectF cropRect) {
		Bitmap rbmp =
			Bitmap.createBitmap(bmp,
					(int)cropRect.left, (int)cropRect.top,
					(int)cropRect.width(), (int)cropRect.height());
		
		mImageModified = true;
		mCoordChanged = true;
		
		// Shifts coordinates so the crop's top-left corner becomes the new origin.
		mCurrMat.postTranslate(-cropRect.left, -cropRect.top);
		
		return rbmp;
	}
	
	protected void performEffect(ImageEffect effect, float threshold) {
		if (effect == ImageEffect.NONE) {
			// NONE restores the effect-free pixels; the other effects build new bitmaps from them.
			mBitmap = Bitmap.createBitmap(
					mBitmapWithoutEffect, 0, 0, mBitmapWithoutEffect.getWidth(),
					mBitmapWithoutEffect.getHeight());
		} else if (effect == ImageEffect.GRAYSCALE) {
			mBitmap = ImageProc.convertToGrayscale(mBitmapWithoutEffect);
		} else if (effect == ImageEffect.SKETCH) {
			mBitmap = ImageProc.sketch(mBitmapWithoutEffect, threshold);
		}
	}
	
	/**
	 * Starting point of every rebuild; clear returns to it.
	 */
	protected Bitmap mOrigBitmap;
	protected Bitmap mBitmap;
	/**
	 * Current geometry with no effect, the source for every new effect.
	 */
	protected Bitmap mBitmapWithoutEffect;
	/**
	 * Maps points of the original image onto the current bitmap, gaining one transform per crop or
	 * rotation.
	 */
	protected Matrix mCurrMat;
	/**
	 * Only stored and returned here.
	 */
	protected Matrix mExternalMat;
	protected Paint mPaint;
	protected boolean mImageModified;
	protected boolean mCoordChanged;
	protected boolean mOrientationChanged;
	protected List<ImageEditOperation> mOperations;
	/**
	 * Undone edits, latest on top; emptied by any new edit and by clear.
	 */
	protected Stack<ImageEditOperation> mRedoStack;
	protected PhotoFrameType mFrameType;
	protected ImageEffect mEffect;
	/**
	 * Threshold that recomputeBitmap uses for SKETCH, taken from EFFECT records on undo and redo.
	 */
	protected float mSketchThreshold;
}
