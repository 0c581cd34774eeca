/*
 * Lists the image formats the picker accepts, each tied to its MIME string. toString returns that
 * string, so the values can go straight into a media store query.
 */
package com.ellara.selfiecamera.gallery.matisse;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {

    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }

    public boolean checkType(ContentResolver resolver, Uri uri) {
        // An exact string match: a null Uri, a null type from the resolver, or a different
        // spelling of the type gives false.
        return uri != null && mMimeTypeName.equals(resolver.getType(uri));
    }
}
