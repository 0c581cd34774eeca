/*
 * Starts the camera screen from the launcher intent on a fresh application and checks that the
 * consent dialog is the first thing shown, on its first page.
 */
package com.ellara.selfiecamera;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ellara.selfiecamera.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses the Robolectric runner directly rather than AppTestCase, so no ad server starts and no
 * statics are reset afterward.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsTheCameraScreenWithTheConsentDialog() {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, launch).setup().get();
        shadowOf(getMainLooper()).idle();

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertEquals("Data Protection Consent", ((TextView) consent.findViewById(R.id.header)).getText().toString());
        // The launcher intent resolves to CameraActivity, which makes it the entry screen.
        assertEquals(CameraActivity.class.getName(), launch.getComponent().getClassName());
    }
}
