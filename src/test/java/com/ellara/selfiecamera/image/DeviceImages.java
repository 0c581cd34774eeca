/*
 * Serves test JPEG files as a device media store: tests write files with writeJpeg, register them
 * with add, and the picker then reaches them through query and openFile. All three share one list,
 * where image id n is element n minus one, so add must come before any read of that image. Insert,
 * delete and update throw.
 */
package com.ellara.selfiecamera.image;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, the host's part, for tests: its images are JPEG files, their ids count
 * from 1.
 */
public class DeviceImages extends ContentProvider {

    /**
     * Append-only, so each image keeps the id it was given.
     */
    private final List<File> images = new ArrayList<>();

    /** Writes a JPEG of that size and EXIF orientation to the file. */
    public static File writeJpeg(File file, int width, int height, int orientation) throws IOException {
        // Blank pixels are compressed at quality 90, and the orientation tag is written afterwards
        // by rewriting the file, since compress stores no EXIF. With 40, 20 and 6 the file stays
        // 40x20 pixels, but EXIF-aware readers show it as 20x40.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /** Adds the image to the store and returns its content Uri. */
    public Uri add(File image) {
        images.add(image);
        // The id is the new list size: the first image gets .../1 and the second .../2.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.size());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Counting down lists the newest image first: with two images, a collection query gives id
        // 2 and then id 1.
        for (int id = images.size(); id >= 1; id--) {
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || ContentUris.parseId(uri) == id) {
                Object[] row = new Object[projection.length];
                for (int column = 0; column < projection.length; column++) {
                    // Every column but DATA holds the id, so _ID and any other requested column
                    // read the same number.
                    row[column] = projection[column].equals(MediaStore.Images.Media.DATA) ? images.get(id - 1).getPath() : (Object) id;
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored and the file always opens read-only; an id of 0 or above the list
        // size throws IndexOutOfBoundsException.
        return ParcelFileDescriptor.open(images.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
