/*
 * Replaces Robolectric's MediaStore.Images.Media.getBitmap for tests that list this class in
 * @Config, forwarding each call to the framework's own method.
 */
package com.ellara.selfiecamera.image;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Robolectric answers MediaStore.Images.Media.getBitmap with a made-up 100x100 bitmap; this shadow
 * lets Android's own code decode the picture instead.
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaStoreImages {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
        return reflector(MediaReflector.class).getBitmap(resolver, uri);
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }
}
