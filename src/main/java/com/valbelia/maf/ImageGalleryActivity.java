/*
 * Shows the device's images in a grid. onCreate sizes the columns, sets up an ImageViewLoader with
 * this activity as its loader and modifier, and starts LoadTask, which queries MediaStore in the
 * background. When the task finishes, the id and file lists are swapped in and the adapter is set.
 * Each cell then asks the loader for its file, which is decoded downsampled and centre-cropped to
 * a square thumbnail. A tap passes the cell's id and file to onGalleryItemSelected.
 */
package com.valbelia.maf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valbelia.baf.BaseActivity;
import com.valbelia.dphoto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the device's pictures, newest first. Subclasses get the picked one through
 * onGalleryItemSelected.
 */
public class ImageGalleryActivity extends BaseActivity
	implements AdapterView.OnItemClickListener,
	ImageViewLoader.BitmapLoader<String>, ImageViewLoader.BitmapModifier<String> {

	private GridView mGridView;
	private ProgressBar mLoadProgress;
	private ImageViewLoader<String> mImageLoader;
	private int mThumbnailSize;
	/**
	 * Parallel lists indexed by grid position; LoadTask replaces them as a pair.
	 */
	private List<Long> mImageIds = new ArrayList<Long>();
	private List<String> mFilenames = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = addContentView(R.layout.gallery);
		mGridView = (GridView) view.findViewById(R.id.gv);
		mLoadProgress = (ProgressBar) view.findViewById(R.id.pb_load);
		// Each cell's width in pixels, used as both sides of the thumbnail.
		mThumbnailSize = GalleryUtils.configureGridView(this, mGridView);

		// a cache of 1/8 of the heap, in kilobytes
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mImageLoader = new ImageViewLoader<String>(this, cacheSize, mThumbnailSize, mThumbnailSize,
				R.drawable.thumbnail_place_holder);
		mImageLoader.setBitmapLoader(this);
		mImageLoader.setBitmapModifier(this);
		mGridView.setOnItemClickListener(this);

		// The grid stays hidden behind the progress bar until the query is done.
		mGridView.setVisibility(View.GONE);
		mLoadProgress.setVisibility(View.VISIBLE);
		new LoadTask().execute();
	}

	/**
	 * Called when the user taps a picture.
	 */
	protected void onGalleryItemSelected(long imageId, String filename) {
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int pos, long id) {
		onGalleryItemSelected(mImageIds.get(pos), mFilenames.get(pos));
	}

	/**
	 * Decodes the file at the largest power-of-two sample that keeps both sides at least the
	 * thumbnail size.
	 */
	@Override
	public Bitmap loadBitmap(Context context, String filename) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, opts);
		opts.inSampleSize = 1;
		// Each doubling must leave both sides at least mThumbnailSize: a 4000 x 3000 file with a
		// 360 pixel thumbnail stops at sample 8, which decodes to 500 x 375.
		while (opts.outWidth / (opts.inSampleSize * 2) >= mThumbnailSize
				&& opts.outHeight / (opts.inSampleSize * 2) >= mThumbnailSize) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, opts);
	}

	@Override
	public Bitmap modifyBitmap(Context context, Bitmap bmp, int width, int height) {
		// Cuts the decoded bitmap down to an exact square of the cell's size.
		return GalleryUtils.centerCrop(bmp, width, height);
	}

	/**
	 * Reads the pictures' ids and files from MediaStore off the UI thread.
	 */
	private class LoadTask extends AsyncTask<Void, Void, Void> {
		private List<Long> mIds = new ArrayList<Long>();
		private List<String> mFiles = new ArrayList<String>();

		@Override
		protected Void doInBackground(Void... args) {
			// getLong(0) and getString(1) below rely on this column order.
			String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
			Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (c != null) {
				while (c.moveToNext()) {
					mIds.add(c.getLong(0));
					mFiles.add(c.getString(1));
				}
				c.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread, so the lists read by the adapter and by clicks
			// change there in one step.
			mImageIds = mIds;
			mFilenames = mFiles;
			mLoadProgress.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			mGridView.setAdapter(new GalleryAdapter());
		}
	}

	private class GalleryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mFilenames.size();
		}

		@Override
		public Object getItem(int pos) {
			return mFilenames.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return mImageIds.get(pos);
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.gallery_item, parent, false);
			// A recycled cell may still show an older picture; setImage replaces it at once with
			// the placeholder or a cached bitmap.
			ImageView iv = (ImageView) convertView.findViewById(R.id.img);
			mImageLoader.setImage(ImageGalleryActivity.this, iv, mFilenames.get(pos));
			return convertView;
		}
	}
}
