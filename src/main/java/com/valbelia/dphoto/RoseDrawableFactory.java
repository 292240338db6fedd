/*
 * Supplies rose stamp bitmaps at a size suited to a requested rectangle. A single instance, built
 * on the application context, reads only the dimensions of the seven drawable resources up front.
 * It decodes the chosen resource the first time that entry is requested and keeps it in that
 * entry's BitmapInfo for later calls. Callers obtain it through getInstance and then ask
 * getRoseBitmap for a width and height.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class RoseDrawableFactory {

    static public class BitmapInfo {
        int width;
        int height;
        Bitmap bmp;
        int res;

        /**
         * Decodes with inJustDecodeBounds set, so only outWidth and outHeight are filled in and no
         * pixel memory is allocated; bmp stays null until getRoseBitmap first picks this entry.
         */
        static public BitmapInfo create(Context context, int res) {
            BitmapInfo info = new BitmapInfo();

            info.res = res;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;

            BitmapFactory.decodeResource(context.getResources(), res, opts);

            info.width = opts.outWidth;
            info.height = opts.outHeight;
            info.bmp = null;

            return info;
        }
    }

    private int[] mBitmapResources = {
            R.drawable.rose_size_1,
            R.drawable.rose_size_2,
            R.drawable.rose_size_3,
            R.drawable.rose_size_4,
            R.drawable.rose_size_5,
            R.drawable.rose_size_6,
            R.drawable.rose_size_7
    };

    /**
     * Created on the first getInstance call and returned unchanged by every later call, whatever
     * context those calls pass.
     */
    private static RoseDrawableFactory instancePtr = null;
    private Context mContext;
    private BitmapInfo[] mBitmaps;

    private RoseDrawableFactory(Context context) {
        mContext = context;
        mBitmaps = new BitmapInfo[mBitmapResources.length];

        for (int i=0; i<mBitmapResources.length; i++) {
            mBitmaps[i] = BitmapInfo.create(context, mBitmapResources[i]);
        }
    }

    public static RoseDrawableFactory getInstance(Context context) {
        if (instancePtr == null) {
            // Holding the application context rather than the caller's context keeps the
            // long-lived instance from referencing a short-lived one.
            instancePtr = new RoseDrawableFactory(context.getApplicationContext());
        }

        return instancePtr;
    }

    /**
     * Returns the entry just before the first one smaller than the request in either dimension. If
     * entry 0 is already too small, entry 0 is used; if every entry covers it, the last and
     * smallest is.
     */
    public Bitmap getRoseBitmap(int reqWidth, int reqHeight) {
        // Starting at the last entry covers the case where the loop never breaks. For example, if
        // entries 0 and 1 cover 100x100 and entry 2 does not, the loop breaks at i=2 with index 1.
        int index = mBitmaps.length - 1;
        for (int i=0; i<mBitmaps.length; i++) {
            if (mBitmaps[i].width >= reqWidth && mBitmaps[i].height >= reqHeight) {
                continue;
            }

            if (i > 0) {
                index = i - 1;
            } else {
                index = i;
            }

            break;
        }

        // Decoded at most once per entry; later requests that resolve to the same index reuse the
        // cached Bitmap.
        if (mBitmaps[index].bmp == null) {
            // load the bitmap
            mBitmaps[index].bmp = BitmapFactory.decodeResource(mContext.getResources(),
                    mBitmaps[index].res, null);
        }

        return mBitmaps[index].bmp;
    }
}
