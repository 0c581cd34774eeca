/* Stand-in for Google Analytics (not served here): see GoogleAnalytics. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String mTrackingId;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.i("Analytics", mTrackingId + " " + params);
    }
}
