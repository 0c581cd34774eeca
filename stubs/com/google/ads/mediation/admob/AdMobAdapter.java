/*
 * Stand-in for the Mobile Ads SDK (an ad service, not served here): names the AdMob network that a
 * request's extras are for. See com.google.android.gms.ads.MobileAds.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
