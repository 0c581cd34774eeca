/*
 * Checks the app-wide duties that run outside the camera controls: the first-run counters and
 * seven-day reminder, activity visibility, reminder alarms and their notification, the seven-day
 * unlock, the install referrer receiver and the signing key hash logs. Tests read the Constants
 * statics and the pref_data preferences, which AppTestCase resets after each test.
 */
package com.ellara.selfiecamera;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.ellara.selfiecamera.camera.CameraActivity;
import com.ellara.selfiecamera.notifications.AlarmReceiver;
import com.ellara.selfiecamera.notifications.NotificationScheduler;
import com.ellara.selfiecamera.util.Constants;
import com.ellara.selfiecamera.util.HashGenerator;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppDutiesTest extends AppTestCase {

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Starts the camera screen from the intent, consent given and permissions granted before. */
    private ActivityController<CameraActivity> reopenCamera(Intent intent) {
        // Consent and permissions are set before launch, unlike startCamera, which answers the
        // consent dialog and permission request after it.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        shadowOf(app).grantPermissions(PERMISSIONS);
        return launchCamera(intent);
    }

    @Test
    public void theAppRestoresItsCountersAndArmsTheSevenDayReminderAtTheFirstRun() {
        // Robolectric has already created the application before the test body runs, so the
        // install time is already stored.
        long installed = app.getSharedPreferences("pref_data", Context.MODE_PRIVATE).getLong("key_installation_time", 0);
        assertTrue(installed > 0);
        assertEquals(1, alarms().size());
        // One repeating alarm fires seven days after the stored install time and then every seven
        // days, under the seven-day unlock request code.
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarms().get(0).interval);
        assertEquals(installed + 7 * AlarmManager.INTERVAL_DAY, alarms().get(0).triggerAtTime);
        assertEquals(Constants.Notifications.SEVEN_DAY_UNLOCK_RC, shadowOf(alarms().get(0).operation).getRequestCode());
        assertEquals(Arrays.asList(1, 1), Arrays.asList(Constants.OPEN_APP_COUNTER, prefInt("key_app_open_counter")));

        // A stored unlock counter of 23 and a cancelled alarm set up a second start of the
        // application.
        app.getSharedPreferences("pref_data", Context.MODE_PRIVATE).edit().putInt("key_unlock_filter_counter", 23).apply();
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarms().get(0).operation);
        app.onCreate();
        // The second onCreate raises the open counter to 2 and loads the stored 23 into the
        // static.
        assertEquals(Arrays.asList(2, 2, 23), Arrays.asList(Constants.OPEN_APP_COUNTER, prefInt("key_app_open_counter"), Constants.UNLOCKED_FILTER_COUNTER));
        // A later start arms no new seven-day alarm.
        assertTrue(alarms().isEmpty());
        RecyclerView strip = openFilterStrip(startCamera(), R.id.filters_btn);
        // With 23 unlocked, position 23 is the last open entry and 24 the first locked one.
        assertFalse(locked(strip, 23));
        assertTrue(locked(strip, 24));
    }

    @Test
    public void theAppKnowsWhetherAnActivityIsVisible() {
        ActivityController<CameraActivity> camera = launchCamera(new Intent());
        assertTrue(App.isActivityVisible());
        camera.pause();
        assertFalse(App.isActivityVisible());
    }

    @Test
    public void aRepeatingReminderIsArmedOnlyWhileSomeFiltersAreLocked() {
        // Two reminders, one with interval 0 under code 100 and one daily under code 101, join the
        // seven-day alarm from startup, making three.
        NotificationScheduler.setReminder(app, AlarmReceiver.class, 1000L, 100, 0L);
        NotificationScheduler.setReminder(app, AlarmReceiver.class, 1000L, 101, AlarmManager.INTERVAL_DAY);
        assertEquals(3, alarms().size());

        // At a counter of 27, the value the unlock-all purchase stores, the repeating reminder
        // call leaves no alarm under 101 and keeps the other two.
        Constants.UNLOCKED_FILTER_COUNTER = 27;
        NotificationScheduler.setReminder(app, AlarmReceiver.class, 1000L, 101, AlarmManager.INTERVAL_DAY);
        assertEquals(2, alarms().size());
        assertTrue(alarms().stream().noneMatch(alarm -> shadowOf(alarm.operation).getRequestCode() == 101));
    }

    @Test
    public void theReminderPostsANotificationWhoseTapOpensTheFilterStrip() {
        // The request code in the extra is also used as the notification id.
        new AlarmReceiver().onReceive(app, new Intent().putExtra("request_code_key", 101));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        assertEquals("You haven't tried all our filters! Take a selfie now and make your selfie game strong!",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        // The notification's PendingIntent can hold a stack of intents; the last one is the screen
        // the tap opens, and it carries the request code on.
        Intent open = tap[tap.length - 1];
        assertEquals(101, open.getIntExtra("request_code_key", 0));
        RecyclerView strip = reopenCamera(open).get().findViewById(R.id.recycler_view);
        // The strip is measured and laid out by hand at 320 by 100 pixels so that view holders
        // exist for what it shows.
        strip.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 320, 100);
        // Opened from the reminder, the strip has scrolled so that the entry one below the unlock
        // counter is laid out and entry 0 is not.
        assertNotNull(strip.findViewHolderForAdapterPosition(Constants.UNLOCKED_FILTER_COUNTER - 1));
        assertNull(strip.findViewHolderForAdapterPosition(0));
    }

    @Test
    public void theSevenDayReminderUnlocksTwoFiltersAndAnotherOneWhileOpen() {
        Intent sevenDays = new Intent(app, CameraActivity.class).putExtra("request_code_key", 200);
        ActivityController<CameraActivity> camera = reopenCamera(sevenDays);
        // Request code 200 unlocks two filters, from the reset 21 to 23, and stores the count.
        assertEquals(Arrays.asList(23, 23), Arrays.asList(Constants.UNLOCKED_FILTER_COUNTER, prefInt("key_unlock_filter_counter")));

        // The same intent reaching the screen that is already open unlocks one more, making 24.
        camera.newIntent(sevenDays);
        assertEquals(24, Constants.UNLOCKED_FILTER_COUNTER);
        RecyclerView strip = openFilterStrip(camera.get(), R.id.filters_btn);
        assertFalse(locked(strip, 24));
        assertTrue(locked(strip, 25));
    }

    @Test
    public void theInstallReferrerLogsTheInstallAndSendsTheCampaignHit() {
        Intent referral = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=promo&utm_medium=banner");
        new MyCampaignTrackingReceiver().onReceive(app, referral);
        // One analytics event carries the raw referrer, and one screen-view hit carries its utm
        // fields split out.
        assertEquals(Arrays.asList("referrer_install Bundle[{referrer=utm_source=promo&utm_medium=banner}]"), logs("FirebaseAnalytics"));
        assertEquals(Arrays.asList("UA-00000000-0 {hitType=screenview, utm_medium=banner, utm_source=promo}"), logs("Analytics"));

        // Without a referrer extra, no further hit is sent.
        new MyCampaignTrackingReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER"));
        assertEquals(1, logs("Analytics").size());
    }

    @Test
    public void theSigningKeyHashesAreLogged() throws Exception {
        byte[] certificate = {1, 2, 3, 4};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature(certificate)};
        HashGenerator.showHashKey(app);
        // The expected debug hash is the Base64 of the SHA-1 over the four certificate bytes set
        // above, including the trailing newline that Base64.DEFAULT adds.
        String sha1 = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate), Base64.DEFAULT);
        assertEquals(Arrays.asList(sha1), logs("KeyHash:"));

        HashGenerator.getReleaseKeyHash(app);
        assertEquals(Arrays.asList("AAAAAAAAAAAAAAAAAAAAAAAAAAA="), logs("KeyHash Release: "));
    }
}
