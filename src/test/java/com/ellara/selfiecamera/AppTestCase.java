package com.ellara.selfiecamera;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.ellara.crossads.ads.AdConstants;
import com.ellara.selfiecamera.camera.CameraActivity;
import com.ellara.selfiecamera.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adnetwork.AdServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric as Android would, with the stand-in ad server up. What the app keeps in
 * statics is set back after each test, as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    protected App app;
    protected AdServer adServer;

    @Before
    public void startAdServer() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        adServer = new AdServer();
        System.setProperty("crossads.base_url", adServer.getUrl());
    }

    @After
    public void resetProcess() {
        adServer.stop();
        Constants.ADS_PURCHASE = true;
        Constants.ALERT_SHOWN = false;
        Constants.SHOW_NON_PERSONALIZED_ADS = false;
        Constants.OPEN_APP_COUNTER = 0;
        Constants.UNLOCKED_FILTER_COUNTER = 21;
        Constants.ALL_FILTERS_UNLOCKED = false;
        AdConstants.CROSS_AD_IS_SHOWING = false;
        BillingClient.holdPurchasesForTest();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the clock run on, as the main thread sees it. */
    protected static void advance(Duration duration) {
        shadowOf(getMainLooper()).idleFor(duration);
    }

    protected ActivityController<CameraActivity> launchCamera(Intent intent) {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Starts the camera screen from the launcher, agrees to the consent dialog and grants the permissions. */
    protected CameraActivity startCamera() {
        CameraActivity activity = launchCamera(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            consent.findViewById(R.id.agree_btn).performClick();
        }
        grantPermissions(activity);
        return activity;
    }

    protected void grantPermissions(CameraActivity activity) {
        shadowOf(app).grantPermissions(PERMISSIONS);
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
    }

    /** Answers the activity's last permission request as Android's permission screen does. */
    protected static void answerPermissions(CameraActivity activity, int... results) {
        Intent request = null;
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            request = started;
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    /** Taps the shutter and waits for the shot, which the GL thread hands back; returns the intent that opens it. */
    protected static Intent takePicture(CameraActivity activity, Duration timer) throws InterruptedException {
        activity.findViewById(R.id.takePicBtn).performClick();
        advance(timer);
        for (int i = 0; i < 500 && (shadowOf(activity).peekNextStartedActivity() == null
                || Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().equals("GLThread"))); i++) {
            Thread.sleep(10);
        }
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the filter strip and lets its transition end. */
    protected static RecyclerView openFilterStrip(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        advance(Duration.ofSeconds(1));
        return activity.findViewById(R.id.recycler_view);
    }

    /** Scrolls the filter strip to the entry and lays it out; returns the entry's view. */
    protected static View filterEntry(RecyclerView strip, int position) {
        strip.scrollToPosition(position);
        idle();
        strip.measure(View.MeasureSpec.makeMeasureSpec(strip.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(strip.getHeight(), View.MeasureSpec.EXACTLY));
        strip.layout(strip.getLeft(), strip.getTop(), strip.getRight(), strip.getBottom());
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Flings across the view, dx pixels to the right (left if negative). */
    protected static void swipe(View view, int dx) {
        advance(Duration.ofMillis(100));
        long time = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int step = 0; step < 3; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * step, actions[step], view.getWidth() / 2f + dx * step / 2f, 100, 0));
        }
        idle();
    }

    protected static boolean locked(RecyclerView strip, int position) {
        return filterEntry(strip, position).findViewById(R.id.lock_iv).getVisibility() == View.VISIBLE;
    }

    protected int prefInt(String key) {
        return app.getSharedPreferences("pref_data", Context.MODE_PRIVATE).getInt(key, 0);
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
