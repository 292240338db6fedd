/*
 * Grid of square thumbnails with a progress bar that swaps visibility with it, and one tracked
 * selected item. setupView runs from onFinishInflate, so the view expects to be inflated from a
 * layout that holds the grid and progress children. Thumbnails go through an ImageViewLoader that
 * calls back into loadBitmap and modifyBitmap, keyed by each file's full path. The list comes from
 * setData as a reference owned by the caller and is not copied.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valbelia.maf.GalleryUtils;
import com.valbelia.maf.ImageViewLoader;

import java.util.List;

class OutGalleryView extends RelativeLayout
	implements AdapterView.OnItemClickListener, ImageViewLoader.BitmapLoader<String>, ImageViewLoader.BitmapModifier<String>
{
	public interface EventListener
	{
		public void onImageSelected(ImageFileData data);
	}
	
	/**
	 * Null until setData runs; the adapter then reports zero items.
	 */
	private List<ImageFileData> mDataList;
	private GridView mGalleryView;
	private ProgressBar mLoadProgress;
	private GalleryAdapter mAdapter;
	/**
	 * Set on item click and cleared by setData and reloadData, since a position in a changed list
	 * may point at another file.
	 */
	private ImageFileData mSelectedData;
	private ImageViewLoader<String> mImageLoader;
	private EventListener mListener;
	private int mThumbnailSize;
	
	public OutGalleryView(Context context)
	{
		super(context);
		init();
	}
	
	public OutGalleryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	public OutGalleryView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	public void setEventListener(EventListener listener)
	{
		mListener = listener;
	}
	
	public void startLoadingProgress()
	{
		mGalleryView.setVisibility(View.GONE);
		mLoadProgress.setVisibility(View.VISIBLE);
	}
	
	public void stopLoadingProgress()
	{
		mGalleryView.setVisibility(View.VISIBLE);
		mLoadProgress.setVisibility(View.GONE);		
	}
	
	public void setData(List<ImageFileData> dataList)
	{
		mDataList = dataList;
		mSelectedData = null;
	}
	
	public void reloadData()
	{
		mSelectedData = null;
		mAdapter.notifyDataSetChanged();
	}
	
	public boolean isItemSelected()
	{
		return mSelectedData != null;
	}
	
	public ImageFileData getSelectedItem()
	{
		return mSelectedData;
	}
	
    @Override
    public void onFinishInflate()
    {
    	super.onFinishInflate();
    	setupView();
    }
    
    @Override
    public void onItemClick(AdapterView<?> av, View view, int pos, long id) 
    {
    	// pos indexes the shared list directly; the listener must already be set.
    	mSelectedData = mDataList.get(pos);
    	mListener.onImageSelected(mSelectedData);
    }
    
	private void init()
	{
	}
    
	private void setupView()
	{
		mGalleryView = (GridView)findViewById(R.id.gv);
		mLoadProgress = (ProgressBar)findViewById(R.id.pb_load);
		// The size this returns is used both as the loader's target size and as the crop size.
		mThumbnailSize = GalleryUtils.configureGridView(getContext(), mGalleryView);
		
		// The cache size is given in kilobytes, as getCacheSize computes it.
		int cacheSize = getCacheSize();
		mImageLoader = new ImageViewLoader<String>(getContext(), cacheSize, mThumbnailSize, mThumbnailSize, R.drawable.thumbnail_place_holder);
		mImageLoader.setBitmapLoader(this);
		mImageLoader.setBitmapModifier(this);
		
		mAdapter = new GalleryAdapter();
		mGalleryView.setAdapter(mAdapter);
		mGalleryView.setOnItemClickListener(this);
	}

	@Override
	public Bitmap loadBitmap(Context context, String filename) 
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, opts);
		
		int inSampleSize = 1;
		
		int width = opts.outWidth;
		int height = opts.outHeight;

		// Halves until either side falls to the thumbnail size, then backs off one step so both
		// sides stay larger than it. For a 4000x3000 image and a size of 200, the loop reaches 16
		// (250x187), and this is cut to 8, giving about 500x375. An image already no larger than
		// the thumbnail keeps a sample size of 1.
		while(width > mThumbnailSize && height > mThumbnailSize)
		{
			inSampleSize *= 2;
			width /= 2; height /= 2;
		}
		
		if(inSampleSize > 1)
			inSampleSize /= 2;
		
		opts.inSampleSize = inSampleSize;
		opts.inJustDecodeBounds = false;
		
		// now we actually load and sample the file
		return BitmapFactory.decodeFile(filename, opts);
	}

	@Override
	public Bitmap modifyBitmap(Context context, Bitmap bmp, 
			int outWidth, int outHeight) 
	{
		// outWidth and outHeight are the loader's requested sizes, here the square thumbnail size,
		// so the crop trims the longer side.
		return GalleryUtils.centerCrop(bmp, outWidth, outHeight);
	}

    private int getCacheSize()
    {
    	// maxMemory is in bytes, so dividing by 1024 gives kilobytes: a 64 MB heap gives 65536 KB
    	// and a cache of 8192 KB.
    	int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);
    	// use 1/8 of max memory as cache
    	int cacheSize = maxMemory / 8;
    	return cacheSize;
    }
    
	private class GalleryAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mDataList != null ? mDataList.size() : 0;
		}

		@Override
		public Object getItem(int pos)
		{
			return mDataList != null ? mDataList.get(pos) : null;
		}

		@Override
		public long getItemId(int pos)
		{
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent)
		{
			ImageView iv;
			// Recycled cells keep their ImageView in the tag, so findViewById runs only when a
			// cell is first inflated.
			if(convertView == null)
			{
				LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = li.inflate(R.layout.out_gallery_item, null);
				iv = (ImageView)convertView.findViewById(R.id.img);
				convertView.setTag(iv);
			}
			else
			{
				iv = (ImageView)convertView.getTag();
			}
			
			// The full path is the key that the loader later passes to loadBitmap.
			mImageLoader.setImage(getContext(), iv, mDataList.get(pos).fullPath);
			return convertView;
		}
	}
}
