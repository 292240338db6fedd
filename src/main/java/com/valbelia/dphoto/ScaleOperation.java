/*
 * Records a scale change on an IScaleable as absolute old and new values, so undo and redo set the
 * scale directly rather than multiplying it.
 */
package com.valbelia.dphoto;

class ScaleOperation extends EditOperation {

	private IScaleable mParent;
    private float mOldScale;
    private float mNewScale;
    
    public ScaleOperation(IScaleable p, float oldScale, float newScale) {
        mParent = p;
        mOldScale = oldScale;
        mNewScale = newScale;
    }

    public void undo() {
        mParent.setScale(mOldScale);
    }
    
    public void redo() {
        mParent.setScale(mNewScale);
    }
}
