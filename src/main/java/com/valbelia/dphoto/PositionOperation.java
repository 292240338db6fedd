/*
 * Records a move between two Position objects held by reference, so undo applies the old one and
 * redo the new one through the parent's setPosition.
 */
package com.valbelia.dphoto;

class PositionOperation extends EditOperation {
	private Position mOldPosition;
	private Position mNewPosition;
	private IPositionable mParent;

	public PositionOperation(IPositionable parent, Position oldPosition, Position newPosition) {
		mParent = parent;
		mOldPosition = oldPosition;
		mNewPosition = newPosition;
	}
	
	@Override
	public void undo(){
		mParent.setPosition(mOldPosition);
	}

	@Override
	public void redo(){
		mParent.setPosition(mNewPosition);
	}
}
