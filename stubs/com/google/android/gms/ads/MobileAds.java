/*
 * Stand-in for the Mobile Ads SDK (an ad service, not served here). Its classes take the calls and log
 * them under the tag "Ads"; no ad is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        Log.i("Ads", "initialize " + applicationCode);
    }
}
