/*
 * Lists the JPEG files of a directory on an AsyncTask, sorts them newest first and reports success
 * or failure to one listener on the UI thread. The list it fills is the one the view shows, and
 * remove deletes both the list entry and the file on disk.
 */
package com.valbelia.dphoto;

import android.os.AsyncTask;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class OutGalleryModel 
{
	public interface EventListener
	{
		public void onOutGalleryDataLoaded();
		public void onOutGalleryDataLoadError();
	}
	
	private List<ImageFileData> mDataList;
	private EventListener mListener;
	
	public OutGalleryModel()
	{
		mDataList = new ArrayList<ImageFileData>();
	}
	
	public void setEventListener(EventListener listener)
	{
		mListener = listener;
	}
	
	public void loadData(File pdir)
	{
		// The scan runs off the main thread and onPostExecute calls the listener on the UI thread,
		// so setEventListener must come first because the listener is called without a null check.
		new LoadFileTask().execute(pdir);
	}

	public List<ImageFileData> getDataList()
	{
		return mDataList;
	}
	
	public void remove(ImageFileData data)
	{
		// The entry is found through ImageFileData's equals, and the result of delete is not
		// checked.
		mDataList.remove(data);		
		File f = new File(data.fullPath);
		f.delete();
	}
	
	private class LoadFileTask extends AsyncTask<File, Void, Boolean>
	{
    	@Override
    	protected Boolean doInBackground(File... args)
    	{
    		File mdir = args[0];
    		String[] fileList = mdir.list(new FilenameFilter()
            {
				@Override
				public boolean accept(File dir, String filename) 
				{
					boolean accepted = false;
					
					// The dot must come after the first character, so "a.JPEG" is accepted while
					// ".jpg" and "photo.jpg.txt" are rejected.
					int index = filename.lastIndexOf('.');
					if(index > 0)
					{
						String ext = filename.substring(index+1);
						if(ext.equalsIgnoreCase("jpg") == true || ext.equalsIgnoreCase("jpeg") == true)
						{
							accepted = true;
						}
					}
					
					return accepted;
				}            	
            });
    		
    		Boolean retVal = null;
    		// File.list gives null when the directory is missing or cannot be read, which leads to
    		// the error callback. An empty directory gives an empty array, which counts as success
    		// with an empty list.
    		if(fileList == null)
    		{
    			retVal = false;
    		}
    		else
    		{    			
    			// a second load replaces the list instead of adding to it
    			mDataList.clear();
    			for(String filename : fileList)
    			{
    				File f = new File(mdir, filename);
    				ImageFileData data = ImageFileData.createFromFile(f, filename);
    				mDataList.add(data);
    			}

    			Collections.sort(mDataList, new Comparator<ImageFileData>()
   				{
					@Override
					public int compare(ImageFileData d1, ImageFileData d2) 
					{
						// The arguments are swapped to sort newest first: a file modified at 200
						// comes before one modified at 100.
						return Long.compare(d2.lastModified, d1.lastModified);
					}   				
   				});
    			
    			retVal = true;
    		}
    		
    		return retVal;
    	}
    	
    	@Override
    	protected void onPostExecute(Boolean result) 
    	{
    		// retVal is always set to true or false above, so unboxing it here cannot hit a null.
    		if(result == true)
    		{
        		mListener.onOutGalleryDataLoaded();
    		}
    		else
    		{
    			mListener.onOutGalleryDataLoadError();
    		}
    			
    	}
	}
}
