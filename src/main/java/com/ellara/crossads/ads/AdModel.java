/*
 * Fetches one cross-promotion ad from the ad server and hands its cached image to the presenter.
 * verifyApp registers the device and app. On success, the stored app id drives getAds. Both
 * replies come back through onSuccessResponse, which tells them apart by key. For an ad of type
 * "1", the image is downloaded through Picasso into mTarget and written to a cache file. Its URL
 * and file path are kept in the "sp_ads" preferences, so a later reply with the same URL shows the
 * cached file without downloading.
 */
package com.ellara.crossads.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.Request;
import com.ellara.crossads.CrossAds;
import com.ellara.crossads.util.MyVolley;
import com.ellara.selfiecamera.network.VolleyCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdModel implements AdContract.Model, VolleyCallback {

    private final AdPresenter presenter;
    /**
     * Interval from the latest ad reply. It is a field because mTarget reads it only when a
     * download finishes, so it holds whichever reply set it last.
     */
    private String interval;

    /**
     * The "sp_ads" preferences are also read by AdViewDialog. They hold the app id, the last
     * interstitial URL and its cached file path, the app link and the referrer name.
     */
    private SharedPreferences mSharedPrefs;

    AdModel(AdPresenter presenter) {
        this.presenter = presenter;
        mSharedPrefs = CrossAds.getContext().getSharedPreferences("sp_ads", Context.MODE_PRIVATE);
    }

    /**
     * The ad server's address: the system property crossads.base_url, else the ad network.
     */
    static String baseUrl() {
        return System.getProperty("crossads.base_url", "https://api.adnetwork.example");
    }

    @Override
    public void verifyApp(String app_version_name, String identifier) {
        String android_id = Settings.Secure.getString(CrossAds.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Map<String,String> params = new HashMap<>();
        params.put("device_id", android_id);
        params.put("platform", "0");
        params.put("app_version", app_version_name);
        params.put("identifier", identifier);
        // The last argument is the key that onSuccessResponse switches on.
        MyVolley.getInstance(CrossAds.getContext()).getResponse(Request.Method.POST, baseUrl() + "/ads/web/request/verify-app", params, this, "verify_app");
    }

    @Override
    public void getAds() {
        // This is an empty string until a verify reply has stored an id; the request is still sent
        // with it.
        String appID = mSharedPrefs.getString("key_app_id", "");
        Map<String,String> params = new HashMap<>();
        params.put("app_id", appID);
        params.put("w", getScreenWidth());
        params.put("h", getScreenHeight());
        MyVolley.getInstance(CrossAds.getContext()).getResponse(Request.Method.POST, baseUrl() + "/ads/web/request/get-ads", params, this, "get_ads");
    }

    @Override
    public void onSuccessResponse(String succRes) {

    }

    @Override
    public void onSuccessResponse(String succRes, String key) throws JSONException {
        // The parse and every getString or getInt below throw JSONException on a missing or
        // mistyped field. That leaves the method at that point and skips any later preference
        // writes.
        JSONObject resultJson = new JSONObject(succRes);

        switch (key) {
            case "verify_app":
                // A missing status, or any value other than "success", ends handling silently.
                if (resultJson.has("status") && resultJson.getString("status").equals("success")) {
                    if (resultJson.has("app_id")) {
                        // getInt needs a numeric app_id. It is stored as text because getAds reads
                        // it back with getString; for example, 42 becomes "42".
                        String app_id = String.valueOf(resultJson.getInt("app_id"));
                        mSharedPrefs.edit().putString("key_app_id", app_id).apply();
                        // Chains the ad request straight after verification, so calling verifyApp
                        // alone starts the whole flow.
                        getAds();
                    }
                }
                break;
            case "get_ads":
                if (resultJson.has("status") && resultJson.getString("status").equals("success")) {
                    if (resultJson.has("ads_ifno")) {
                        JSONArray jsonAdsArray = resultJson.getJSONArray("ads_ifno");
                        // Only the first ad in the array is used; an empty array stores nothing.
                        if (jsonAdsArray.length() != 0) {
                            JSONObject adsInfoObj = jsonAdsArray.getJSONObject(0);
                            String imagePath = adsInfoObj.getString("img_path");
                            interval = adsInfoObj.getString("interval");
                            if(adsInfoObj.getString("ad_type").equals("1")){
                                String savedAdUrl = mSharedPrefs.getString("key_interstitial_ad_url", "");
                                // For the same URL as last time (case ignored), the cached file is
                                // reused if one was recorded; otherwise the image is downloaded
                                // again.
                                if(imagePath.equalsIgnoreCase(savedAdUrl)){
                                    String cachedSavedImagePath = mSharedPrefs.getString("key_interstitial_ad_cached_path", "");
                                    if (cachedSavedImagePath.equals("")) {
                                        Picasso.with(CrossAds.getContext()).load(Uri.parse(imagePath)).into(mTarget);
                                        // The URL is saved when the download starts.
                                        // onBitmapFailed clears it, so the next reply with this
                                        // URL downloads again.
                                        mSharedPrefs.edit().putString("key_interstitial_ad_url", imagePath).apply();
                                    } else {
                                        presenter.showCustomInterstitialAd(cachedSavedImagePath, interval);
                                    }
                                }else{
                                    // For a new URL, the old cached path stays in preferences
                                    // until onBitmapLoaded replaces it.
                                    Picasso.with(CrossAds.getContext()).load(Uri.parse(imagePath)).into(mTarget);
                                    mSharedPrefs.edit().putString("key_interstitial_ad_url", imagePath).apply();
                                }
                            }
                            // Runs for every ad type, not only "1"; AdViewDialog reads these
                            // values when the image is tapped.
                            String appLink = adsInfoObj.getString("app_link");
                            String referrer_name = adsInfoObj.getString("referrer_name");
                            SharedPreferences.Editor ed = mSharedPrefs.edit();
                            ed.putString("key_app_link", appLink);
                            ed.putString("key_referrer_name", referrer_name);
                            ed.apply();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(String errRes) {

    }

    /**
     * Kept in a field because Picasso holds targets only weakly; a local target could be collected
     * before its callbacks run.
     */
    final Target mTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The file name is the current time in milliseconds plus ".PNG", so each download gets
            // a new file.
            String savedImagePath = BitmapHelper.saveBitmapToCache(bitmap, System.currentTimeMillis() + ".PNG");
            mSharedPrefs.edit().putString("key_interstitial_ad_cached_path", savedImagePath).apply();
            presenter.showCustomInterstitialAd(savedImagePath, interval);
            Log.d("DEBUG", "Ad Bitmap downloaded");
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            Log.d("DEBUG", "onBitmapFailed");
            mSharedPrefs.edit().putString("key_interstitial_ad_url", "").apply();
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
            Log.d("DEBUG", "onPrepareLoad");
        }
    };

    public static String getScreenWidth() {
        // Reads system resources, not an activity, and returns the full display size in pixels as
        // text; for example, a 1080-pixel-wide display gives "1080".
        return String.valueOf(Resources.getSystem().getDisplayMetrics().widthPixels);
    }

    public static String getScreenHeight() {
        return String.valueOf(Resources.getSystem().getDisplayMetrics().heightPixels);
    }
}
