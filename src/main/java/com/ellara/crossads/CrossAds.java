package com.ellara.crossads;

import android.app.Application;
import android.content.Context;

/**
 * Entry point of the cross-promotion ads: keeps the application context that the ad code works in.
 */
public class CrossAds {

    private static Context sContext;

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
