/*
 * Photo picker screen built on the shared gallery activity, working in one of two modes chosen by
 * the PARAM_PIP_SEL extra. In selection mode, picking an image returns its file name to the caller
 * as a result and closes the screen. Otherwise the pick opens PhotoDrawActivity with the image id
 * and file. In that mode the screen also triggers the rating prompt and offers a menu entry for
 * OutGalleryActivity. The analytics screen name differs between the two modes.
 */
package com.valbelia.dphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.valbelia.baf.AnalyticsUtils;
import com.valbelia.baf.RateDialog;
import com.valbelia.maf.ImageGalleryActivity;

public class ImageSelectionActivity extends ImageGalleryActivity {
	private static final int REQ_PHOTO_DRAW=1001;
	private static final int REQ_OUT_GALLERY=1002;
	
	/**
	 * Extra keys: the boolean input that selects pick-and-return mode and the string output
	 * holding the chosen file.
	 */
	public static final String PARAM_PIP_SEL="pipSel";
	public static final String PARAM_IMAGE_FILE="imageFile";
	private boolean mPipSel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.select_photo);
		
		// Without extras, or without the flag, the screen runs in normal editing mode.
		mPipSel=false;
		Bundle extras=getIntent().getExtras();
		if (extras!=null) {
			if (extras.getBoolean(PARAM_PIP_SEL,false))
				mPipSel=true;
		}
		
		if (!mPipSel) {
			RateDialog.performRating(this,R.string.app_name, R.string.app_action);
			AnalyticsUtils.sendScreen(this,"/ImageGallery");
		} else {
			AnalyticsUtils.sendScreen(this,"/ImageGalleryPip");
		}
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    protected void onGalleryItemSelected(long imageId,String filename) {
    	// Pick-and-return: only the file name is sent back, under PARAM_IMAGE_FILE, with
    	// RESULT_OK.
    	if (mPipSel) {
			Intent data=new Intent();
	    	Bundle extras=new Bundle();
	    	extras.putString(PARAM_IMAGE_FILE,filename);
	    	data.putExtras(extras);
	    	setResult(RESULT_OK,data);
	    	finish();
    	} else {
    		// The editor gets both the id and the file name of the picked image.
    		Intent intent=new Intent(this,PhotoDrawActivity.class);
        	Bundle extras=new Bundle();
            extras.putLong(PhotoDrawActivity.PARAM_IMAGE_ID,imageId);
            extras.putString(PhotoDrawActivity.PARAM_IMAGE_FILE,filename);			
            intent.putExtras(extras);
			
        	startActivityForResult(intent,REQ_PHOTO_DRAW);
    	}
    }
	
    /**
     * Results from both the draw and the out-gallery requests are ignored, and the superclass is
     * not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// In pick-and-return mode no items are inflated, though true is still returned.
		if (!mPipSel) {
	        MenuInflater inflater=getMenuInflater();
	        inflater.inflate(R.menu.image_sel_menu,menu);
		}
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean ret=true;
    	
    	switch (item.getItemId()) {
    	case R.id.out_gallery:
    		Intent intent=new Intent(this,OutGalleryActivity.class);
	    	startActivityForResult(intent,REQ_OUT_GALLERY);
    		break;
    		
    	default:
    		ret=super.onOptionsItemSelected(item);
    	}
    	
    	return ret;
    }   
}
