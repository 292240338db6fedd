/*
 * Undo record for a line-style change: undo applies the old style to the parent and redo applies
 * the new one.
 */
package com.valbelia.dphoto;

class LineStyleChangeOperation extends EditOperation {
	private ILineStyleable mParent;
	private LineStyle mOldStyle;
	private LineStyle mNewStyle;

	/**
	 * Building the record does not touch the parent; only redo applies newStyle.
	 */
	public LineStyleChangeOperation(ILineStyleable parent,LineStyle oldStyle,LineStyle newStyle) {
		mParent=parent;
		mOldStyle=oldStyle;
		mNewStyle=newStyle;
	}
	
	@Override
	public void undo() {
		mParent.setLineStyle(mOldStyle);
	}

	@Override
	public void redo() {
		mParent.setLineStyle(mNewStyle);
	}
}
