/* Stand-in for the Mobile Ads SDK (not served here): see MobileAds. */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    private final Bundle mNetworkExtras;

    private AdRequest(Bundle networkExtras) {
        mNetworkExtras = networkExtras;
    }

    @Override
    public String toString() {
        return "AdRequest " + mNetworkExtras;
    }

    public static class Builder {
        private final Bundle mNetworkExtras = new Bundle();

        /**
         * Ignores adapterClass and merges every network's extras into one bundle, where the SDK
         * keeps them apart per adapter.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            mNetworkExtras.putAll(networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(mNetworkExtras);
        }
    }
}
