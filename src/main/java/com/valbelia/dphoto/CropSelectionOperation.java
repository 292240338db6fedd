package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

class CropSelectionOperation extends TouchOperation {
    private ImageRectangle mCropRect;
    private Context mContext;
    private RectF mImageRect;
    
    public CropSelectionOperation(Context context, RectF imageRect) {
        mContext = context;
        mImageRect = imageRect;
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        
        RectF rectf = new RectF();
        // When the image is smaller than the screen in either direction, the starting rect follows
        // the image's aspect ratio. An 800x600 image at the origin gives width 400 and height 300,
        // so the rect is (200,150)-(600,450), centred on the image.
        if (imageRect.width() < dm.widthPixels 
                || imageRect.height() < dm.heightPixels) {
            // Image drawing area is bigger than the image
            float width = imageRect.width()/2;
            float height = (width * imageRect.height()) / imageRect.width();
            
            rectf.left = imageRect.left + width/2f;
            rectf.top = imageRect.top + height/2f;
            rectf.right = rectf.left + width;
            rectf.bottom = rectf.top + height;
        } else {
            // Image drawing area is smaller than or equal to the image
            
            int width = dm.widthPixels/2;
            // Here the size comes from half the screen width (integer division) and the image's
            // aspect ratio. A 1080-wide screen and a 2000x1500 image give 540x405, placed at
            // (270,202.5).
            float height = (width * imageRect.height()) / imageRect.width();
            
            rectf.left = width/2f;
            rectf.top = height/2f;
            rectf.right = rectf.left + width;
            rectf.bottom = rectf.top + height;
        }
        
        mCropRect = new ImageRectangle(context, rectf, imageRect);
    }
    
    
	@Override
	public boolean invalidateImmediate() {
		return true;
	}

	/**
	 * translateRect works on a copy, so the live crop rect is not moved.
	 */
	public RectF getCropRect(float scale, RectF scaleRect) {
		RectF cropRect = mCropRect.getRect();
		RectF rect = new RectF(cropRect.left, cropRect.top, 
				cropRect.right, cropRect.bottom);

		translateRect(rect, scale, scaleRect);

		return rect;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event, float scale, 
			RectF scaleRect) {
		// Ignore the scaling values, the crop rectangle works completely in
		// scaled coordinates
		
		mCropRect.onTouchEvent(event);
		// A redraw is requested after every touch event, whether or not the rect changed.
		mInvalidateListener.onInvalidate(this);
		
		return true;
	}

	@Override
	public ITouchOperation createNew(Context context) {
        // The new operation starts from the default rect, not the current selection.
        return new CropSelectionOperation(context, mImageRect);
	}

	@Override
	public void draw(Canvas canvas) {
		mCropRect.draw(canvas);
	}

	
	/**
	 * The selection records no undo step, so undo and redo do nothing.
	 */
	@Override
	public void undo() {
	}


	@Override
	public void redo() {
	}

}
