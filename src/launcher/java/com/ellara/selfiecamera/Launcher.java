/*
 * Robolectric runs the app with native graphics, so the views draw real pixels. The ad server is
 * started and given an ad for this app's package before the launcher activity is built. The
 * activity is taken from the manifest's launch intent rather than named in the code, and the main
 * looper is idled so that work posted during startup runs. Only then are the texts read and the
 * frame drawn. visibleTexts supplies the texts, for the activity's window and for a dialog only
 * while it shows. The screenshot lays that dialog over the dimmed activity.
 */
package com.ellara.selfiecamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import adnetwork.AdServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): does the host's part of Android. It starts App and the launcher activity, with
 * the stand-in ad server up and the ad address pointed at it, prints the activity and the dialog that
 * show with their texts, and saves the screen to target/start.png. Not a test: the plain run leaves
 * it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        AdServer adServer = new AdServer();
        // Set before the activity is built, so any code that reads crossads.base_url while it
        // starts gets this server's address.
        System.setProperty("crossads.base_url", adServer.getUrl());
        // The ad's image is a plain 320 by 480 orange bitmap (RGB 255, 152, 0), encoded as PNG
        // bytes. PNG is lossless, so the quality of 100 has no effect.
        Bitmap adImage = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        adImage.eraseColor(Color.rgb(255, 152, 0));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        adImage.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The cast holds only while the manifest's application class is App.
        App app = (App) RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID makes any identifier read from it the same on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "launcher-device");
        adServer.holdAd(app.getPackageName(), png.toByteArray(), "market://details?id=com.ellara.promoted", "selfie_camera");

        // Precondition: the manifest declares a launcher activity; otherwise launch is null and
        // the next line throws NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and making it visible, and hands
        // it the launch intent.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks posted to the main looper so far, so that dialogs or views they add exist
        // before anything is read.
        shadowOf(getMainLooper()).idle();

        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Activity: " + activity.getClass().getName() + " " + visibleTexts(activity.getWindow().getDecorView()));
        // getLatestDialog may return null or a dismissed dialog; only a dialog that is still
        // showing is printed and drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            System.out.println("Dialog: " + visibleTexts(dialogView));
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        screen.draw(canvas);
        if (dialogView != null) {
            // Black at alpha 0x99 (153 of 255, about 60 percent) dims the activity under the
            // dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog. For example, a 480-wide screen and a 400-wide dialog shift it by
            // (480 - 400) / 2 = 40.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The path is relative to the working directory, and the target folder must exist, or
        // FileOutputStream throws FileNotFoundException.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
        adServer.stop();
    }

    /**
     * Walks the tree depth first and lists a parent's text before its children's. A view for which
     * isShown is false, whether hidden itself, under a hidden ancestor or not attached, returns an
     * empty list and its whole subtree is skipped. Buttons and edit fields are TextViews, so their
     * texts count; empty texts do not.
     */
    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
