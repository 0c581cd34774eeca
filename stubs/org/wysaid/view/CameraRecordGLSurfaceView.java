/*
 * Stand-in for the filter engine's recording camera preview (org.wysaid, not served here): the app
 * records nothing, so it is the camera preview stand-in.
 */
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;

public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
