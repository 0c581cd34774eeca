/*
 * Turns a Uri into a file path: a file Uri gives its own path, a content Uri gives the image data
 * column of the first row a content resolver query returns, and any other Uri ends in a
 * URISyntaxException.
 */
package com.ellara.selfiecamera.util.files;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.net.URISyntaxException;

public class PathUtil {

    /**
     * The file path behind a file Uri, or behind a content Uri of the media store.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Try-with-resources skips closing when the query returns null, and a null or empty
            // cursor falls through to the exception.
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        throw new URISyntaxException(uri.toString(), "No file behind this Uri");
    }
}
