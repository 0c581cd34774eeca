/*
 * Stand-in for the filter engine's camera device (org.wysaid, a native camera and GL library that is
 * not served here). There is no camera behind it: it takes the calls.
 */
package org.wysaid.camera;

public class CameraInstance {

    private static CameraInstance sInstance;

    public static synchronized CameraInstance getInstance() {
        if (sInstance == null) {
            sInstance = new CameraInstance();
        }
        return sInstance;
    }

    public void stopCamera() {
    }

    public void setFocusMode(String focusMode) {
    }
}
