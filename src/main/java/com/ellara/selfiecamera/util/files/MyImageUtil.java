package com.ellara.selfiecamera.util.files;

import android.graphics.Bitmap;

import java.io.File;

public class MyImageUtil {

    /**
     * Saves the bitmap as a JPEG under the name in the app's picture folder and returns its path.
     */
    public static String saveBitmap(Bitmap bitmap, String name) {
        String path = FilesHelper.getPath() + File.separator + name;
        FilesHelper.saveBitmapToCache(bitmap, path);
        return path;
    }
}
