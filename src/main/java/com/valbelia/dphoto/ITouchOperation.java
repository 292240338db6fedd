/*
 * Contract for operations driven by touch gestures: onTouchEvent gets each event with the view
 * scale and image rectangle, and the operation answers through its invalidate, commit and cancel
 * listeners, as FreeHandOperation does on move and up events. createNew yields a fresh instance of
 * the same kind.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;

interface ITouchOperation extends IOperation {
	interface CommitOperationListener {
		public void onCommitOperation(ITouchOperation op);
	}
	interface CancelOperationListener {
		public void onCancelOperation(ITouchOperation op);
	}
	interface InvalidateListener {
		public void onInvalidate(ITouchOperation op);
	}
	
	public boolean onTouchEvent(MotionEvent me, float scale, RectF imageRect);
	
	public boolean isEraser();
	
	boolean invalidateImmediate();
	
	// Create a new instance of this touch operation.
	public ITouchOperation createNew(Context c);
	void setCommitOperationListener(CommitOperationListener commitOperationListener);
	void setCancelOperationListener(CancelOperationListener commitOperationListener);
	void setInvalidateListener(InvalidateListener invalidateListener);
	
	void cancelOperation();
	
}
