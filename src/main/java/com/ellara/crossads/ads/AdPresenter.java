package com.ellara.crossads.ads;

/**
 * Passes the view's calls to the ad server model, and the ad that the model gets back to the view.
 */
public class AdPresenter {

    private final AdContract.View view;
    private final AdContract.Model model;

    public AdPresenter(AdContract.View view) {
        this.view = view;
        this.model = new AdModel(this);
    }

    public void verifyApp(String app_version_name, String identifier) {
        model.verifyApp(app_version_name, identifier);
    }

    public void getAds() {
        model.getAds();
    }

    void showCustomInterstitialAd(String adImagePath, String maxCount) {
        view.showCustomInterstitialAd(adImagePath, maxCount);
    }
}
