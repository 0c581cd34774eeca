/*
 * Loads picker images with Picasso. Thumbnails are resized to a square of the given side and
 * center-cropped. Full images are fitted inside the given box with their aspect ratio kept, and
 * load ahead of normal-priority requests. The GIF methods reuse the still-image paths.
 */
package com.ellara.selfiecamera.gallery.matisse.engine.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.ellara.selfiecamera.gallery.matisse.engine.ImageEngine;
import com.squareup.picasso.Picasso;

/**
 * {@link ImageEngine} on Picasso, which shows no GIF animation.
 */
public class PicassoEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Picasso.with(context).load(uri).placeholder(placeholder)
                .resize(resize, resize)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView,
                                 Uri uri) {
        loadThumbnail(context, resize, placeholder, imageView, uri);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // centerInside keeps the aspect ratio inside the resize box. For example, a 4000 by 3000
        // photo in 1080 by 1920 scales by min(0.27, 0.64) and comes out at 1080 by 810.
        Picasso.with(context).load(uri).resize(resizeX, resizeY).priority(Picasso.Priority.HIGH)
                .centerInside().into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        loadImage(context, resizeX, resizeY, imageView, uri);
    }

    @Override
    public boolean supportAnimatedGif() {
        // false matches the GIF methods above, which load GIFs as still images.
        return false;
    }
}
