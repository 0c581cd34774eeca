/* Stand-in for the Mobile Ads SDK (not served here): see MobileAds. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
