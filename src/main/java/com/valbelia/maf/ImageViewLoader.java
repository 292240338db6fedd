package com.valbelia.maf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads bitmaps for image views off the UI thread, keeps them in a memory cache, and sets each
 * one only on an image view that still waits for it (grid cells are recycled).
 *
 * @param <T> the key a bitmap is loaded from, such as a file name
 */
public class ImageViewLoader<T> {

	public interface BitmapLoader<T> {
		public Bitmap loadBitmap(Context context, T key);
	}

	public interface BitmapModifier<T> {
		public Bitmap modifyBitmap(Context context, Bitmap bmp, int width, int height);
	}

	private LruCache<T, Bitmap> mCache;
	private int mWidth;
	private int mHeight;
	private int mPlaceholderRes;
	private BitmapLoader<T> mLoader;
	private BitmapModifier<T> mModifier;
	// the key each image view waits for
	private Map<ImageView, T> mPending = new WeakHashMap<ImageView, T>();

	/**
	 * cacheSizeKB bounds the cache by the bitmaps' size in kilobytes; the loaded bitmaps are
	 * modified to width x height.
	 */
	public ImageViewLoader(Context context, int cacheSizeKB, int width, int height, int placeholderRes) {
		mWidth = width;
		mHeight = height;
		mPlaceholderRes = placeholderRes;
		mCache = new LruCache<T, Bitmap>(Math.max(1, cacheSizeKB)) {
			@Override
			protected int sizeOf(T key, Bitmap bmp) {
				return Math.max(1, bmp.getByteCount() / 1024);
			}
		};
	}

	public void setBitmapLoader(BitmapLoader<T> loader) {
		mLoader = loader;
	}

	public void setBitmapModifier(BitmapModifier<T> modifier) {
		mModifier = modifier;
	}

	/**
	 * Shows the cached bitmap for key, or the placeholder while it loads.
	 */
	public void setImage(Context context, ImageView iv, T key) {
		mPending.put(iv, key);
		Bitmap bmp = mCache.get(key);
		if (bmp != null) {
			iv.setImageBitmap(bmp);
			return;
		}
		iv.setImageResource(mPlaceholderRes);
		new LoadTask(context.getApplicationContext(), iv, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private Context mContext;
		private ImageView mImageView;
		private T mKey;

		LoadTask(Context context, ImageView iv, T key) {
			mContext = context;
			mImageView = iv;
			mKey = key;
		}

		@Override
		protected Bitmap doInBackground(Void... args) {
			Bitmap bmp = mLoader.loadBitmap(mContext, mKey);
			if (bmp != null && mModifier != null)
				bmp = mModifier.modifyBitmap(mContext, bmp, mWidth, mHeight);
			return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap bmp) {
			if (bmp == null)
				return;
			mCache.put(mKey, bmp);
			if (mKey.equals(mPending.get(mImageView)))
				mImageView.setImageBitmap(bmp);
		}
	}
}
