/*
 * Sets up process-wide state each time the application starts. It loads the unlocked-filter
 * counter from PREF_DATA, adds one to the stored open counter and writes it back. While no install
 * time is stored, it records one and schedules a reminder through NotificationScheduler. Static
 * getters give the rest of the app this instance, an analytics Tracker built on first use, and
 * whether an activity is in front, a flag that activities maintain through activityResumed and
 * activityPaused.
 */
package com.ellara.selfiecamera;

import android.app.AlarmManager;
import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ellara.selfiecamera.notifications.AlarmReceiver;
import com.ellara.selfiecamera.notifications.NotificationScheduler;
import com.ellara.selfiecamera.util.SharedPreferenceHelper;

import static com.ellara.selfiecamera.util.Constants.Notifications.SEVEN_DAY_UNLOCK_RC;
import static com.ellara.selfiecamera.util.Constants.OPEN_APP_COUNTER;
import static com.ellara.selfiecamera.util.Constants.SharedPrefs.KEY_APP_OPEN_COUNTER;
import static com.ellara.selfiecamera.util.Constants.SharedPrefs.KEY_INSTALLATION_TIME;
import static com.ellara.selfiecamera.util.Constants.SharedPrefs.KEY_UNLOCKED_FILTER_COUNTER;
import static com.ellara.selfiecamera.util.Constants.SharedPrefs.PREF_DATA;
import static com.ellara.selfiecamera.util.Constants.UNLOCKED_FILTER_COUNTER;

public class App extends Application {

    /**
     * INTERVAL_DAY is 86,400,000 ms, so this is 604,800,000 ms; the multiplication is done in
     * long, so it cannot overflow. It sets the first reminder seven days after install and is also
     * setReminder's last argument.
     */
    private static final long SEVEN_DAYS = 7 * AlarmManager.INTERVAL_DAY;

    private static App instance;
    private static Tracker tracker;
    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so any code that the helper calls below reach through getInstance gets this
        // object.
        instance = this;

        // The counters that Constants keeps as plain statics live in the preferences across starts
        UNLOCKED_FILTER_COUNTER = SharedPreferenceHelper.getSharedPreferenceInt(KEY_UNLOCKED_FILTER_COUNTER, UNLOCKED_FILTER_COUNTER, PREF_DATA);
        // A missing key reads as 0, so the first start stores 1. For example, a stored 4 makes
        // OPEN_APP_COUNTER 5, and 5 is written back.
        OPEN_APP_COUNTER = SharedPreferenceHelper.getSharedPreferenceInt(KEY_APP_OPEN_COUNTER, 0, PREF_DATA) + 1;
        SharedPreferenceHelper.setSharedPreferenceInt(KEY_APP_OPEN_COUNTER, OPEN_APP_COUNTER, PREF_DATA);

        // 0 means no install time has been stored yet. Only then are the time and the reminder
        // set, so later starts never reschedule it.
        if (SharedPreferenceHelper.getSharedPreferenceLong(KEY_INSTALLATION_TIME, 0, PREF_DATA) == 0) {
            long installationTime = System.currentTimeMillis();
            SharedPreferenceHelper.setSharedPreferenceLong(KEY_INSTALLATION_TIME, installationTime, PREF_DATA);
            NotificationScheduler.setReminder(this, AlarmReceiver.class, installationTime + SEVEN_DAYS, SEVEN_DAY_UNLOCK_RC, SEVEN_DAYS);
        }
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Precondition: onCreate has run, so instance is set; before that, this throws
     * NullPointerException. synchronized makes sure only one Tracker is built.
     */
    public static synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(instance).newTracker(instance.getString(R.string.ga_tracking_id));
        }
        return tracker;
    }

    /**
     * True from an activityResumed until the next activityPaused; false before any call.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
