package com.ellara.selfiecamera.util.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.ellara.selfiecamera.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FilesHelper {

    /**
     * Saves the bitmap as a JPEG at the path; returns its file Uri, or null when it can't be saved.
     */
    public static Uri saveBitmapToCache(Bitmap bitmap, String path) {
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            Log.e("FilesHelper", "Can't save " + path, e);
            return null;
        }
    }

    /**
     * The app's picture folder, SelfieCamera on the external storage, made if it is missing.
     */
    public static String getPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.DEFAULT_DIR);
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * Saves the bitmap as a new JPEG in the app's picture folder and returns its path.
     */
    public static String saveBitmapToGallery(Bitmap bitmap, Context context) {
        String path = getPath() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
        saveBitmapToCache(bitmap, path);
        return path;
    }
}
