/*
 * Lets the analytics campaign receiver handle the broadcast first. It then logs the intent's
 * extras as a Firebase event and sends a screen-view hit whose campaign parameters come from the
 * referrer extra.
 */
package com.ellara.selfiecamera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MyCampaignTrackingReceiver extends CampaignTrackingReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        Tracker t = App.getTracker();

        Bundle extras = intent.getExtras();
        // Without extras, only the superclass handling runs.
        if (extras != null) {

            FirebaseAnalytics.getInstance(context).logEvent(context.getString(R.string.referrer_install), extras);

            t.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(extras.getString(context.getString(R.string.referrer))).build());
        }


    }
}
