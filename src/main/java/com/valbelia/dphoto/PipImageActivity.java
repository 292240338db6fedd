package com.valbelia.dphoto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valbelia.baf.AnalyticsUtils;
import com.valbelia.baf.BaseActivity;
import com.valbelia.widget.ImageViewTouchBase;

/**
 * The view shown to select the picture-in-picture image on the 
 * master image. This activity is for selecting the crop section of the
 * image before pasting the modified image as a pip image on the main image 
 * 
 */
public class PipImageActivity extends BaseActivity 
	implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	// image view used to display the image
	private ImageViewTouchDraw mImageView;
	// checkbox to pan/zoom lock the image
	private CheckBox mPanZoomLock;
	// the crop selection operation for selecting the part of the image
	// to be used for the pip
	private CropSelectionOperation mCropSelOp;
	// the decoded bitmap from the file
	private SampledBitmap mBitmap;
	// the button indicating the cancel crop action
	private Button mBtnCancel;
	// the button indicating the done crop action
	private Button mBtnOk;
	// the image filename that will be decoded
	private String mImageFile;
	// indicates if there was a fatal error
	private boolean mFatal;
	
	/**
	 * Intent parameter for the image filename that will be 
	 * decoded and the user will be able to select the crop
	 * image
	 */
	public static final String PARAM_IMAGE_FILE = "imageFile";
	/**
	 * Return parameter with the left edge of the selected crop rectangle
	 */
	public static final String PARAM_LEFT = "left";
	/**
	 * Return parameter with the top edge of the selected crop rectangle
	 */
	public static final String PARAM_TOP = "top";
	/**
	 * Return parameter with the right edge of the selected crop rectangle
	 */
	public static final String PARAM_RIGHT = "right";
	/**
	 * Return parameter with the bottom edge of the selected crop rectangle
	 */
	public static final String PARAM_BOTTOM = "bottom";
	/**
	 * Return parameter with the sampled size of the decoded bitmap
	 */
	public static final String PARAM_SAMPLED_SIZE = "sampledSize";

	/**
	 * If decoding fails, no click or check listeners are registered. The error dialog's OK button
	 * is then the only way out.
	 */
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		
		mFatal = false;
		
		View view = addContentView(R.layout.pip_image);
		mImageView = (ImageViewTouchDraw)view.findViewById(R.id.img);
		mPanZoomLock = (CheckBox)view.findViewById(R.id.pan_zoom_lock);
		mBtnOk = (Button)view.findViewById(R.id.ok);
		mBtnCancel = (Button)view.findViewById(R.id.cancel);
	
		Intent intent = getIntent();
		// obtain the parameters
		mImageFile = intent.getExtras().getString(PARAM_IMAGE_FILE);
		
		// load the image and display the crop selection operation
		BitmapMemoryCalculator memCalc = new BitmapMemoryCalculator(this);
		mBitmap = SampledBitmap.createFromFile(
				mImageFile, 
				memCalc.getDisplayBitmapSpace());
		
		if(mBitmap == null)
		{
			mFatal = true;
			Logger.d("Fatal error while decoding file %s",mImageFile);
			showFatalError(R.string.error_invalid_file, null);
		}
		else
		{
			Logger.d("PipSelection bitmap size = %d x %d",mBitmap.getWidth(),mBitmap.getHeight());

            mImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            
            // load the image but lock the image as fixed
            mImageView.setImageBitmap(mBitmap.getBitmap());
            // Starts locked. Checking the box enables pan/zoom.
            mImageView.enablePanZoom(false);
            
    		mPanZoomLock.setOnCheckedChangeListener(this);
    		mBtnOk.setOnClickListener(this);
    		mBtnCancel.setOnClickListener(this);
    		
    		// for selecting a portion of the image, setup now
    		mImageView.getViewTreeObserver().addOnPreDrawListener( 
    				new ViewTreeObserver.OnPreDrawListener() {
    		            @Override
    		            public boolean onPreDraw() {
    		                // this is triggered once the image view is laid out, before drawing
    		            	mCropSelOp = new CropSelectionOperation(
	    								PipImageActivity.this, mImageView.getBitmapRect());
							mImageView.setTouchOperation(mCropSelOp);
							
							// remove this callback
		    		        mImageView.getViewTreeObserver().
		    		        	removeOnPreDrawListener(this);
    		                return true;
    		            }
    		        });	
    		// gather statistics
    		AnalyticsUtils.sendScreen(this, "/PipImage");	
		}
	}
	
	/**
	 * The OK button finishes the activity. e is optional and is only logged.
	 */
	private void showFatalError(int res, Exception e)
	{
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage(res);
		b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// exit the image selection
				finish();
			}
		});
		
		b.create().show();
		
		if(e != null)
		{
			Logger.printStackTrace(e);
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		if(btn.getId() == mPanZoomLock.getId())
		{
			mImageView.enablePanZoom(isChecked);
		}
	}

	@Override
	public void onClick(View v) {
		// check which button is pressed
		if(v.getId() == mBtnOk.getId())
		{
			// OK does nothing until the pre-draw callback has created the crop operation.
			if(mCropSelOp != null)
			{
				// Same product as PhotoDrawView.getScale: user zoom times base fit scale.
				float scale = mImageView.getScale() * mImageView.getBaseScale();
				RectF bitmapRect = mImageView.getBitmapRect();
				
				
				RectF cropRect = mCropSelOp.getCropRect(scale, bitmapRect);
				
				// if the rect was selected, it can be used
				Intent result = new Intent();
				// filename
				Bundle extra = new Bundle();
				extra.putString(PipImageActivity.PARAM_IMAGE_FILE, mImageFile);
				// position in the image
				extra.putFloat(PipImageActivity.PARAM_LEFT, cropRect.left);
				extra.putFloat(PipImageActivity.PARAM_TOP, cropRect.top);
				extra.putFloat(PipImageActivity.PARAM_RIGHT, cropRect.right);
				extra.putFloat(PipImageActivity.PARAM_BOTTOM, cropRect.bottom);
				// pass the sampled size
				extra.putInt(PipImageActivity.PARAM_SAMPLED_SIZE, mBitmap.getSampledSize());
				result.putExtras(extra);
				
				setResult(RESULT_OK, result);
				finish();
			}
		}
		else if(v.getId() == mBtnCancel.getId())
		{
			// No setResult is called here, so the caller receives Android's default
			// RESULT_CANCELED.
			finish();
		}
	}
	
	
}
