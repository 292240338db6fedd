package com.valbelia.dphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap wrapper class that tracks the sample size that it was decoded with
 * from its original size.
 *
 */
class SampledBitmap {
	private Bitmap mBitmap; // bitmap that was decoded
	private int mOrigWidth; // original dimensions of the bitmap before decoding
	private int mOrigHeight;
	private int mSampleSize; // sampling of bitmap that was done while decoding
	
	public SampledBitmap(Bitmap bmp, int origWidth, int origHeight, int sampleSize) {
		mBitmap = bmp;
		mOrigWidth = origWidth;
		mOrigHeight = origHeight;
		mSampleSize = sampleSize;
	}
	
	/**
	 * The first pass reads only dimensions. The sample size is chosen so the decoded ARGB bytes
	 * fit maxMemorySize. The original size is kept so sampled coordinates can be scaled back.
	 */
	public static SampledBitmap createFromFile(String filename, long maxMemorySize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		
		BitmapFactory.decodeFile(filename, opts);

		int origWidth = opts.outWidth;
		int origHeight = opts.outHeight;
		
		opts.inSampleSize = calculateInSampleSize(origWidth, origHeight, maxMemorySize);
		// Must be cleared, or the second decode returns only bounds and no bitmap.
		opts.inJustDecodeBounds = false; 
        opts.inMutable = true;
		Bitmap bmp = BitmapFactory.decodeFile(filename, opts);
		if (bmp == null) {
			return null;
		}

        SampledBitmap sbmp = new SampledBitmap(bmp, origWidth, origHeight, opts.inSampleSize);
        
        return sbmp;
	}
	
	/**
	 * Same as above, but the caller picks the sample size instead of a memory limit.
	 */
	public static SampledBitmap createFromFile(String filename, int sampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		
		BitmapFactory.decodeFile(filename, opts);

		int origWidth = opts.outWidth;
		int origHeight = opts.outHeight;
		
		opts.inSampleSize = sampleSize;
		opts.inJustDecodeBounds = false;
        opts.inMutable = true;
		Bitmap bmp = BitmapFactory.decodeFile(filename, opts);

        SampledBitmap sbmp = new SampledBitmap(bmp, origWidth, origHeight, opts.inSampleSize);
        
        return sbmp;
	}

    public int getWidth() {
        return mBitmap.getWidth();
    }

    public int getHeight() {
        return mBitmap.getHeight();
    }
	
	public int getOrigWidth() {
		return mOrigWidth;
	}

	public int getOrigHeight() {
		return mOrigHeight;
	}
	
	public Bitmap getBitmap() {
		return mBitmap;
	}
	
	public int getSampledSize() {
		return mSampleSize;
	}	
	
	/**
     * Used to calculate inSampleSize. inSampleSize option tells the loader
     * to subsample the original to save memory. Samples by factor of two.
     * Callers need to set opts.inJustDecodeBounds to true before calling
     * in order to get the outWidth and outHeight of the image in opts.
     */
    public static int calculateInSampleSize(int outWidth, int outHeight, long maxRequiredMemory) {
        
        int sampleSize = 1;

        // Example: 4000x3000 gives 48,000,000 bytes. With a 16,000,000 limit, sample 2 gives
        // 12,000,000, so 2 is returned.
        long imageSize = outWidth * outHeight * 4; // 4 bytes per pixel with ARGB_8888
        if (imageSize > maxRequiredMemory) {

            imageSize = outWidth * outHeight * 4; // 4 bytes per pixel with ARGB_8888
            // Sampling shrinks both width and height, so each doubling cuts the byte count to a
            // quarter.
            while (imageSize / (sampleSize * sampleSize) > maxRequiredMemory) {
                sampleSize *= 2;
            }
        }
        Logger.d("Return sampleSize as %d", sampleSize);
        return sampleSize;
    }
}
