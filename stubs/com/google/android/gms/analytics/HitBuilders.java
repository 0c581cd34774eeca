/* Stand-in for Google Analytics (not served here): builds a hit's parameters. See GoogleAnalytics. */
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class HitBuilders {

    public static class ScreenViewBuilder {
        private final Map<String, String> mParams = new TreeMap<>();

        /** Takes the campaign parameters (utm_source=...&utm_medium=...) of a referrer. */
        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            if (url != null) {
                for (String pair : url.split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    if (keyValue.length == 2 && keyValue[0].startsWith("utm_")) {
                        mParams.put(keyValue[0], keyValue[1]);
                    }
                }
            }
            return this;
        }

        public Map<String, String> build() {
            mParams.put("hitType", "screenview");
            return mParams;
        }
    }
}
