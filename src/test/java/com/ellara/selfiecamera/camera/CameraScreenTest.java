/*
 * Drives the camera screen through Robolectric as a user would: consent and permissions on first
 * start, the rating prompt, pictures with and without the timer, the unlock cycle tied to filtered
 * pictures, the on-screen controls, the filter strip and swipes, the settings menu and both
 * purchases. Results are read from views, started activities and dialogs, the Constants statics,
 * pref_data, and the log tags of the ad, billing and GL libraries.
 */
package com.ellara.selfiecamera.camera;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.android.billingclient.api.BillingClient;
import com.ellara.selfiecamera.AppTestCase;
import com.ellara.selfiecamera.R;
import com.ellara.selfiecamera.about.AboutUsActivity;
import com.ellara.selfiecamera.image.ImageActivity;
import com.ellara.selfiecamera.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.view.CameraGLSurfaceView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CameraScreenTest extends AppTestCase {

    /**
     * The line the ad library logs when it starts; finding it means ads were initialised.
     */
    private static final String ADS_STARTED = "initialize ca-app-pub-0000000000000000~0000000000";

    @Test
    public void firstStartAsksConsentThenPermissionsThenStartsTheScreen() {
        CameraActivity activity = launchCamera(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        // No permission is requested while the consent dialog is open; agreeing asks for storage
        // and camera together.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        grantPermissions(activity);
        RecyclerView strip = activity.findViewById(R.id.recycler_view);
        openFilterStrip(activity, R.id.filters_btn);
        // The strip holds 26 filters; at the reset counter of 21, positions up to 21 are open and
        // 22 is the first locked one.
        assertEquals(26, strip.getAdapter().getItemCount());
        assertFalse(locked(strip, 21));
        assertTrue(locked(strip, 22));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myGLSurfaceView).getVisibility());
        assertTrue(logs("Ads").contains(ADS_STARTED));
        // The first-time flag, which defaults to true, is cleared once the screen has started.
        assertFalse(app.getSharedPreferences("pref_data", Context.MODE_PRIVATE).getBoolean("key_is_first_time", true));
    }

    @Test
    public void refusedPermissionsShowWhyAndTheShutterAsksAgain() {
        CameraActivity activity = launchCamera(new Intent()).get();
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree_btn).performClick();
        // Results follow the order of PERMISSIONS, so storage is granted and the camera is denied.
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals("You must grant permissions to use this app", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.takePicBtn).performClick();
        // With a permission missing, the shutter starts the system permission request again.
        assertTrue(shadowOf(activity).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
    }

    @Test
    public void aLaterStartAsksNoConsentAndEverySeventhStartAsksForARating() {
        startCamera().finish();
        // A stored open counter of 6 plus this start's increment makes 7, a start that asks for a
        // rating.
        app.getSharedPreferences("pref_data", Context.MODE_PRIVATE).edit().putInt("key_app_open_counter", 6).apply();
        app.onCreate();
        launchCamera(new Intent());
        // Of all the dialogs shown in the test, only the first start's was the consent dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.agree_btn) != null).count());
        assertEquals(7, Constants.OPEN_APP_COUNTER);
        assertEquals("Rate Selfie Camera", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void consentDialogShowsItsPagesAndKeepsTheChoice() {
        CameraActivity activity = launchCamera(new Intent()).get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The privacy link swaps the first page for the second and changes the header; back swaps
        // them again.
        consent.findViewById(R.id.open_privacies).performClick();
        assertEquals(View.VISIBLE, consent.findViewById(R.id.layout_2).getVisibility());
        assertEquals("Data Usage and Privacy Policy", ((TextView) consent.findViewById(R.id.header)).getText().toString());
        consent.findViewById(R.id.back_btn).performClick();
        assertEquals(View.VISIBLE, consent.findViewById(R.id.layout_1).getVisibility());
        assertEquals(View.GONE, consent.findViewById(R.id.layout_2).getVisibility());

        consent.findViewById(R.id.disagree_btn).performClick();
        assertFalse(consent.isShowing());
        // Refusing closes the dialog and switches to non-personalised ads, both in the consent
        // library and in the static flag.
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
        assertTrue(Constants.SHOW_NON_PERSONALIZED_ADS);

        grantPermissions(activity);
        // Settings item 0 opens a new consent dialog, where agreeing switches back to personalised
        // ads.
        chooseSetting(activity, 0);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != consent && again.isShowing());
        again.findViewById(R.id.agree_btn).performClick();
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
        assertFalse(Constants.SHOW_NON_PERSONALIZED_ADS);
    }

    @Test
    public void aPictureIsSavedToTheCacheAndOpenedInTheImageScreen() throws Exception {
        CameraActivity activity = startCamera();
        Intent opened = takePicture(activity, Duration.ZERO);

        // The shot is written to cameraPic.jpg in the cache directory and handed to the image
        // screen as a file Uri string, with from_cam set.
        File picture = new File(activity.getCacheDir(), "cameraPic.jpg");
        assertTrue(picture.length() > 0);
        assertEquals(ImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("file://" + picture.getPath(), opened.getStringExtra("image_uri"));
        assertTrue(opened.getBooleanExtra("from_cam", false));
    }

    @Test
    public void theTimerCountsDownBeforeTheShot() throws Exception {
        CameraActivity activity = startCamera();
        // One tap on the timer button selects three seconds, the first step of its cycle.
        activity.findViewById(R.id.timer_btn).performClick();
        activity.findViewById(R.id.takePicBtn).performClick();
        TextView countdown = activity.findViewById(R.id.countdown);
        assertEquals("3", countdown.getText().toString());
        // After 1.1 seconds the countdown shows 2 and no screen has been started yet.
        advance(Duration.ofMillis(1100));
        assertEquals("2", countdown.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertEquals(ImageActivity.class.getName(), takePicture(activity, Duration.ofSeconds(3)).getComponent().getClassName());
        // Once the shot is taken, the timer button shows the no-timer icon again.
        assertEquals(R.drawable.android_time_no, shadowOf(((ImageView) activity.findViewById(R.id.timer_btn)).getDrawable()).getCreatedFromResId());
    }

    /** Picks a filter, then takes that many pictures; returns the filter strip. */
    private static RecyclerView takeFilteredPictures(CameraActivity activity, int count) throws InterruptedException {
        RecyclerView strip = openFilterStrip(activity, R.id.filters_btn);
        // Entry 2 is open at every counter these tests use, so each picture is taken with a filter
        // set.
        filterEntry(strip, 2).performClick();
        for (int i = 0; i < count; i++) {
            takePicture(activity, Duration.ZERO);
        }
        return strip;
    }

    @Test
    public void everyFifthFilteredPictureShowsAnInterstitialAndUnlocksTheNextFilters() throws Exception {
        CameraActivity activity = startCamera();
        // Four filtered pictures leave the counter at 21.
        RecyclerView strip = takeFilteredPictures(activity, 4);
        assertEquals(21, Constants.UNLOCKED_FILTER_COUNTER);

        // The fifth shows the interstitial, unlocks one filter, stores 22 and arms the reminder
        // under request code 100.
        takePicture(activity, Duration.ZERO);
        assertTrue(logs("Ads").contains("interstitial shown ca-app-pub-0000000000000000/0000000001"));
        assertEquals(22, Constants.UNLOCKED_FILTER_COUNTER);
        assertEquals(22, prefInt("key_unlock_filter_counter"));
        assertFalse(locked(strip, 22));
        assertTrue(locked(strip, 23));
        assertTrue(alarmSetFor(100));
    }

    @Test
    public void offlineTheUnlockWaitsForTheConnection() throws Exception {
        CameraActivity activity = startCamera();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecyclerView strip = takeFilteredPictures(activity, 5);
        // The fifth picture then shows the connection alert and unlocks nothing.
        assertEquals("No connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(21, Constants.UNLOCKED_FILTER_COUNTER);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Once a network is back, the connectivity broadcast carries out the pending unlock.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        assertEquals(22, Constants.UNLOCKED_FILTER_COUNTER);
        assertFalse(locked(strip, 22));
    }

    @Test
    public void eachControlMovesItsModeOnAndShowsItsIcon() {
        CameraActivity activity = startCamera();
        CameraGLSurfaceView preview = activity.findViewById(R.id.myGLSurfaceView);
        int[] flashIcons = {R.drawable.android_flash_auto, R.drawable.android_flash_on, R.drawable.android_flash_off};
        String[] flashModes = {"auto", "on", "off"};
        // Flash steps through auto, on and off from its starting mode, and the icon follows each
        // step.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.flash_btn).performClick();
            assertEquals(flashModes[i], preview.getFlashLightMode());
            assertEquals(flashIcons[i], icon(activity, R.id.flash_btn));
        }
        int[] timerIcons = {R.drawable.android_time_3s, R.drawable.android_time_5s, R.drawable.android_time_7s,
                R.drawable.android_time_9s, R.drawable.android_time_no};
        // The timer steps through 3, 5, 7 and 9 seconds and then off.
        for (int timerIcon : timerIcons) {
            activity.findViewById(R.id.timer_btn).performClick();
            assertEquals(timerIcon, icon(activity, R.id.timer_btn));
        }

        activity.findViewById(R.id.grid_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid_line_view).getVisibility());
        assertEquals(R.drawable.android_grid, icon(activity, R.id.grid_btn));
        activity.findViewById(R.id.grid_btn).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.grid_line_view).getVisibility());
        assertEquals(R.drawable.android_grid_off, icon(activity, R.id.grid_btn));

        View frame = activity.findViewById(R.id.glviewFrameLayout);
        int width = frame.getLayoutParams().width;
        int height = frame.getLayoutParams().height;
        activity.findViewById(R.id.size_change_btn).performClick();
        // The ratio steps through 3:4, square and full: for a frame 1080 wide the first step gives
        // 1080 by 1440, the second 1080 by 1080, and the third restores the starting height.
        assertEquals(Arrays.asList(width, width * 4 / 3, R.drawable.android_ratio_vertical), frameSize(activity));
        activity.findViewById(R.id.size_change_btn).performClick();
        assertEquals(Arrays.asList(width, width, R.drawable.android_ratio_square), frameSize(activity));
        activity.findViewById(R.id.size_change_btn).performClick();
        assertEquals(Arrays.asList(width, height, R.drawable.android_ratio_full), frameSize(activity));

        // The check compares against the starting lens rather than assuming which one is active.
        boolean backCamera = preview.isBackCamera();
        activity.findViewById(R.id.switchCameraBtn).performClick();
        assertEquals(!backCamera, preview.isBackCamera());
    }

    @Test
    public void theFilterStripOpensAndClosesAndSetsFiltersOnThePreview() {
        CameraActivity activity = startCamera();
        RecyclerView strip = activity.findViewById(R.id.recycler_view);
        SeekBar intensity = activity.findViewById(R.id.seekBar);
        CameraGLSurfaceView preview = activity.findViewById(R.id.myGLSurfaceView);
        openFilterStrip(activity, R.id.filters_btn);
        // An open strip has a positive height and a closed one has height zero.
        assertTrue(strip.getLayoutParams().height > 0);

        filterEntry(strip, 3).performClick();
        assertEquals("@adjust contrast 1.4", preview.getFilterConfig());
        assertEquals(View.VISIBLE, intensity.getVisibility());
        // Seek bar progress is divided by 100 to give the intensity, so 40 gives 0.4.
        shadowOf(intensity).getOnSeekBarChangeListener().onProgressChanged(intensity, 40, true);
        assertEquals(0.4f, preview.getFilterIntensity(), 0.001f);
        filterEntry(strip, 0).performClick();
        // Entry 0 means no filter: an empty config and a hidden intensity bar.
        assertEquals("", preview.getFilterConfig());
        assertEquals(View.GONE, intensity.getVisibility());

        activity.findViewById(R.id.filters_btn).performClick();
        assertEquals(0, strip.getLayoutParams().height);
    }

    @Test
    public void aLockedFilterStartsTheUnlockPurchaseWhichEndsUnpaid() {
        CameraActivity activity = startCamera();
        RecyclerView strip = openFilterStrip(activity, R.id.filters_btn);
        // Entry 24 is locked at the reset counter; tapping it shows a toast and starts the
        // unlock-all purchase, which ends with no purchase held, so the preview filter stays
        // empty.
        filterEntry(strip, 24).performClick();
        idle();
        assertEquals("This filter is locked", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("BillingClient").contains("launchBillingFlow sku_unlock_all_filters"));
        assertEquals("", ((CameraGLSurfaceView) activity.findViewById(R.id.myGLSurfaceView)).getFilterConfig());
        assertTrue(locked(strip, 24));
    }

    @Test
    public void swipesOnThePreviewStepThroughTheFilters() {
        CameraActivity activity = startCamera();
        RecyclerView strip = activity.findViewById(R.id.recycler_view);
        CameraGLSurfaceView preview = activity.findViewById(R.id.myGLSurfaceView);
        openFilterStrip(activity, R.id.filters_btn);
        filterEntry(strip, 1).performClick();

        // swipe moves 0, 75 and then 150 pixels over 40 ms; a leftward fling from entry 1 sets the
        // brightness filter.
        swipe(preview, -150);
        assertEquals("@adjust brightness 0.2", preview.getFilterConfig());
        swipe(preview, 150);
        // Two rightward flings reach entry 0, and a third stays there without wrapping.
        swipe(preview, 150);
        assertEquals("", preview.getFilterConfig());
        swipe(preview, 150);
        assertEquals("", preview.getFilterConfig());
        // filterEntry only scrolls and lays out, so entry 25 is not selected.
        filterEntry(strip, 25);
        swipe(preview, -150);
        assertEquals("", preview.getFilterConfig());
        // The GL library logs a focus result for the touches on the preview.
        assertTrue(logs("libCGE_java").stream().anyMatch(log -> log.startsWith("Focus OK")));
    }

    @Test
    public void theSettingsMenuOpensEachSetting() {
        CameraActivity activity = startCamera();
        // Menu items 1 and 4 start the unlock-all and remove-ads purchases, in that order.
        chooseSetting(activity, 1);
        chooseSetting(activity, 4);
        assertEquals(Arrays.asList("launchBillingFlow sku_unlock_all_filters", "launchBillingFlow sku_remove_ad"), logs("BillingClient"));

        chooseSetting(activity, 2);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 is the rating alert; its Rate button opens this app's store page.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.ellara.selfiecamera", shadowOf(activity).getNextStartedActivity().getDataString());

        chooseSetting(activity, 3);
        // Item 3 opens the about screen, and item 5 opens the privacy policy link from resources.
        assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        chooseSetting(activity, 5);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(app.getString(R.string.privacy_policy_link), privacy.getDataString());
    }

    @Test
    public void theUnlockAllPurchaseUnlocksEveryFilter() {
        // A held unlock-all purchase, found at start, opens every entry and stores 27, one more
        // than the 26 entries, while ads still start.
        BillingClient.holdPurchasesForTest("sku_unlock_all_filters");
        CameraActivity activity = startCamera();
        RecyclerView strip = openFilterStrip(activity, R.id.filters_btn);
        assertFalse(locked(strip, 25));
        assertEquals(27, prefInt("key_unlock_filter_counter"));
        assertTrue(logs("Ads").contains(ADS_STARTED));
    }

    @Test
    public void theRemoveAdsPurchaseStartsNoAds() throws Exception {
        // A held remove-ads purchase still unlocks on the fifth filtered picture but writes
        // nothing under the Ads log tag, not even initialisation.
        BillingClient.holdPurchasesForTest("sku_remove_ad");
        takeFilteredPictures(startCamera(), 5);
        assertEquals(22, Constants.UNLOCKED_FILTER_COUNTER);
        assertTrue(logs("Ads").isEmpty());
    }

    /**
     * Reads back which drawable resource the image view was set from.
     */
    private static int icon(CameraActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static java.util.List<Integer> frameSize(CameraActivity activity) {
        View frame = activity.findViewById(R.id.glviewFrameLayout);
        // Frame width, frame height and ratio icon, compared together as one list.
        return Arrays.asList(frame.getLayoutParams().width, frame.getLayoutParams().height, icon(activity, R.id.size_change_btn));
    }

    private void chooseSetting(CameraActivity activity, int position) {
        activity.findViewById(R.id.settings).performClick();
        idle();
        // The settings menu is a popup window whose content is a ListView; a click is simulated on
        // the item's view at that position.
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, menu.getAdapter().getItemId(position));
        idle();
    }

    /**
     * True if any scheduled alarm's PendingIntent was made with the given request code.
     */
    private boolean alarmSetFor(int requestCode) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                return true;
            }
        }
        return false;
    }
}
