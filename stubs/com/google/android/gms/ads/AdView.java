/* Stand-in for the Mobile Ads SDK's banner (not served here): it shows nothing. See MobileAds. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner " + request);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
