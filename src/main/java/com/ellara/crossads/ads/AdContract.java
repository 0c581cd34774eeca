/*
 * Pairs an ad model, which verifies the app and fetches ads, with the view that shows them.
 */
package com.ellara.crossads.ads;

public interface AdContract {

    interface Model {
        void verifyApp(String app_version_name, String identifier);

        void getAds();
    }

    interface View {
        void closeAdView();

        void showCustomInterstitialAd(String adImagePath, String maxCount);
    }
}
