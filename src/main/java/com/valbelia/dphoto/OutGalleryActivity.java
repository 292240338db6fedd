/*
 * Shows the JPEG pictures from the app's picture directory in a grid and lets the user share or
 * delete one. onCreate makes this activity the listener of both the view and the model, shows the
 * progress bar and starts an asynchronous load. A successful load hands the model's list to the
 * view, and a failed one only hides the progress bar. Picking an image updates the share intent
 * and rebuilds the menu. Delete asks for confirmation, then removes the picture from the list and
 * from disk, refreshes the grid and tells the media scanner.
 */
package com.valbelia.dphoto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ShareActionProvider;

import com.valbelia.baf.AnalyticsUtils;
import com.valbelia.baf.BaseActivity;

import java.io.File;

public class OutGalleryActivity extends BaseActivity
	implements OutGalleryModel.EventListener, OutGalleryView.EventListener
{
	private ShareActionProvider mShareActionProvider;
	private OutGalleryModel mModel;
	private OutGalleryView mView;
	
	@Override
	public void onCreate(Bundle savedInstance)
	{
	    super.onCreate(savedInstance);
	    
	    mView = (OutGalleryView)addContentView(R.layout.out_gallery);
	    mView.setEventListener(this);	    
	    // The grid stays hidden until one of the model's two callbacks calls stopLoadingProgress.
	    mView.startLoadingProgress();
	    
	    mModel = new OutGalleryModel();
	    mModel.setEventListener(this);
	    mModel.loadData(FileUtils.getPictureDirectory(this));
	    
	    AnalyticsUtils.sendScreen(this, "/OutGallery");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.out_gallery_menu, menu);
		
		// get the provider
		MenuItem shareItem = menu.findItem(R.id.menu_share);
		// Kept so setShareIntent can update it later; until the menu has been created it is null
		// and setShareIntent skips it.
		mShareActionProvider = (ShareActionProvider)shareItem.getActionProvider();
		
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		final MenuItem deleteMenu = menu.findItem(R.id.menu_delete);
		// Delete is enabled only while the view holds a selection; otherwise its icon is dimmed to
		// alpha 100 of 255 and the item is disabled.
		if(mView.isItemSelected() == true)
		{
			deleteMenu.getIcon().setAlpha(255);
			deleteMenu.setEnabled(true);
		}
		else
		{
			deleteMenu.getIcon().setAlpha(100);
			deleteMenu.setEnabled(false);
		}
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retVal = true;
		
		switch(item.getItemId())
		{
		case R.id.menu_delete:
			// A null selection is ignored by removeFile, and the item is disabled anyway while
			// nothing is selected.
			removeFile(mView.getSelectedItem());
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		
		return retVal;
	}

	@Override
	public void onImageSelected(ImageFileData data) 
	{
		if(data != null)
		{
			setShareIntent(data.fullPath);
			// Makes onPrepareOptionsMenu run again so that delete becomes enabled for the new
			// selection.
			invalidateOptionsMenu();
		}
	}

	private void setShareIntent(String filename)
	{
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		// The stream is a file URI that points at the image's full path.
		shareIntent.putExtra(Intent.EXTRA_STREAM,  Uri.fromFile(new File(filename)));
		shareIntent.setType("image/*");
		
		if(mShareActionProvider != null)
		{
			mShareActionProvider.setShareIntent(shareIntent);
		}
	}
	
	@Override
	public void onOutGalleryDataLoaded() 
	{
		mView.stopLoadingProgress();
		// The view keeps this same list object, so entries the model removes later show up once
		// the view calls reloadData.
		mView.setData(mModel.getDataList());		
	}

	@Override
	public void onOutGalleryDataLoadError() 
	{
		mView.stopLoadingProgress();		
	}
	
	private void removeFile(final ImageFileData data)
	{
		if(data != null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.delete_confirm);
			builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
			    {
					// The model drops the list entry and deletes the file first, then reloadData
					// clears the selection and redraws the grid from the shrunken shared list.
					mModel.remove(data);
					mView.reloadData();
					FileUtils.removeFromMediaScanner(OutGalleryActivity.this, data.fullPath);
			    }
			});
			
			builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
			{
				// Does nothing, so the dialog just closes and the file is kept.
				public void onClick(DialogInterface dialog, int id)
			    {
			    }
			});
			
			// create the dialog and show it
			AlertDialog ad = builder.create();
			ad.show();
		}
	}
}
