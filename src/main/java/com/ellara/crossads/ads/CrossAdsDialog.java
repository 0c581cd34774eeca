/*
 * Keeps the last AdViewDialog it opened in a static field, so closeCustomAd can dismiss it later
 * from anywhere. CrossAds.init must have run first, because the count is kept in the sp_ads
 * preferences of that context.
 */
package com.ellara.crossads.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ellara.crossads.CrossAds;

/**
 * Shows the cross-promotion ad full screen, and counts each show in key_interstitial_ad_count.
 */
public class CrossAdsDialog {

    /**
     * Only the latest dialog is held. A second showCustomAd replaces the reference, and
     * closeCustomAd then dismisses only the newer one.
     */
    private static AdViewDialog adViewDialog;

    public static void showCustomAd(Activity activity, String adImagePath) {
        adViewDialog = new AdViewDialog(activity, adImagePath);
        adViewDialog.show();
        SharedPreferences sharedPreferences = CrossAds.getContext().getSharedPreferences("sp_ads", Context.MODE_PRIVATE);
        // An absent key reads as 0, so the first show stores 1. apply writes in the background.
        int count = sharedPreferences.getInt("key_interstitial_ad_count", 0);
        sharedPreferences.edit().putInt("key_interstitial_ad_count", count + 1).apply();
    }

    public static void closeCustomAd() {
        if (adViewDialog != null) {
            adViewDialog.dismiss();
        }
    }
}
