/*
 * Undoable record of an alpha change: undo restores the old value on its target and redo reapplies
 * the new one, both through setAlpha.
 */
package com.valbelia.dphoto;

class AlphaOperation extends EditOperation {

	private IAlpha		mParent;
	private float		mOldAlpha;
	private float		mNewAlpha;

	public AlphaOperation(IAlpha parent, float oldAlpha, float newAlpha) {
		
		mParent = parent;
		mOldAlpha = oldAlpha;
		mNewAlpha = newAlpha;
	}
	
	@Override
	public void undo() {
		mParent.setAlpha(mOldAlpha);
	}

	@Override
	public void redo() {
		mParent.setAlpha(mNewAlpha);
	}
}
