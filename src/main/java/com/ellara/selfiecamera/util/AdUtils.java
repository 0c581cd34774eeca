/*
 * Both ad paths check ADS_PURCHASE from Constants first and, when it is set, only hide the banner.
 * Otherwise they build their request through buildAdRequest, which adds the non-personalized flag
 * when SHOW_NON_PERSONALIZED_ADS is set. loadInterstitialAd keeps its ad in a static field so the
 * load listener can show it.
 */
package com.ellara.selfiecamera.util;

import android.os.Bundle;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ellara.selfiecamera.App;
import com.ellara.selfiecamera.R;

import static com.ellara.selfiecamera.util.Constants.ADS_PURCHASE;
import static com.ellara.selfiecamera.util.Constants.SHOW_NON_PERSONALIZED_ADS;

/**
 * AdMob banners and interstitials; none once the remove-ads purchase holds.
 */
public class AdUtils {

    /**
     * Holds only the latest interstitial; each load replaces it.
     */
    private static InterstitialAd interstitialAd;

    public static void loadBannerAd(AdView adView) {
        if (ADS_PURCHASE) {
            // GONE also frees the banner's space in the layout.
            adView.setVisibility(View.GONE);
            return;
        }
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(buildAdRequest());
    }

    /**
     * Loads an interstitial and shows it once it has loaded.
     */
    public static void loadInterstitialAd() {
        if (ADS_PURCHASE) {
            return;
        }
        // Built on the application context, not on an activity.
        interstitialAd = new InterstitialAd(App.getInstance());
        interstitialAd.setAdUnitId(App.getInstance().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad shows as soon as it finishes loading. A failed load shows nothing, since
                // only onAdLoaded is overridden.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(buildAdRequest());
    }

    /**
     * Asks for non-personalized ads when the user did not consent to personalized ones.
     */
    private static AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (SHOW_NON_PERSONALIZED_ADS) {
            Bundle extras = new Bundle();
            // AdMob's "npa" extra set to "1" asks for non-personalized ads.
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }
}
