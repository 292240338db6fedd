/*
 * Undoable and redoable drawable operation that also keeps an externally supplied transformation
 * matrix.
 */
package com.valbelia.dphoto;

import android.graphics.Canvas;
import android.graphics.Matrix;

interface IOperation {
	public void undo();
	public void redo();
	
	public void draw(Canvas canvas);
	
	public void setExternalMatrix(Matrix mat);
	public Matrix getExternalMatrix();
}
