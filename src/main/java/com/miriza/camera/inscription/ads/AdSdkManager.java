/*
 * Sets up the ad SDK (TTAdSdk): it builds the config, starts the SDK at most once per process, and
 * keeps the user's personalized-ads choice in the ADNotice preferences under the isOpen key.
 * buildConfig reads that saved choice so the first config carries it, and setPersonalAdsEnabled
 * saves a new choice and pushes it to the running SDK through updateAdConfig. getAdManager works
 * only after initSdk has run; before that it throws.
 */
package com.miriza.camera.inscription.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.miriza.camera.inscription.App;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkManager {

    /**
     * Set once init has been requested and never reset.
     */
    private static boolean initialized;

    private static TTAdConfig buildConfig() {
        // adMode 0 adds directDownloadNetworkType; any other mode leaves it out. Both branches set
        // the same appId, data, TextureView use, notifications and debug off.
        TTAdConfig.Builder builder = AdConfig.adMode == 0 ? new TTAdConfig.Builder()
                .appId(AdConfig.getAdVersion())
                .directDownloadNetworkType()
                .data(buildAdDataJson(isPersonalAdsEnabled()))
                .useTextureView(true)
                .allowShowNotify(true)
                .debug(false) : new TTAdConfig.Builder()
                .appId(AdConfig.getAdVersion())
                .data(buildAdDataJson(isPersonalAdsEnabled()))
                .useTextureView(true)
                .debug(false)
                .allowShowNotify(true);
        // Multi-process support is turned off for both branches.
        return builder.supportMultiProcess(false).build();
    }

    private static void initSdkOnce(TTAdSdk.InitCallback initCallback) {
        if (!initialized) {
            TTAdSdk.init(App.getContext(), buildConfig(), initCallback);
            // The flag is set right after the init call is made, so later initSdk calls never run
            // init again and their callbacks are not called.
            initialized = true;
        }
    }

    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    // Builds the SDK's custom data telling it whether personalized ads are allowed
    private static String buildAdDataJson(boolean enablePersonalAds) {
        try {
            JSONArray companyAry = new JSONArray();
            JSONObject companyObj = new JSONObject();
            companyObj.put("name", "personal_ads_type");
            // With ads enabled this yields [{"name":"personal_ads_type","value":"1"}]; when
            // disabled the value is "0". On any exception the method falls back to an empty
            // string.
            companyObj.put("value", enablePersonalAds ? "1" : "0");
            companyAry.put(companyObj);
            return companyAry.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isPersonalAdsEnabled() {
        SharedPreferences preferences = App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        // Defaults to true when no choice has been saved yet.
        return preferences.getBoolean("isOpen", true);
    }

    public static void initSdk(TTAdSdk.InitCallback initCallback) {
        initSdkOnce(initCallback);
    }

    public static void setPersonalAdsEnabled(boolean enablePersonalAds) {
        SharedPreferences preferences = App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("isOpen", enablePersonalAds).apply();
        // The update config carries only the new data array, built from the value just saved.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(buildAdDataJson(enablePersonalAds)).build());
    }
}
