/*
 * Turns a media store image row ID into its content Uri once, under the external images
 * collection. For example, ID 42 gives that collection's Uri with /42 appended.
 */
package com.ellara.selfiecamera.gallery.matisse.internal.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * One image of the device's media store.
 */
public class Item {

    private final Uri uri;

    public Item(long id) {
        uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    public Uri getContentUri() {
        return uri;
    }
}
