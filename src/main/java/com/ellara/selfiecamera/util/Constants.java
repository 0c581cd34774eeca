/*
 * Holds app-wide constants: file names, aspect-size codes, purchase SKUs, preference keys and
 * notification request codes. Some fields are mutable statics that act as in-memory state shared
 * across the app; they are not persisted on their own, and the SharedPrefs keys name where such
 * values can be stored.
 */
package com.ellara.selfiecamera.util;

public class Constants {

    public static final String DEFAULT_DIR = "SelfieCamera";
    public static final String IMAGE_URI = "image_uri";
    public static final String FROM_CAM = "from_cam";
    public static final String PURCHASE_BROADCAST = "purchase_broadcast";
    public static final String CAMERA_PIC = "cameraPic.jpg";
    public static final String DEST_FILE = "destination.jpg";
    public static final String SOURCE_FILE = "source.jpg";

    /**
     * Integer codes for aspect sizes; the values are not in ratio order, so callers should compare
     * them only by identity.
     */
    public static final int SIZE_1_1 = 3;
    public static final int SIZE_16_9 = 1;
    public static final int SIZE_3_4 = 2;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    public static final String SKU = "SKU";

    public static final long AD_DURATION = 30000;

    public static final int UNLOCK_VIA_PIC = 1;
    public static final int UNLOCK_VIA_RATE = 2;
    public static final int UNLOCK_VIA_SEVEN_DAYS = 3;

    /**
     * These fields are not final, so any class can change them at runtime, and every reader sees
     * the latest value.
     */
    public static boolean ADS_PURCHASE = true;
    public static boolean ALERT_SHOWN = false;
    public static boolean SHOW_NON_PERSONALIZED_ADS = false;
    public static int OPEN_APP_COUNTER = 0;
    /**
     * NotificationScheduler compares this counter against Filters.EFFECT_CONFIGS.length to decide
     * whether repeating reminders are still scheduled.
     */
    public static int UNLOCKED_FILTER_COUNTER = 21;
    public static boolean ALL_FILTERS_UNLOCKED = false;

    public static final String SKU_AD_PURCHASE = "sku_remove_ad";
    public static final String SKU_UNLOCK_ALL_FILTERS = "sku_unlock_all_filters";

    /**
     * Non-static inner classes that hold only compile-time constants, which are read as
     * Constants.SharedPrefs.X without any instance.
     */
    public class SharedPrefs {
        public static final String PREF_DATA = "pref_data";
        public static final int INT_DEF = 0;
        public static final String KEY_IS_FIRST_TIME = "key_is_first_time";
        public static final String KEY_INSTALLATION_TIME = "key_installation_time";
        public static final String KEY_ALERT_SHOWN = "key_alert_shown";
        public static final String KEY_APP_OPEN_COUNTER = "key_app_open_counter";
        public static final String KEY_ALERT_OPEN_COUNTER = "key_alert_open_counter";
        public static final String KEY_UNLOCKED_FILTER_COUNTER = "key_unlock_filter_counter";
    }

    public class Notifications {
        /**
         * DEF_VAL equals FILTER_UNLOCK_ON_APP_OPEN_RC, so an alarm intent without the request-code
         * extra is treated as the app-open reminder.
         */
        public static final int DEF_VAL = 100;
        public static final int FILTER_UNLOCK_ON_APP_OPEN_RC = 100;
        public static final int FILTER_UNLOCK_ON_RATE_RC = 101;
        public static final int SEVEN_DAY_UNLOCK_RC = 200;
        /**
         * Extra key that carries the request code on both the alarm intent and the notification
         * intent.
         */
        public static final String RC_KEY = "request_code_key";
    }
}
