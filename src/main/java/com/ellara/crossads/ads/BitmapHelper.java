package com.ellara.crossads.ads;

import android.graphics.Bitmap;
import android.util.Log;

import com.ellara.crossads.CrossAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper {

    /**
     * Saves the bitmap as a PNG in the cache folder and returns its path, or "" when it can't be saved.
     */
    public static String saveBitmapToCache(Bitmap bitmap, String name) {
        File file = new File(CrossAds.getContext().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("BitmapHelper", "Can't save " + file, e);
            return "";
        }
    }
}
