package com.valbelia.dphoto;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 
 * Calculates the memory needed to hold the bitmaps needed during the editing process
 */
class BitmapMemoryCalculator {

    /**
     * All three sizes are in bytes, taken from half of the VM's maximum heap.
     */
    private long mDisplayBitmapSpace;	// Space needed by the displayed bitmap
    private long mCanvasSpace;			// Space needed by the drawing canvas 
    private long mSaveBitmapSpace;		// Space needed by the saved bitmap while saving

    public BitmapMemoryCalculator(Context context) {
        // get the maximum heap size allocated for this VM
        long totalSpace = Runtime.getRuntime().maxMemory();

        // we'll try to use 50% of this heap space for our bitmaps
        long useableSpace = (long)(totalSpace * 0.5f);

        // Display bitmap and Drawing canvas bitmap take the same size 
        // Get the display window dimensions
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Four bytes of memory per pixel (Alpha, R, G, B)
        int bitmapSize = (dm.widthPixels * dm.heightPixels * 4);

        // Make room for 40% more space, applied twice
        mDisplayBitmapSpace = (int)(bitmapSize * 1.40f * 1.40f);
        // For example, a 1080x1920 screen gives 8,294,400 bytes, and times about 1.96 that is
        // roughly 16.3 MB each for display and canvas.
        mCanvasSpace = mDisplayBitmapSpace; 

        // The save bitmap gets whatever is left of the usable half once display and canvas are
        // taken out.
        mSaveBitmapSpace = useableSpace - mDisplayBitmapSpace - mCanvasSpace;

        // If saving would get less than the display bitmap, all three are set to a third of the
        // usable space, so they end up equal.
        if (mSaveBitmapSpace < mDisplayBitmapSpace) {
            // If the user's device has a low memory, divide the memory equally 
            // between the display, canvas, and save bitmaps
            mDisplayBitmapSpace = useableSpace/3;
            mCanvasSpace = mDisplayBitmapSpace;
            mSaveBitmapSpace = mDisplayBitmapSpace;
        }

        Logger.d("mDisplayBitmapSpace = %d, mCanvasSpace = %d, mSaveBitmapSpace = %d", 
                mDisplayBitmapSpace, mCanvasSpace, mSaveBitmapSpace);
    }

    public long getDisplayBitmapSpace() {
        return mDisplayBitmapSpace;
    }

    public long getCanvasSpace() {
        return mCanvasSpace;
    }

    public long getSaveBitmapSpace() {
        return mSaveBitmapSpace;
    }
}
