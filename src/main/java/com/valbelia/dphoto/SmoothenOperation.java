/*
 * Undo switches smoothing off on an ISmoothen target and redo switches it back on; no earlier
 * state is stored.
 */
package com.valbelia.dphoto;

class SmoothenOperation extends EditOperation {

	private ISmoothen mParent;

    public SmoothenOperation(ISmoothen parent) {
        mParent = parent;
    }
    
    public void undo() {
        mParent.enableSmoothing(false);
    }
    
    public void redo() {
        mParent.enableSmoothing(true);
    }
}
