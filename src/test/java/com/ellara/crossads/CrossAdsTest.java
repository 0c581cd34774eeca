/*
 * Runs the cross-promotion interstitial end to end against the test's ad server. The first camera
 * start registers the app and caches the ad image without showing it, later starts show it and
 * count each showing, and an error or an empty answer shows nothing. State is read from the sp_ads
 * preferences, and waitFor drives both real time and the looper because the server answers on
 * other threads.
 */
package com.ellara.crossads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.ellara.crossads.ads.AdConstants;
import com.ellara.selfiecamera.AppTestCase;
import com.ellara.selfiecamera.camera.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CrossAdsTest extends AppTestCase {

    /**
     * The store link given to the server for the promoted app; tapping the ad should open it with
     * the referrer appended.
     */
    private static final String APP_LINK = "market://details?id=com.ellara.promoted";

    private SharedPreferences ads;

    @Before
    public void holdAnAd() throws Exception {
        // The device's id: the host's part, which Robolectric leaves empty
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ads = app.getSharedPreferences("sp_ads", Context.MODE_PRIVATE);
        // Gives the server one ad for this package: an image read from the project's drawables,
        // plus the link and the referrer name.
        adServer.holdAd(app.getPackageName(), Files.readAllBytes(Paths.get("src/main/res/drawable/ic_share.png")), APP_LINK, "selfie_camera");
    }

    /** Lets the main thread and the clock run until the answers from the ad server have come in. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms on the looper clock plus 10 ms of real sleep, so about
        // five seconds of each, before the final assert fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            advance(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private Dialog adShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that has a close view counts as the ad, so the consent dialog and
        // other alerts are not mistaken for it.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.close) != null ? dialog : null;
    }

    @Test
    public void theFirstStartFetchesAndCachesTheAdWithoutShowingIt() throws Exception {
        startCamera();
        waitFor(() -> !ads.getString("key_interstitial_ad_cached_path", "").isEmpty());

        assertEquals("1", ads.getString("key_app_id", ""));
        assertTrue(ads.getString("key_interstitial_ad_url", "").startsWith(adServer.getUrl() + "/ads/img/1-"));
        assertTrue(new File(ads.getString("key_interstitial_ad_cached_path", "")).length() > 0);
        assertEquals(APP_LINK, ads.getString("key_app_link", ""));
        assertEquals("selfie_camera", ads.getString("key_referrer_name", ""));
        // The first start only caches the ad: no dialog is shown and the showing count stays at
        // zero.
        assertNull(adShown());
        assertEquals(0, ads.getInt("key_interstitial_ad_count", 0));
    }

    @Test
    public void aLaterStartShowsTheCachedAdWhichOpensTheAppLinkOrCloses() throws Exception {
        // Finishing the first screen makes the next launch a later start, which shows the cached
        // ad.
        startCamera().finish();
        waitFor(() -> !ads.getString("key_interstitial_ad_cached_path", "").isEmpty());
        String cached = ads.getString("key_interstitial_ad_cached_path", "");

        CameraActivity camera = launchCamera(new Intent()).get();
        waitFor(() -> adShown() != null);
        assertTrue(AdConstants.CROSS_AD_IS_SHOWING);
        assertEquals(1, ads.getInt("key_interstitial_ad_count", 0));
        assertEquals(cached, ads.getString("key_interstitial_ad_cached_path", ""));
        adShown().findViewById(R.id.image).performClick();
        Intent open = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(APP_LINK + "&referrer=selfie_camera", open.getDataString());
        // Idling lets the dismissal finish before the flag is checked.
        idle();
        assertFalse(AdConstants.CROSS_AD_IS_SHOWING);

        camera.finish();
        launchCamera(new Intent());
        waitFor(() -> adShown() != null);
        adShown().findViewById(R.id.close).performClick();
        assertNull(adShown());
        assertFalse(AdConstants.CROSS_AD_IS_SHOWING);
        assertEquals(2, ads.getInt("key_interstitial_ad_count", 0));

        launchCamera(new Intent());
        waitFor(() -> adShown() != null);
        adShown().onBackPressed();
        idle();
        assertFalse(AdConstants.CROSS_AD_IS_SHOWING);
    }

    @Test
    public void anErrorOrAnEmptyListShowsNothing() throws Exception {
        // Presets app id 7, which the server never handed out, for the error case.
        ads.edit().putString("key_app_id", "7").apply();
        launchCamera(new Intent());
        // Nothing is expected to appear, so there is no condition to wait on: a fixed real sleep
        // lets the request finish, and a one-second advance runs whatever it posted.
        Thread.sleep(300);
        advance(Duration.ofSeconds(1));
        assertNull(adShown());

        adServer.stop();
        // The new server holds no ad, and clearing the id makes the app register again and get id
        // 1 with an empty list.
        adServer = new adnetwork.AdServer();
        System.setProperty("crossads.base_url", adServer.getUrl());
        ads.edit().putString("key_app_id", "").apply();
        startCamera();
        waitFor(() -> ads.getString("key_app_id", "").equals("1"));
        Thread.sleep(300);
        advance(Duration.ofSeconds(1));
        // No ad URL is stored when the list is empty.
        assertEquals("", ads.getString("key_interstitial_ad_url", ""));
        assertNull(adShown());
    }
}
