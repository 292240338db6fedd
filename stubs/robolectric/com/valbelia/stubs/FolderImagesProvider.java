/*
 * Stand-in for MediaStore's images provider, which Robolectric does not have. It serves the
 * picture files of one folder as MediaStore image rows, _id and _data (the file's path), newest
 * modification time first. Register it for the "media" authority:
 *   ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new FolderImagesProvider(dir));
 */
package com.valbelia.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FolderImagesProvider extends ContentProvider {
	private static final String[] ALL_COLUMNS = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };

	private final File mFolder;

	public FolderImagesProvider(File folder) {
		mFolder = folder;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * One row a picture file, newest first, the order the app asks for. Selections and other
	 * orders are not supported.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		List<File> files = new ArrayList<File>();
		File[] listed = mFolder.listFiles();
		if (listed != null) {
			for (File f : listed) {
				String name = f.getName().toLowerCase();
				if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")))
					files.add(f);
			}
		}
		files.sort(Comparator.comparingLong(File::lastModified).reversed());

		MatrixCursor cursor = new MatrixCursor(projection);
		for (File f : files) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				int col = Arrays.asList(ALL_COLUMNS).indexOf(projection[i]);
				if (col == 0)
					row[i] = (long) f.getAbsolutePath().hashCode() & 0x7fffffffL;
				else if (col == 1)
					row[i] = f.getAbsolutePath();
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}
}
