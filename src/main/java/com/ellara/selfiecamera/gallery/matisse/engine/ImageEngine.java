package com.ellara.selfiecamera.gallery.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * A delegate to override Matisse default image loading or other behavior related to images loading.
 *
 */
public interface ImageEngine {

    /**
     * Load thumbnail
     *
     * @param context     context
     * @param resize      resize [resize, resize]
     * @param placeholder placeholder when image is loading
     * @param imageView   ImageView widget to hold image
     * @param uri         uri
     */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView,
                       Uri uri);

    /**
     * Load common image
     *
     * @param context   context
     * @param resizeX   resize width
     * @param resizeY   resize height
     * @param imageView imageView widget
     * @param uri       uri
     */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /**
     * Whether to support GIF
     *
     * @return true if support, false if not support
     */
    boolean supportAnimatedGif();

    /**
     * Load GIF thumbnail
     *
     * @param context     context
     * @param resize      resize
     * @param placeholder placeholder when image is loading
     * @param imageView   ImageView widget to hold image
     * @param uri         uri
     */
    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView,
                          Uri uri);

    /**
     * Load GIF image
     *
     * @param context   context
     * @param resize    resize
     * @param maxWidth  maximum width
     * @param imageView ImageView widget to hold image
     * @param uri       uri
     */
    void loadGifImage(Context context, int resize, int maxWidth, ImageView imageView, Uri uri);
}
