/*
 * Stand-in for the filter engine's camera preview (org.wysaid, a native camera and GL renderer that is
 * not served here). It keeps the filter, intensity, flash mode, facing and picture size it is given;
 * takeShot hands back a plain frame of the picture size, off the main thread as the GL thread does.
 * A plain SurfaceView: a GLSurfaceView without a renderer throws on onPause and onResume.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.wysaid.camera.CameraInstance;

public class CameraGLSurfaceView extends SurfaceView {

    public interface OnCreateCallback {
        void createOver(boolean success);
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }

    private String mFilterConfig = "";
    private float mFilterIntensity = 1.0f;
    private String mFlashLightMode = "off";
    private boolean mBackCamera = true;
    private int mPictureWidth = 480;
    private int mPictureHeight = 640;
    private OnCreateCallback mOnCreateCallback;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void presetCameraForward(boolean isBackCamera) {
        mBackCamera = isBackCamera;
    }

    public void switchCamera() {
        mBackCamera = !mBackCamera;
    }

    public boolean isBackCamera() {
        return mBackCamera;
    }

    public void presetRecordingSize(int width, int height) {
    }

    public void setFitFullView(boolean fit) {
    }

    public void setPictureSize(int width, int height, boolean isBigger) {
        mPictureWidth = width;
        mPictureHeight = height;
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

    public void setFlashLightMode(String mode) {
        mFlashLightMode = mode;
    }

    public String getFlashLightMode() {
        return mFlashLightMode;
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        mOnCreateCallback = callback;
    }

    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        callback.onAutoFocus(true, null);
    }

    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    public void takeShot(final TakePictureCallback callback) {
        final int width = mPictureWidth;
        final int height = mPictureHeight;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.GRAY);
                callback.takePictureOK(frame);
            }
        }, "GLThread").start();
    }

    public void release(Runnable onReleased) {
        if (onReleased != null) {
            onReleased.run();
        }
    }

    public void onPause() {
    }

    /** The preview surface is made anew on each resume. */
    public void onResume() {
        if (mOnCreateCallback != null) {
            mOnCreateCallback.createOver(true);
        }
    }
}
