/*
 * Records a color change on an IColorize target for undo history: undo puts back the old color,
 * and redo re-applies the new one.
 */
package com.valbelia.dphoto;

class ColorChangeOperation extends EditOperation {
	private IColorize mParent;
	private int mFromColor;
	private int mToColor;
	
	public ColorChangeOperation(IColorize parent, int fromColor, int toColor) {
		mParent = parent;
		mFromColor = fromColor;
		mToColor = toColor;
	}
	
	@Override
	public void undo() {
		mParent.setColor(mFromColor);
	}

	@Override
	public void redo() {
		mParent.setColor(mToColor);
	}
}
