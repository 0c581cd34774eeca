/*
 * Stand-in for the filter engine's image view (org.wysaid, a native GL renderer that is not served
 * here). It keeps the image, filter and intensity it is given; getResultBitmap hands back the image.
 * A plain SurfaceView: a GLSurfaceView without a renderer throws on onPause and onResume.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ImageGLSurfaceView extends SurfaceView {

    public enum DisplayMode {
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private Bitmap mImage;
    private String mFilterConfig = "";
    private float mFilterIntensity = 1.0f;
    private OnSurfaceCreatedCallback mSurfaceCreatedCallback;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        mSurfaceCreatedCallback = callback;
    }

    /** Draws nothing, so every mode shows the same. */
    public void setDisplayMode(DisplayMode mode) {
    }

    public void setImageBitmap(Bitmap image) {
        mImage = image;
    }

    public Bitmap getImageBitmap() {
        return mImage;
    }

    public void setFilterWithConfig(String config) {
        mFilterConfig = config;
    }

    public String getFilterConfig() {
        return mFilterConfig;
    }

    public void setFilterIntensity(float intensity) {
        mFilterIntensity = intensity;
    }

    public float getFilterIntensity() {
        return mFilterIntensity;
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(mImage);
    }

    public void release() {
    }

    public void onPause() {
    }

    /** The surface is made anew on each resume. */
    public void onResume() {
        if (mSurfaceCreatedCallback != null) {
            mSurfaceCreatedCallback.surfaceCreated();
        }
    }
}
