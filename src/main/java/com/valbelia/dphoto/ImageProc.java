/*
 * Two bitmap filters that return new ARGB_8888 bitmaps and leave the source unchanged.
 * convertToGrayscale draws the source through a zero-saturation colour matrix. sketch runs a Sobel
 * gradient and a Laplace filter over each interior pixel's 3x3 neighbourhood in all three colour
 * channels. It paints the pixel white when both summed energies stay within the thresholds and
 * black otherwise.
 */
package com.valbelia.dphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

class ImageProc {
	
	public static Bitmap convertToGrayscale(Bitmap bmp) {
		int height = bmp.getHeight();
		int width = bmp.getWidth();
		Bitmap gray = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(gray);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bmp, 0, 0, paint);
		return gray;
	}
	
	
	// th scales the edge thresholds up from their starting values
	public static Bitmap sketch(Bitmap src, float th) {
		int red[] = new int[9], green[] = new int[9], blue[] = new int[9];
		int SOBEL_START_TH = 900;
		int SOBEL_TH_RANGE = 600;
		// th 0 gives thresholds of 900 and 2700, th 0.5 gives 1200 and 3600, and th 1 gives 1500
		// and 4500.
		int sketchSobelThreshold = SOBEL_START_TH + (int)(SOBEL_TH_RANGE * th);
		int sketchLaplaceThreshold = sketchSobelThreshold * 3; 
		int width = src.getWidth(), height = src.getHeight();
		
		Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		int i, j, index;
		int srcP[] = new int[height * width], dstP[] = new int[height * width];
		int rsx, gsx, bsx, rsy, gsy, bsy, rlap, glap, blap;
		int sob, lap;
		
		src.getPixels(srcP, 0, width, 0, 0, width, height);
		
		// Offsets of the rows above, at and below the current pixel; the loops skip the border, so
		// those pixels stay 0, fully transparent, and images under 3 pixels wide or high come out
		// empty.
		int line0 = 0, line1 = width, line2 = width + width;
		int pos0, pos1, pos2;
		
		for(i = 1; i < height - 1; i++, line0 += width, line1 += width, line2 += width)
		{
			pos0 = line0;
			pos1 = line1;
			pos2 = line2;
			
			index = line1 + 1;
			
			for(j = 1; j < width - 1; j++, pos0++, pos1++, pos2++, index++)
			{
				// Shifts of 16, 8 and 0 pick the red, green and blue bytes of each ARGB pixel.
				get9x9Pixels(srcP, pos0, pos1, pos2, 16, red);
				get9x9Pixels(srcP, pos0, pos1, pos2, 8, green);
				get9x9Pixels(srcP, pos0, pos1, pos2, 0, blue);
				
				rsx = getSobelX(red);
				gsx = getSobelX(green);
				bsx = getSobelX(blue);
				
				rsy = getSobelY(red);
				gsy = getSobelY(green);
				bsy = getSobelY(blue);
				
				rlap = getLaplace(red);
				glap = getLaplace(green);
				blap = getLaplace(blue);
				
				sob = rsx * rsx + rsy * rsy + gsx * gsx + gsy * gsy + bsx * bsx + bsy * bsy;
				lap = rlap * rlap + glap * glap + blap * blap;
				
				if(sob <= sketchSobelThreshold && lap <= sketchLaplaceThreshold)
				    dstP[index] = 0xffffffff;
				else
				    dstP[index] = 0xff000000;				
			}

		}
		
		dst.setPixels(dstP, 0, width, 0, 0, width, height);	
		return dst;
	}
	
	
	public static void get9x9Pixels(int[] src, int pos0, int pos1, int pos2, int shift, int[] dst) {
		
		// Entries 0 to 2 come from the row above, 3 to 5 from the current row and 6 to 8 from the
		// row below, each starting one column left.
		dst[0] = (src[pos0] >> shift) & 0xFF;
		dst[1] = (src[pos0 + 1] >> shift) & 0xFF;
		dst[2] = (src[pos0 + 2] >> shift) & 0xFF;
		
		dst[3] = (src[pos1] >> shift) & 0xFF;
		dst[4] = (src[pos1 + 1] >> shift) & 0xFF;
		dst[5] = (src[pos1 + 2] >> shift) & 0xFF;
		
		dst[6] = (src[pos2] >> shift) & 0xFF;
		dst[7] = (src[pos2 + 1] >> shift) & 0xFF;
		dst[8] = (src[pos2 + 2] >> shift) & 0xFF;
		
	}
	
	public static int getSobelX(int data[]) {
		
		// Right column minus left column with the middle row doubled, e.g. 0 on the left and 255
		// on the right gives 1020.
		int dx = data[2] - data[0] + ((data[5] - data[3]) << 1) + data[8] - data[6];
		return dx;
	}
	
	public static int getSobelY(int data[]) {
		
		// Bottom row minus top row, with the middle column doubled.
		int dy = data[6] - data[0] + ((data[7] - data[1]) << 1) + data[8] - data[2];
		return dy;
	}
	
	public static int getLaplace(int data[]) {
	
		// Eight times the center minus its eight neighbours, so a flat patch gives 0.
		int lap = (data[4] << 3) - data[0] - data[1] - data[2] - data[3] - data[5] - data[6] - data[7] - data[8];
		return lap;
	}
	
}
