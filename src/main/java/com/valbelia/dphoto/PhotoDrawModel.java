/*
 * Loads the input image downsampled to fit the display memory budget, then works out the sample
 * size and dimensions for saving under a separate save budget. setInputImage must run before any
 * getter, since the memory calculator is only created there. If loading fails, the save fields
 * keep the values from any earlier call.
 */
package com.valbelia.dphoto;

import android.content.Context;

class PhotoDrawModel 
{
	private Context mContext;
	private long mImageID;
	private String mInFilename;
	private SampledBitmap mInBitmap;
	private BitmapMemoryCalculator mMemCalc;
	private int mSaveBitmapSampleSize;
	private int mSaveBitmapWidth;
	private int mSaveBitmapHeight;
	
	public PhotoDrawModel(Context context)
	{
		mContext = context;
	}

	public boolean setInputImage(long imageID, String filename)
	{
		boolean loaded = false;
		// Created anew on each call, so each image gets a fresh memory budget.
		mMemCalc = new BitmapMemoryCalculator(mContext);
		
		mInFilename = filename;
		mImageID = imageID;
		
		// A null result means the file could not be loaded, and the method then returns false.
		mInBitmap = SampledBitmap.createFromFile(mInFilename, mMemCalc.getDisplayBitmapSpace());
		if(mInBitmap != null)
		{
			// calculate save sample size as well
			mSaveBitmapSampleSize = SampledBitmap.calculateInSampleSize(mInBitmap.getOrigWidth(),
					mInBitmap.getOrigHeight(),
					mMemCalc.getSaveBitmapSpace());
			// Integer division rounds down: with a sample size of 2, a 4000x3001 original gives a
			// save size of 2000x1500.
			mSaveBitmapWidth = mInBitmap.getOrigWidth() / mSaveBitmapSampleSize;
			mSaveBitmapHeight = mInBitmap.getOrigHeight() / mSaveBitmapSampleSize;

			Logger.d("mSaveBitmapSampleSize = %d, mSaveBitmapWidth = %d, mSaveBitmapHeight = %d",
					mSaveBitmapSampleSize, mSaveBitmapWidth, mSaveBitmapHeight);

			Logger.d("orig size = %d x %d, sampled size = %d x %d",
					mInBitmap.getOrigWidth(), mInBitmap.getOrigHeight(),
					mInBitmap.getWidth(), mInBitmap.getHeight());
			
			loaded = true;
		}
				
		return loaded;
	}
	
	public SampledBitmap getInputBitmap()
	{
		return mInBitmap;
	}

	public long getSaveBitmapSpace()
	{
		return mMemCalc.getSaveBitmapSpace();
	}
	
	public int getSaveBitmapWidth()
	{
		return mSaveBitmapWidth;
	}
	
	public int getSaveBitmapHeight()
	{
		return mSaveBitmapHeight;
	}
	
	public int getSaveBitmapSampleSize()
	{
		return mSaveBitmapSampleSize;
	}
}
