package com.valbelia.dphoto;

import java.io.File;

class ImageFileData {
	// full path of the file, result of File.getAbsolutePath()
	public String fullPath;
	
	// just the file name of the file
	public String	filename;
	
	// last modified value
	public long lastModified;
	
	/**
	 * nameOfTheFile is stored as given, not taken from f. lastModified is 0 if the file does not
	 * exist.
	 */
	public static ImageFileData createFromFile(File f, String nameOfTheFile) {
		ImageFileData ifd = new ImageFileData();
		ifd.fullPath = f.getAbsolutePath();
		ifd.filename = nameOfTheFile;
		ifd.lastModified = f.lastModified();
		
		return ifd;
	}
}
