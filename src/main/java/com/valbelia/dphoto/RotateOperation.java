/*
 * Records a rotation of an IRotateable by an angle; undo rotates by the negated angle and redo
 * rotates by the angle again.
 */
package com.valbelia.dphoto;

class RotateOperation extends EditOperation {

    private IRotateable mParent;
	private float mAngle;

	public RotateOperation(IRotateable p, float angle) {
		mParent = p;
		mAngle = angle;
	}

	public void undo() {
		mParent.postRotate(-mAngle);
	}
	
	public void redo() {
		mParent.postRotate(mAngle);
	}
	
	public float getAngle() {
		return mAngle;
	}
	
	public IRotateable getParent() {
	    return mParent;
	}
}
