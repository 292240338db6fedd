/*
 * Base for operations that change the photo itself: draw does nothing by default, and a Matrix set
 * by the caller is kept for subclasses to read.
 */
package com.valbelia.dphoto;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Performs operation on photo 
 */
abstract class EditOperation implements IOperation 
{
    protected Matrix mExternalMat;

    public void draw(Canvas canvas){};

    public void setExternalMatrix(Matrix mat)
    {
        mExternalMat = mat;
    }

    public Matrix getExternalMatrix()
    {
        return mExternalMat;
    }
}
