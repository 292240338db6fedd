/*
 * Static logging helpers that format printf-style messages and write them to the Android log under
 * one tag, plus rectangle dumps for integer and float rectangles.
 */
package com.valbelia.dphoto;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

public class Logger {
	public static final String TAG="valbelia.dphoto";
	
	/**
	 * The message is built with String.format, so a format that does not match the arguments
	 * throws instead of logging.
	 */
	public static void d(String format,Object ...params) {
		Log.d(TAG,String.format(format,params));
	}
	
	public static void e(String format,Object ...params) {
		Log.e(TAG,String.format(format,params));
	}
	
	public static void printStackTrace(Exception ex) {
		ex.printStackTrace();
	}
	
	public static void printRect(String msg,Rect rect) {
		Logger.d("%s %d,%d %d,%d",msg,rect.left,rect.top,rect.right,rect.bottom);
	}

	/**
	 * Float coordinates are printed with two decimals, for example 1.234 as 1.23.
	 */
	public static void printRect(String msg,RectF rect) {
		Logger.d("%s %.2f,%.2f %.2f,%.2f",msg,rect.left,rect.top,rect.right,rect.bottom);
	}
}
