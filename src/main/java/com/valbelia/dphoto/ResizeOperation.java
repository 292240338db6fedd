/*
 * Records a resize as a size delta so it can be undone and redone; going from 10 to 14 makes undo
 * resize(-4) and redo resize(4).
 */
package com.valbelia.dphoto;

class ResizeOperation extends EditOperation {
	private  IResizeable mParent;
	private  int mFromSize;
	private  int mToSize;
	public ResizeOperation(IResizeable parent, int fromSize, int toSize) {
		mParent = parent;
		mFromSize = fromSize;
		mToSize = toSize;
	}

	@Override
	public void undo() {
		mParent.resize(mFromSize - mToSize);
	}

	@Override
	public void redo() {
		mParent.resize(mToSize - mFromSize);
	}
}
