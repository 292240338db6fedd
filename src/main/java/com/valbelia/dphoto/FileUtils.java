/*
 * Static file helpers for the app: timestamped names, deleting a file, an app folder under the
 * public Pictures directory, and media scanner requests.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils
{
    /**
     * Produces "prefix-yyyy-MM-dd-HH-mm-ss" in the default time zone, so two calls within the same
     * second return the same name.
     */
    public static String genFilename(String prefix)
    {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); 
        String ts = fmt.format(new Date());
        String filename = prefix + "-" + ts;
        return filename;
    }

    public static void removeFile(String filename)
    {
        File f = new File(filename);
        // The boolean result of delete is ignored, so a missing file raises no error.
        f.delete();
    }

    public static File getPictureDirectory(Context context)
    {
        File path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // The folder is named after the package and created along with any missing parents; the
        // result of mkdirs is not checked.
        File appPath = new File(path, context.getPackageName()); 
        appPath.mkdirs();
        return appPath;
    }

    public static void addToMediaScanner(Context context, String path, String type)
    {
        // No completion callback is given, so the caller is not told when scanning finishes.
        MediaScannerConnection.scanFile(context,
                new String[] {path}, new String[]{type}, null);
    }

    public static void removeFromMediaScanner(Context context, String path)
    {
        MediaScannerConnection.scanFile(context,
                new String[]{path}, null, null);

    }
}
